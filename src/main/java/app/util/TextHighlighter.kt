/*
 * Colors every match of specifiedTexts in a Spannable by adding one ForegroundColorSpan per match,
 * and it matches case-insensitively by lowercasing both the pattern and the text.
 */
package app.util

import android.text.Spannable
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import java.util.Locale
import java.util.regex.Pattern

object TextHighlighter {

    fun highlightMatches(
        text: Spannable,
        specifiedTexts: String,
        color: Int
    ) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(specifiedTexts)) {
            return
        }
        try {
            // The search text is compiled as a regular expression, not as a literal; an invalid
            // pattern throws, the catch below handles it, and the text is left unchanged.
            val matchPattern = Pattern.compile(specifiedTexts.lowercase(Locale.getDefault()));
            val matchString = text.toString().lowercase(Locale.getDefault())
            val matcher = matchPattern.matcher(matchString);

            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                // Empty matches, which a pattern like a* can produce, are skipped.
                if (start >= 0 && start < end) {
                    val span = ForegroundColorSpan(color)
                    text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

}
