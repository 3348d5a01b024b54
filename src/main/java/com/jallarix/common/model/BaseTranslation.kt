package com.jallarix.common.model

import org.json.JSONArray
import java.io.Serializable

/**
 * A word's translation as the look-up popup shows it: the word, its phonetic, its meanings, its
 * exam types and a page with more.
 */
open class BaseTranslation() : Serializable {
    var word: String? = null
    var phoneticInfo: String? = null
    var moreUrl: String? = null
    var exam_type: List<String>? = null
    var explains: List<String>? = null

    /**
     * From the offline dictionary: its meanings are a JSON array, or plain text.
     */
    constructor(offlineWord: OfflineEngWord) : this() {
        word = offlineWord.word
        explains = offlineWord.explains?.let { text ->
            try {
                val array = JSONArray(text)
                List(array.length()) { array.getString(it) }
            } catch (e: Exception) {
                listOf(text)
            }
        }
        exam_type = offlineWord.examTypeList
    }

    fun getJoinExplains(separator: String): String = explains?.joinToString(separator) ?: ""
}
