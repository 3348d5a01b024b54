/*
 * Stores watch-progress records, one per mediaId, in ObjectBox and posts event bus messages when
 * rows are saved, deleted or cleared. saveWatchProgress either merges the new progress into the
 * existing row or inserts the given record, and both paths post the updated event. findRecent
 * lists rows newest first by watchTime.
 */
package database

import app.util.EventBusUtils
import com.zenberia.gsxb.model.EventRecentlyWatchRecordCleared
import com.zenberia.gsxb.model.EventRecentlyWatchRecordDeleted
import com.zenberia.gsxb.model.EventRecentlyWatchRecordUpdated
import com.zenberia.gsxb.model.RecentlyWatchRecord
import com.zenberia.gsxb.model.RecentlyWatchRecord_
import io.objectbox.Box
import io.objectbox.query.QueryBuilder

object RecentlyWatchDao {

    private val box: Box<RecentlyWatchRecord> = DatabaseHolder.getRecentlyWatchBox()

    /**
     * 保存视频播放进度
     */
    fun saveWatchProgress(record: RecentlyWatchRecord,videoPlayTime: Long, videoDuration: Long,episodePosition: Int): RecentlyWatchRecord? {
        record.watchTime = System.currentTimeMillis()
        record.videoPlayTime = videoPlayTime
        record.videoDuration = videoDuration
        record.episodePosition = episodePosition
        // When a row already exists, the method returns that stored row rather than the argument.
        // The row keeps its cover unless the cover is blank, while title, type, time and progress
        // are overwritten.
        val oldInfo = findByMediaId(record.mediaId)
        if (oldInfo != null) {
            oldInfo.mediaTitle = record.mediaTitle
            if (oldInfo.videoCover.isNullOrBlank()) {
                oldInfo.videoCover = record.videoCover   //记录中的标题图片为空时，更新此记录的视频封面图
            }
            oldInfo.typeInfo = record.typeInfo
            oldInfo.watchTime = System.currentTimeMillis()
            oldInfo.videoPlayTime = videoPlayTime
            oldInfo.videoDuration = videoDuration
            oldInfo.episodePosition = episodePosition
            val ret = update(oldInfo)
            if (ret) {
                return oldInfo
            } else {
                return null
            }
        } else {
            val id = box.put(record)
            record.id = id
            // A new row posts the same updated event, so open lists add it.
            return if (id > 0) {
                EventBusUtils.post2(EventRecentlyWatchRecordUpdated(record))
                record
            } else {
                null
            }
        }
    }

    /**
     * 清除所有视频播放记录.
     */
    fun clear() {
        // The cleared event is posted whether or not any rows existed.
        box.removeAll()
        EventBusUtils.post2(EventRecentlyWatchRecordCleared())
    }

    fun delete(id: Long): Boolean {
        val ret = box.remove(id)
        return if (ret) {
            EventBusUtils.post2(EventRecentlyWatchRecordDeleted(id))
            true
        } else {
            false
        }
    }

    /**
     * Orders rows by watchTime descending, skips none and returns at most limit rows, 64 by
     * default.
     */
    fun findRecent(limit: Long = 64): List<RecentlyWatchRecord> {
        val query = box.query().orderDesc(RecentlyWatchRecord_.watchTime).build()
        return query.find(0, limit)
    }

    /**
     * Compares the argument against the mediaId property, case-sensitively, and returns the first
     * match or null.
     */
    fun findByMediaId(videoUrl: String): RecentlyWatchRecord? {
        val builder = box.query()
        builder.equal(RecentlyWatchRecord_.mediaId, videoUrl, QueryBuilder.StringOrder.CASE_SENSITIVE)
        return builder.build().findFirst()
    }

    /**
     * put returns the row id; a positive id counts as success and triggers the updated event.
     */
    fun update(info: RecentlyWatchRecord): Boolean {
        val ret = box.put(info)
        if (ret > 0) {
            EventBusUtils.post2(EventRecentlyWatchRecordUpdated(info))
        }

        return ret > 0
    }
}
