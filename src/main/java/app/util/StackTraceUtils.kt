/*
 * Turns a throwable into text: the first stack frame whose text contains packageName, then a blank
 * line, then the full printed trace; a null throwable gives an empty string.
 */
package app.util

import java.io.ByteArrayOutputStream
import java.io.PrintStream

object StackTraceUtils {
    fun formatStackTrace(exception : Throwable?, packageName: String) : String {
        if (exception == null) return ""

        val os = ByteArrayOutputStream()
        try {
            exception.printStackTrace(PrintStream(os))
        } finally {
            os.close()
        }

        // 从堆栈信息中提取与自己APP相关的信息
        var helpfulText: String? = null
        for (stack in exception.stackTrace) {
            val stackText = stack.toString()
            if (stackText.contains(packageName)) {
                helpfulText = stackText + "\n\n"
                break
            }
        }

        // The trace bytes are turned into a string with the platform default charset.
        return (helpfulText ?: "") + os
    }
}
