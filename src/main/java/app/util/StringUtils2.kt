/*
 * Small string helpers that join with a delimiter defaulting to a comma and that count ASCII
 * letters.
 */
package app.util

import android.os.Build
import android.text.TextUtils
import androidx.annotation.RequiresApi
import java.util.StringJoiner

object StringUtils2 {
    @RequiresApi(Build.VERSION_CODES.N)
    @JvmStatic
    fun join(delimiter : CharSequence?, vararg elements : CharSequence) : String {
        val sj = StringJoiner(delimiter ?: ",")
        elements.forEach { sj.add(it) }
        return sj.toString()
    }

    /**
     * Each char counts 1 only if it is in a-z or A-Z, so "ab1é" gives 2.
     */
    fun countLetters(text: String) = if (TextUtils.isEmpty(text)) 0 else
        text.toCharArray().map { if (isAsciiLetter(it)) 1 else 0  }.sum()

    fun isAsciiLetter(c: Char) = c in 'a'..'z' || c in 'A'..'Z'

    fun joinWithSeparator(list: Collection<String>, separate: String?): String {
        val lst = list
        val sep = separate ?: ","
        val builder = StringBuilder()
        if (lst.isNotEmpty()) {
            for (string in lst) {
                // The separator goes before every element but the first, judged by whether the
                // builder is non-empty; so ["", "a"] joins to "a", while ["a", ""] joins to "a,".
                if (builder.isNotEmpty()) {
                    builder.append(sep)
                }
                builder.append(string)
            }
        }
        return builder.toString()
    }
}
