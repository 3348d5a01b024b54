/*
 * Caches translations in ObjectBox, keyed by the source text together with the source and target
 * language.
 */
package app.subtitle.index

import app.util.AppLogger
import com.jallarix.common.model.Translation
import com.jallarix.common.model.Translation_
import io.objectbox.query.QueryBuilder

object TranslationDao {
    val box = ObjectBoxManager.translationBox

    fun insert(translation: Translation?): Long {
        if (translation == null) {
            return 0
        }
        return try {
            // Returns the stored id, or 0 after logging a failure, the same as the null case.
            box.put(translation)
        } catch (e: Exception) {
            AppLogger.logError("Translation $translation 已经存在了")
            0
        }
    }

    fun delete(translation: Translation?): Boolean {
        if (translation != null) {
            return try {
                // True only if a row with that id existed and was removed.
                box.remove(translation.id)
            } catch (e: Exception) {
                AppLogger.logError("Translation $translation 删除失败  " + e.message)
                false
            }
        }
        return false
    }

    /**
     * 查询一条翻译
     */
    fun query(key: String?, from: String, to: String): Translation? {
        // Blank keys are never looked up.
        if (key == null || key.isBlank()) {
            return null
        }
        val queryBuilder = box.query()
        // All three conditions must match exactly, case included, and findFirst returns one match
        // or null; for key "hello" from en to zh, a row stored for en to fr is not found.
        queryBuilder.equal(
                Translation_.key, key, QueryBuilder.StringOrder.CASE_SENSITIVE
        )
        queryBuilder.equal(
                Translation_.fromLanguage, from, QueryBuilder.StringOrder.CASE_SENSITIVE
        )
        queryBuilder.equal(
                Translation_.toLanguage, to, QueryBuilder.StringOrder.CASE_SENSITIVE
        )
        val query = queryBuilder.build()
        return query.findFirst()
    }
}
