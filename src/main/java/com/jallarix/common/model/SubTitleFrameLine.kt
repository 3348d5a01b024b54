/*
 * Holds one language's text of a subtitle frame and the words tokenized from it. The words are
 * computed on first read and recomputed whenever text is appended.
 */
package com.jallarix.common.model

import app.subtitle3.WordTokenizer

/**
 * 字幕帧中的一行：某种语言的文字
 */
class SubTitleFrameLine(var text: String = "", var language: String? = null) {

    /**文字中的单词，不写入 json*/
    @Transient
    var words: List<MatchedWord>? = null
        get() {
            // The tokens are cached after the first read, so assigning text directly keeps the old
            // words until refreshWords runs.
            if (field == null) field = WordTokenizer.tokenize(text)
            return field
        }

    /**追加一行文字*/
    fun addLine(line: String) {
        text = if (text.isEmpty()) line else "$text\n$line"
        refreshWords()
    }

    fun refreshWords() {
        words = WordTokenizer.tokenize(text)
    }

    companion object {
        /**
         * 解析 srtx 中的一行 "[lang:]text"，"<br>" 还原为换行
         */
        @JvmStatic
        fun parse(@SubTitleSource source: Int, raw: String): SubTitleFrameLine {
            // Example: "[en:]Hi<br>there" gives language "en" and text "Hi\nthere". In "[:]x" the
            // tag is blank, so the language is null and the text is "x".
            val end = raw.indexOf(":]")
            if (raw.startsWith("[") && end > 0) {
                val language = raw.substring(1, end).trim()
                return SubTitleFrameLine(raw.substring(end + 2).replace("<br>", "\n"), language.ifBlank { null })
            }
            return SubTitleFrameLine(raw.replace("<br>", "\n"), null)
        }
    }
}
