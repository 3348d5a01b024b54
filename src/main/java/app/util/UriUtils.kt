package app.util

import android.net.Uri
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder

object UriUtils {
    /**
     * For example, "a+b%20c" becomes "a+b c". Malformed percent escapes make URLDecoder throw
     * IllegalArgumentException, which is not caught here.
     */
    fun decodeUri(uri: Uri): String? {
        var decodeURI: String? = null
        try {
            // Escape '+' so that URLDecoder keeps it instead of turning it into a space
            decodeURI = URLDecoder.decode(uri.toString().replace("\\+".toRegex(), URLEncoder.encode("+", "utf-8")), "utf-8")
        } catch (e: UnsupportedEncodingException) {
            // UTF-8 is a required Java charset, so this raw-string fallback is not expected to
            // run.
            decodeURI = uri.toString()
        }
        return decodeURI
    }

    /**
     * The name of a local file whose path may be percent-encoded, decoded as decodeUri does, so
     * "Q+A.mp4" keeps its '+'. A malformed escape keeps the raw name.
     */
    fun decodedFileName(path: String): String {
        val decoded = try {
            decodeUri(Uri.parse(path))
        } catch (e: IllegalArgumentException) {
            null
        }
        return File(decoded ?: path).name
    }
}
