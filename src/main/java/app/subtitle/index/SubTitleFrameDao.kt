/*
 * Stores the frames of each subtitle file, keyed by the file's URI in srtxObjectId, and keeps
 * SubTitleFrameIndexStore and event-bus listeners in step with frame changes. saveFrames writes a
 * file's frames only once and adds its index entry, delete removes both, and update refreshes the
 * note count and posts EventSubTitleFrameUpdated.
 */
package app.subtitle.index

import app.util.EventBusUtils
import com.jallarix.common.model.EventSubTitleFrameUpdated
import com.jallarix.common.model.EventSubtitleFileModified
import com.jallarix.common.model.SubTitleFrame
import com.jallarix.common.model.SubTitleFrameIndex
import com.jallarix.common.model.SubTitleFrame_
import io.objectbox.query.QueryBuilder

object SubTitleFrameDao {
    val box = ObjectBoxManager.subTitleFrameBox

    /**
     * 按ID查询一帧
     */
    fun query(id: Long): SubTitleFrame? {
        return box[id]
    }

    /**
     * 查询字幕文件的所有帧列表
     */
    fun query(subTitleUri: String): MutableList<SubTitleFrame> {
        val queryBuilder = box.query()
        queryBuilder.equal(
                SubTitleFrame_.srtxObjectId,
                subTitleUri,
                QueryBuilder.StringOrder.CASE_SENSITIVE
        )
        // Frames come back in ascending startTime order.
        queryBuilder.order(SubTitleFrame_.startTime)
        val query = queryBuilder.build()
        return query.find()
    }


    /**
     * 保存字幕文件中的所有帧
     */
    fun saveFrames(subTitleUri: String, frames: List<SubTitleFrame>) {
        if (frames.isNotEmpty()) {
            val query = query(subTitleUri)
            //还没有帧时才保存帧列表
            if (query.isEmpty()) {
                // Every frame is tagged with the URI so that query(subTitleUri) and delete can
                // find it later.
                for (frame in frames) {
                    frame.srtxObjectId = subTitleUri
                }
                box.put(frames)
                // The index entry and the modified event follow only a first save; a repeat call
                // with frames already stored does nothing.
                SubTitleFrameIndexStore.insert(SubTitleFrameIndex(subTitleUri))
                EventBusUtils.post2(EventSubtitleFileModified(subTitleUri, null))
            }
        }
    }

    fun countAnnotated(subTitleUri: String): Long {
        var query =  box.query()
        query.equal(SubTitleFrame_.srtxObjectId,subTitleUri,QueryBuilder.StringOrder.CASE_SENSITIVE)
        query.notNull(SubTitleFrame_.note)
                .and()
                .notEqual(SubTitleFrame_.note,"",QueryBuilder.StringOrder.CASE_SENSITIVE)
                .or()
                .equal(SubTitleFrame_.isCollected,true)
        // count() returns how many frames match without loading them.
        return query.build().count()
    }

    /**
     * 删除字幕文件的所有帧
     */
    fun delete(subTitleUri: String) {
        var query = query(subTitleUri)
        if (query.isNotEmpty()) {
            box.remove(query)
            // The index entry is removed only when frames existed.
            SubTitleFrameIndexStore.delete(subTitleUri)
        }
    }

    fun update(frame: SubTitleFrame, updateTimeAndIndex: Boolean) {
        // put returns the id, which is positive on success; only then are the note count and
        // listeners updated.
        if (box.put(frame) > 0) {
            if (updateTimeAndIndex && frame.id > 0) {
                SubTitleFrameIndexStore.updateNoteNum(frame.srtxObjectId)
            }
            EventBusUtils.post2(EventSubTitleFrameUpdated(frame))
        }
    }

}
