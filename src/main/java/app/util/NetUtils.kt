/*
 * Opens HTTP connections and streams for a URL string and follows redirects by hand. openResponse
 * and openStream sit on top of openConnection, which applies headers and reads the response code.
 * On a 301, 302 or 303 with a Location header it disconnects and recurses with the resolved
 * target, while failures are printed and turned into null. copyStream and toMarkableStream are
 * standalone stream helpers, and the latter lets callers mark and reset within 50 MB.
 */
package app.util

import android.text.TextUtils
import app.util2.booleanOrFalse
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL

object NetUtils {
    @Throws(IOException::class)
    fun copyStream(ins: InputStream, ous: OutputStream) {
        val len = 8192
        val bytes = ByteArray(len)
        var bytesRead: Int
        while (true) {
            bytesRead = ins.read(bytes)
            // A read that returns 0 or -1 ends the loop, so end of stream stops the copy.
            if (bytesRead > 0) {
                ous.write(bytes, 0, bytesRead)
            } else {
                break
            }
        }
        // Flush happens once after all data; neither stream is closed here, so the caller owns
        // both.
        ous.flush()
    }

    fun openConnection(url: String?, headers: Map<String, String>? = null): HttpURLConnection? {
        val url2 = try {
            URL(url)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        val conn = try {
            url2.openConnection() as HttpURLConnection
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

        headers?.let {
            if (headers.isNotEmpty()) {
                headers.forEach {
                    conn.setRequestProperty(it.key, it.value)
                }
            }
        }
        // Any URL containing this path gets this fixed User-Agent, which is set after the caller's
        // headers and so replaces any User-Agent they gave.
        if (url?.contains("pcs.baidu.com/file/").booleanOrFalse()) {
            conn.setRequestProperty("User-Agent", "pan.baidu.com")
        }

        // Automatic redirects are off, so the code below sees 3xx codes and can resend the
        // caller's headers to the new location.
        conn.instanceFollowRedirects = false
        val code = try {
            // Reading the response code sends the request; a failure disconnects and yields null.
            conn.responseCode
        } catch (e: Exception) {
            e.printStackTrace()
            conn.disconnect()
            return null
        }

        when (code) {
            HttpURLConnection.HTTP_MOVED_PERM,
            HttpURLConnection.HTTP_MOVED_TEMP,
            HttpURLConnection.HTTP_SEE_OTHER -> {
                val redirectUrl = conn.getHeaderField("Location")
                if (!TextUtils.isEmpty(redirectUrl)) {
                    conn.disconnect()
                    val redirectUrlx = if (redirectUrl.startsWith("http")) redirectUrl
                    else if (redirectUrl.startsWith("/") && !redirectUrl.startsWith("//")) URL(url2, redirectUrl).toString()
                    else {
                        val protocal = if (redirectUrl.startsWith("//")) "https:" else "https://"
                        protocal + redirectUrl
                    }
                    // Each hop recurses with the same headers and returns whatever connection the
                    // final hop yields.
                    return openConnection(redirectUrlx, headers)
                }
            }
        }

        // Any other code, including errors or a 3xx with no Location, returns the open connection
        // for the caller to read and disconnect.
        return conn
    }

    fun openStream(url: String?): InputStream? {
        return openResponse(url)?.inputStream
    }

    fun toMarkableStream(ins: InputStream?): InputStream? {
        if (ins == null) return null
        return if (ins.markSupported()) {
            // Marking with a 50 MB read limit lets a reader reset to the start after reading up to
            // that much; the BufferedInputStream wrap supplies mark support when the source lacks
            // it.
            ins.mark(50 * 1024 * 1024)
            ins
        } else {
            val bytesIns = BufferedInputStream(ins)
            bytesIns.mark(50 * 1024 * 1024)
            bytesIns
        }
    }

    fun openResponse(url: String?): InputStreamWithLength? {
        val conn = openConnection(url) ?: return null
        val ins = try {
            conn.inputStream
        } catch (e: IOException) {
            e.printStackTrace()
            conn.disconnect()
            return null
        }
        // contentLengthLong is -1 when the server sends no length.
        return InputStreamWithLength(ins, conn.contentLengthLong)
    }
}
