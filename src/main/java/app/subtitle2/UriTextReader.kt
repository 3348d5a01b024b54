/*
 * Reads the whole text behind a URI, which may come back null or fail with IOException.
 */
package app.subtitle2

import java.io.IOException

interface UriTextReader {
    @Throws(IOException::class)
    fun readText(uri: String): String?
}
