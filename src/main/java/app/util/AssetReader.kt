/*
 * Opens an asset by path through the application context; any failure prints its stack trace and
 * returns null.
 */
package app.util

import java.io.InputStream

object AssetReader {

    fun open(path: String): InputStream? {
        val assetManager = ContextHolder.getContext().assets
        try {
            val input = assetManager.open(path)
            return input
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
