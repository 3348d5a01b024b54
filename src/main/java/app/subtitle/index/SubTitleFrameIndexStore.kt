/*
 * Stores one index record per subtitle URI in an ObjectBox box and posts an event-bus notification
 * after each successful create, update or delete. URI lookups use a case-sensitive exact match
 * with findUnique, so they expect at most one record per URI. The note-count and title/icon
 * updaters first load the record by URI, change it and save it through update. If no record
 * exists, the note-count updater creates one through insert instead. Deleting a record object
 * falls back to a URI lookup when the record has no stored id.
 */
package app.subtitle.index

import app.util.EventBusUtils
import com.jallarix.common.model.EventSubTitleFrameIndexCreated
import com.jallarix.common.model.EventSubTitleFrameIndexDeleted
import com.jallarix.common.model.EventSubTitleFrameIndexUpdated
import com.jallarix.common.model.SubTitleFrameIndex
import com.jallarix.common.model.SubTitleFrameIndex_
import io.objectbox.Box
import io.objectbox.query.QueryBuilder

object SubTitleFrameIndexStore {
    val box: Box<SubTitleFrameIndex> = ObjectBoxManager.subTitleFrameIndexBox

    fun delete(index: SubTitleFrameIndex) {
        // An id of 0 means ObjectBox never stored this object, so the stored record is found by
        // its URI instead.
        if (index.id > 0L) {
            box.remove(index.id)
            EventBusUtils.post2(EventSubTitleFrameIndexDeleted(index.uri))
        } else {
            delete(index.uri)
        }
    }

    fun query(id: Long): SubTitleFrameIndex? {
        return box.get(id)
    }

    fun delete(subTitleUri: String) {
        val index = query(subTitleUri)
        if (index != null) {
            box.remove(index)
            EventBusUtils.post2(EventSubTitleFrameIndexDeleted(subTitleUri))
        }
    }

    fun query(subTitleUri: String): SubTitleFrameIndex? {
        val qb = box.query()
        qb.equal(SubTitleFrameIndex_.uri, subTitleUri, QueryBuilder.StringOrder.CASE_SENSITIVE)
        return qb.build().findUnique()
    }

    fun insert(index: SubTitleFrameIndex): Long {
        val ret = box.put(index)
        // put returns the assigned id, and the created event is posted only when that id is
        // positive.
        if (ret > 0L) {
            EventBusUtils.post2(EventSubTitleFrameIndexCreated(index.uri))
        }
        return ret
    }

    //查询笔记数量大于0的字幕
    fun findWithNotes(): List<SubTitleFrameIndex> {
        val qb = box.query()
        qb.greater(SubTitleFrameIndex_.noteNum, 0.toLong())
        val query = qb.build()
        val results = query.find()
        return results
    }


    fun updateNoteNum(subTitleUri: String) {
        val index = query(subTitleUri)
        if (index != null) {
            // The count is recomputed from the annotated frames rather than incremented, so
            // repeated calls give the same value.
            index.noteNum = SubTitleFrameDao.countAnnotated(subTitleUri).toInt()
            update(index)
        } else {
            val index = SubTitleFrameIndex(subTitleUri)
            index.noteNum = SubTitleFrameDao.countAnnotated(subTitleUri).toInt()
            insert(index)
        }
    }


    fun updateTitleAndIcon(subTitleUri: String, title: String, iconUrl: String?): Boolean {
        val index = query(subTitleUri)
        if (index != null) {
            index.title = title
            // A null icon URL is saved as an empty string.
            index.iconUrl = iconUrl ?: ""
            return update(index)
        }
        return false
    }

    /**
     * @return true 表示更新成功，并发送 EventSubTitleFrameIndexUpdated 事件；
     * false 表示更新失败，事件不会被发送
     */
    fun update(frame: SubTitleFrameIndex): Boolean {
        val id = box.put(frame)
        if (id > 0) {
            EventBusUtils.post2(EventSubTitleFrameIndexUpdated(frame))
            return true
        }
        return false
    }


}
