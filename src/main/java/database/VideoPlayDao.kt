/*
 * Keeps one play record per episodeId in ObjectBox and posts no events.
 */
package database

import com.zenberia.gsxb.model.VideoPlayRecord
import com.zenberia.gsxb.model.VideoPlayRecord_
import io.objectbox.Box
import io.objectbox.query.QueryBuilder

object VideoPlayDao {
    private val box: Box<VideoPlayRecord> = DatabaseHolder.getVideoPlayBox()

    fun save(record: VideoPlayRecord): Boolean {
        val oldInfo = findByEpisodeId(record.episodeId)
        // Copying the stored id makes put overwrite that row instead of inserting a second row for
        // the same episode.
        if (oldInfo != null) {
            record.id = oldInfo.id
        }

        val id = box.put(record)

        return id > 0
    }

    fun findByEpisodeId(episodeId: String): VideoPlayRecord? {
        val builder = box.query()
        builder.equal(VideoPlayRecord_.episodeId, episodeId, QueryBuilder.StringOrder.CASE_SENSITIVE)
        return builder.build().findFirst()
    }

    /**
     * Does nothing when no row matches.
     */
    fun delete(videoUrl: String) {
        val info = findByEpisodeId(videoUrl)

        if (info != null) {
            box.remove(info)
        }
    }
}
