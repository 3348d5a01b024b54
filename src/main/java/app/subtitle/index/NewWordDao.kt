/*
 * Stores and reads vocabulary-book entries in the ObjectBox NewWord box, with soft deletion
 * through the isDeleted flag and a backUp flag for backup tracking. Words are matched by their
 * text ignoring case, and save, delete by text and query all go through query, so a word's text
 * acts as its key. The box is taken from ObjectBoxManager the first time this object is used, so
 * ObjectBoxManager.init must have run before that.
 */
package app.subtitle.index

import app.util.AppLogger
import com.jallarix.common.model.NewWord
import com.jallarix.common.model.NewWord_
import io.objectbox.query.QueryBuilder

object NewWordDao {
    /**
     * Fetched once, on first access to this object, and reused by every method below.
     */
    val box = ObjectBoxManager.newWordBox

    /**
     * 保存一条单词，ID为0时先删除同名的旧单词
     */
    fun save(word: NewWord?): Long {
        if (word == null) {
            return 0
        }
        if (word.id == 0L) {
            // Passing true finds the old entry even when it is soft-deleted, so re-adding a word
            // replaces that entry instead of adding a second one with the same text.
            var match = query(word.word, true)
            if (match != null) {
                box.remove(match)
            }
        }
        return try {
            // put returns the assigned id; on failure the error is logged and 0 is returned, the
            // same value as for null input.
            box.put(word)
        } catch (e: Exception) {
            AppLogger.logError("NewWord $word 已经存在了  " + e.message)
            0
        }
    }

    /**
     * 更新一条单词
     */
    fun update(word: NewWord): Long {
        // Only entries that already have an id are written; an id of 0 would make put insert a new
        // row, so 0 is returned instead.
        return if (word.id > 0) {
            try {
                box.put(word)
            } catch (e: Exception) {
                AppLogger.logError("NewWord $word 更新失败  " + e.message)
                0
            }
        } else {
            0
        }
    }

    /**
     * 删除一条单词
     */
    fun delete(word: NewWord?, realDelete: Boolean): Boolean {
        if (word != null) {
            return try {
                // A real delete removes the row and returns whether it existed; otherwise the row
                // stays, flagged isDeleted, and the result is true.
                if (realDelete) {
                    box.remove(word.id)
                } else {
                    word.isDeleted = true
                    box.put(word)
                    true
                }
            } catch (e: Exception) {
                AppLogger.logError("NewWord $word 删除失败  " + e.message)
                false
            }
        }
        return false
    }

    /**
     * 删除一条单词
     */
    fun delete(word: String?, realDelete: Boolean): Boolean {
        if (word != null) {
            return try {
                var query = query(word, true)
                if (query != null) {
                    if (realDelete) {
                        box.remove(query.id)
                    } else {
                        query.isDeleted = true
                        box.put(query)
                        true
                    }
                } else {
                    false
                }
            } catch (e: Exception) {
                AppLogger.logError("NewWord $word 删除失败  " + e.message)
                false
            }
        }
        return false
    }

    /**
     * 查询一条单词
     */
    fun query(word: String?, queryDelete: Boolean): NewWord? {
        if (word == null || word.isBlank()) {
            return null
        }
        var queryBuilder = box.query()
        queryBuilder.equal(NewWord_.word, word, QueryBuilder.StringOrder.CASE_INSENSITIVE)
        var query = queryBuilder.build()
        // ObjectBox findUnique returns null when nothing matches and throws when several rows
        // match.
        var findUnique = query.findUnique()
        // Soft-deleted entries are returned only when queryDelete is true.
        return if (findUnique != null && (queryDelete || !findUnique.isDeleted)) {
            findUnique
        } else null
    }

    /**
     * 查询生词本
     */
    fun getAll(containDeleted: Boolean): MutableList<NewWord> {
        var queryBuilder = box.query()
        if (!containDeleted)
        //不包括已经删除的
            queryBuilder.notEqual(NewWord_.isDeleted, true)
        queryBuilder.orderDesc(NewWord_.time)
        var query = queryBuilder.build()
        return query.find()
    }

    /**
     * 获取所有未备份的生词本，并标记为已备份
     */
    fun markAllBackedUp() {
        var queryBuilder = box.query()
        queryBuilder.equal(NewWord_.backUp, false)
        var query = queryBuilder.build()
        var list = query.find()
        for (word in list) {
            word.backUp = true
        }
        // All the flagged entries are written back in one put call.
        box.put(list)
    }

    fun updateTranslation(id: Long, translation: String) {
        // An unknown id does nothing.
        box.get(id)?.let {
            it.translation = translation
            box.put(it)
        }
    }

}
