/*
 * Single-method callback that delivers one non-null String result.
 */
package app.util

/**
 * 字符串回调
 */
interface StringCallback {
    fun onValue(value: String)
}
