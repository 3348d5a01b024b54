/*
 * Reads and writes download records keyed by episodeId in the ObjectBox store, and posts an event
 * bus message after each successful create, update or delete so listeners can refresh. Status and
 * length changes look the row up with findByEpisodeId and then save it through update. A
 * successful status change also starts the download manager's traffic check. The box is taken from
 * DatabaseHolder when this object is first used, so the store must be initialized by then.
 */
package database

import download.GsDownloadManager
import app.util.EventBusUtils
import com.zenberia.gsxb.model.DownloadStatus
import com.zenberia.gsxb.model.EventGsDownloadInfoCreated
import com.zenberia.gsxb.model.EventGsDownloadInfoDeleted
import com.zenberia.gsxb.model.EventGsDownloadInfoUpdated
import com.zenberia.gsxb.model.GsDownloadInfo
import com.zenberia.gsxb.model.GsDownloadInfo_
import io.objectbox.Box
import io.objectbox.query.QueryBuilder

object GsDownloadDao {

    private val box: Box<GsDownloadInfo> = DatabaseHolder.getGsDownloadInfoBox()

    /**
     * If a record with the same episodeId already exists, this returns true based on that row's
     * id, without writing the new values or posting an event. Otherwise it inserts the record,
     * copies the assigned id back into it and posts a created event.
     */
    fun save(downloadInfo: GsDownloadInfo): Boolean {
        val oldDownloadInfo = findByEpisodeId(downloadInfo.episodeId)
        val id = if (oldDownloadInfo != null) {
            oldDownloadInfo.id
        } else {
            val id = box.put(downloadInfo)
            downloadInfo.id = id
            if (id > 0) {
                EventBusUtils.post2(EventGsDownloadInfoCreated(downloadInfo))
            }
            id
        }
        return id > 0
    }

    fun findAll(): List<GsDownloadInfo> =
        box.query().orderDesc(GsDownloadInfo_.id).build().find()

    fun count2(): Long =
        box.query().orderDesc(GsDownloadInfo_.id).build().count()

    /**
     * Matches episodeId exactly and case-sensitively, and returns the first hit or null.
     */
    fun findByEpisodeId(episodeId: String): GsDownloadInfo? {
        val builder = box.query()
        builder.equal(GsDownloadInfo_.episodeId, episodeId, QueryBuilder.StringOrder.CASE_SENSITIVE)
        return builder.build().findFirst()
    }

    fun updateStatus(episodeId: String, @DownloadStatus status: Int): Boolean {
        val downloadInfo = findByEpisodeId(episodeId)
        if (downloadInfo != null) {
            downloadInfo.status = status
            val b = update(downloadInfo)
            if (b) {
                GsDownloadManager.startTrafficCheck()
            }
            return b
        }
        return false
    }

    fun findByStatus(@DownloadStatus status: Int): List<GsDownloadInfo> {
        val query = box.query(GsDownloadInfo_.status.equal(status.toLong())).build()
        return query.find()
    }

    fun updateTotalLength(episodeId: String, totalLength: Long): Boolean {
        val downloadInfo = findByEpisodeId(episodeId)
        if (downloadInfo != null) {
            downloadInfo.totalLength = totalLength
            return update(downloadInfo)
        }
        return false
    }

    /**
     * The deleted event carries only the episodeId and is posted only when the box actually
     * removed the row.
     */
    fun delete(downloadInfo: GsDownloadInfo): Boolean {
        val b = box.remove(downloadInfo)

        if (b) {
            EventBusUtils.post2(EventGsDownloadInfoDeleted(downloadInfo.episodeId))
        }

        return b
    }

    fun update(info: GsDownloadInfo): Boolean {
        val ret = box.put(info)
        if (ret > 0) {
            EventBusUtils.post2(EventGsDownloadInfoUpdated(info))
        }

        return ret > 0
    }

}
