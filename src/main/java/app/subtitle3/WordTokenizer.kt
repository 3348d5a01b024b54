package app.subtitle3

import android.text.TextUtils
import com.jallarix.common.model.MatchedWord
import java.util.regex.Pattern

/**
 * Pure tokenizer: subtitle text -> ordered word spans. Handles contractions
 * (don't, WE'LL) and curly apostrophes. No dictionary/stem/storage logic.
 */
object WordTokenizer {
    /**
     * A token cannot start with an apostrophe but may end with one. Digits and hyphens split
     * words, so "well-known" yields two tokens.
     */
    private val TOKEN = Pattern.compile("(?!')(?!’)[A-Za-z'’]+")

    fun tokenize(text: String?): MutableList<MatchedWord> {
        val result: ArrayList<MatchedWord> = ArrayList(16)
        if (!TextUtils.isEmpty(text)) {
            val matcher = TOKEN.matcher(text)
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                // Offsets index the original text, while the stored word is lowercased. Curly
                // apostrophes are kept as they appear.
                result.add(MatchedWord(start, end, matcher.group().lowercase()))
            }
        }
        return result
    }
}
