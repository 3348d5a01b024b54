/*
 * Reads and writes the offline English word list in ObjectBox: bulk insert and clear, a full
 * listing ordered by id, an exact case-insensitive lookup, and findMatch, which looks up a term
 * through its word forms.
 */
package app.subtitle.index

import app.subtitle3.SubtitleWordIndexer
import com.jallarix.common.model.OfflineEngWord
import com.jallarix.common.model.OfflineEngWord_
import io.objectbox.query.QueryBuilder

object OfflineEngWordDao {
    val box = ObjectBoxManager.offlineEngWordBox

    fun insertAll(words: List<OfflineEngWord>?) {
        if(words.isNullOrEmpty()){
            return
        }
        try {
            // Errors are printed and swallowed, so callers cannot tell whether the batch was
            // stored.
            box.put(words)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun getAll(): MutableList<OfflineEngWord> {
        var queryBuilder = box.query()
        queryBuilder.order(OfflineEngWord_.id)
        var query = queryBuilder.build()
        return query.find()
    }

    /**
     * 找到最匹配的离线词库中的单词
     */
    fun findMatch(terms: String?): OfflineEngWord? {
        if (terms == null || terms.isBlank()) {
            return null
        }
        var indexedTerms = SubtitleWordIndexer.getWordForms(terms).toTypedArray()
        var queryBuilder = box.query()
        // One query fetches every stored word equal, ignoring case, to any of the forms.
        queryBuilder.`in`(OfflineEngWord_.word, indexedTerms, QueryBuilder.StringOrder.CASE_INSENSITIVE)
        var query = queryBuilder.build()
        var result = query.find()
        if (result.isNotEmpty()) {
            // Forms are tried in the order getWordForms returns them, so if the forms come back as
            // [a, b] and both are stored, a wins.
            for (term in indexedTerms) {//找到最匹配的
                for (word in result) {
                    if (word.word.equals(term, true)) {
                        return word
                    }
                }
            }
        }
        return null
    }

    fun deleteAll() {
        try {
            box.removeAll()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun query(terms: String?): OfflineEngWord? {
        if (terms == null || terms.isBlank()) {
            return null
        }
        var queryBuilder = box.query()
        queryBuilder.equal(OfflineEngWord_.word, terms, QueryBuilder.StringOrder.CASE_INSENSITIVE)
        var query = queryBuilder.build()
        // Returns the first case-insensitive match, or null.
        return query.findFirst()
    }
}
