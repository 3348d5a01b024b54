package app.encrypt

import android.net.Uri
import app.player.PlayerHelper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Reads an http(s) stream and decrypts each chunk in place, using the chunk's absolute offset in
 * the file (a ranged request starts at dataSpec.position).
 */
class EncryptedHttpDataSource(
    /** 加密类型 */
    private val encryptionType: Int,
    private val userAgent: String,
    private val connectTimeoutMillis: Int,
    private val readTimeoutMillis: Int,
    private val allowCrossProtocolRedirects: Boolean,
    private val defaultRequestProperties: HttpDataSource.RequestProperties?
) : BaseDataSource(/* isNetwork= */ true) {

    private var connection: HttpURLConnection? = null
    private var inputStream: InputStream? = null
    private var uri: Uri? = null
    private var opened = false
    private var bytesRemaining: Long = 0
    private var startPosition: Long = 0

    override fun open(dataSpec: DataSpec): Long {
        uri = dataSpec.uri
        transferInitializing(dataSpec)
        val conn = URL(dataSpec.uri.toString()).openConnection() as HttpURLConnection
        connection = conn
        conn.connectTimeout = connectTimeoutMillis
        conn.readTimeout = readTimeoutMillis
        conn.instanceFollowRedirects = allowCrossProtocolRedirects
        defaultRequestProperties?.snapshot?.forEach { (key, value) -> conn.setRequestProperty(key, value) }
        conn.setRequestProperty("User-Agent", userAgent)
        if (dataSpec.position != 0L || dataSpec.length != C.LENGTH_UNSET.toLong()) {
            val end = if (dataSpec.length != C.LENGTH_UNSET.toLong()) (dataSpec.position + dataSpec.length - 1).toString() else ""
            conn.setRequestProperty("Range", "bytes=${dataSpec.position}-$end")
        }
        val code = conn.responseCode
        if (code !in 200..299) {
            closeConnection()
            throw HttpDataSource.HttpDataSourceException("Response code: $code", null, PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS)
        }
        val stream = conn.inputStream
        // A server that ignores the range sends the whole file: skip to the position.
        if (code == 200 && dataSpec.position > 0 && stream.skip(dataSpec.position) < dataSpec.position) {
            closeConnection()
            throw HttpDataSource.HttpDataSourceException(null, null, PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE)
        }
        inputStream = stream
        startPosition = dataSpec.position
        val contentLength = conn.contentLengthLong
        bytesRemaining = when {
            dataSpec.length != C.LENGTH_UNSET.toLong() -> dataSpec.length
            contentLength >= 0 -> contentLength - (if (code == 200) dataSpec.position else 0L)
            else -> C.LENGTH_UNSET.toLong()
        }
        opened = true
        transferStarted(dataSpec)
        return bytesRemaining
    }

    override fun getUri(): Uri? {
        return uri
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) {
            return 0
        } else if (bytesRemaining == 0L) {
            return C.RESULT_END_OF_INPUT
        }
        val toRead = if (bytesRemaining == C.LENGTH_UNSET.toLong()) length else bytesRemaining.coerceAtMost(length.toLong()).toInt()
        val bytesRead = inputStream?.read(buffer, offset, toRead) ?: -1
        if (bytesRead == -1) {
            return C.RESULT_END_OF_INPUT
        }
        // 解密 byte[] 数据
        PlayerHelper.decryptBuffer(buffer, offset, startPosition.toInt(), bytesRead, encryptionType)
        startPosition += bytesRead
        if (bytesRemaining != C.LENGTH_UNSET.toLong()) {
            bytesRemaining -= bytesRead
        }
        bytesTransferred(bytesRead)
        return bytesRead
    }

    override fun close() {
        uri = null
        closeConnection()
        if (opened) {
            opened = false
            transferEnded()
        }
    }

    private fun closeConnection() {
        try {
            inputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        inputStream = null
        connection?.disconnect()
        connection = null
    }
}
