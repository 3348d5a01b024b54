package app.util

import java.io.InputStream

/**
 * 带长度的输入流
 */
data class InputStreamWithLength(
    val inputStream: InputStream?,
    val length: Long
)
