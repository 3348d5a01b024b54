/*
 * Opens an http or https connection for the range in the DataSpec. It returns the response stream,
 * positioned at the requested offset, with the remaining length to EncryptedStreamDataSource. The
 * connection is kept in a field so that closeSource can disconnect it, and the error paths here
 * call closeSource before throwing.
 */
package app.encrypt

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Reads an http(s) stream and decrypts each chunk in place, using the chunk's absolute offset in
 * the file (a ranged request starts at dataSpec.position).
 */
class EncryptedHttpDataSource(
    /** 加密类型 */
    encryptionType: Int,
    private val userAgent: String,
    private val connectTimeoutMillis: Int,
    private val readTimeoutMillis: Int,
    private val allowCrossProtocolRedirects: Boolean,
    private val defaultRequestProperties: HttpDataSource.RequestProperties?
) : EncryptedStreamDataSource(/* isNetwork= */ true, encryptionType) {

    private var connection: HttpURLConnection? = null

    override fun openStream(dataSpec: DataSpec): Pair<InputStream, Long> {
        val conn = URL(dataSpec.uri.toString()).openConnection() as HttpURLConnection
        connection = conn
        conn.connectTimeout = connectTimeoutMillis
        conn.readTimeout = readTimeoutMillis
        conn.instanceFollowRedirects = true
        // Default properties are applied first, so the User-Agent set next replaces any User-Agent
        // among them.
        defaultRequestProperties?.snapshot?.forEach { (key, value) -> conn.setRequestProperty(key, value) }
        conn.setRequestProperty("User-Agent", userAgent)
        // A Range header is sent only when the read does not start at 0 or has a set length.
        // Position 100 with length 50 gives bytes=100-149; position 100 with an unset length gives
        // the open range bytes=100-.
        if (dataSpec.position != 0L || dataSpec.length != C.LENGTH_UNSET.toLong()) {
            val end = if (dataSpec.length != C.LENGTH_UNSET.toLong()) (dataSpec.position + dataSpec.length - 1).toString() else ""
            conn.setRequestProperty("Range", "bytes=${dataSpec.position}-$end")
        }
        val code = conn.responseCode
        if (code !in 200..299) {
            closeSource()
            throw HttpDataSource.HttpDataSourceException("Response code: $code", null, PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS)
        }
        val stream = conn.inputStream
        // A server that ignores the range sends the whole file: skip to the position.
        if (code == 200 && dataSpec.position > 0 && stream.skip(dataSpec.position) < dataSpec.position) {
            closeSource()
            throw HttpDataSource.HttpDataSourceException(null, null, PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE)
        }
        val contentLength = conn.contentLengthLong
        // A 200 reply carries the whole file, so the skipped position is subtracted: a 1000-byte
        // body read from 400 leaves 600. For any other 2xx code the body length is taken as the
        // remaining length.
        return stream to if (contentLength >= 0) contentLength - (if (code == 200) dataSpec.position else 0L) else C.LENGTH_UNSET.toLong()
    }

    override fun closeSource() {
        connection?.disconnect()
        connection = null
    }
}
