/*
 * Formats bytes as two-digit lowercase hex; for example, byte -1 gives "ff".
 */
package app.util

/**
 * Byte转16进制字符
 */
fun Byte.toHex(): String =
    String.format("%02x", this)

/**
 * 字节数组转16进制字符串
 */
fun ByteArray.toHexString(): String {
    return joinToString(separator = "") { byte ->
        byte.toHex()
    }
}
