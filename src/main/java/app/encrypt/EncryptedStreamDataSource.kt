package app.encrypt

import android.net.Uri
import app.player.PlayerHelper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSpec
import java.io.IOException
import java.io.InputStream

/**
 * Reads a stream opened by a subclass and decrypts each chunk in place, using the chunk's absolute
 * offset in the file.
 */
abstract class EncryptedStreamDataSource(
    isNetwork: Boolean,
    /** 加密类型 */
    private val encryptionType: Int
) : BaseDataSource(isNetwork) {

    private var inputStream: InputStream? = null
    private var uri: Uri? = null
    private var opened = false
    private var bytesRemaining: Long = 0
    private var startPosition: Long = 0

    /**
     * Opens the data at dataSpec.position: the stream and the bytes it holds from there on
     * (C.LENGTH_UNSET when unknown).
     */
    protected abstract fun openStream(dataSpec: DataSpec): Pair<InputStream, Long>

    /** Releases what openStream held beside the stream. */
    protected open fun closeSource() {
    }

    override fun open(dataSpec: DataSpec): Long {
        uri = dataSpec.uri
        transferInitializing(dataSpec)
        val (stream, available) = openStream(dataSpec)
        inputStream = stream
        startPosition = dataSpec.position
        bytesRemaining = if (dataSpec.length != C.LENGTH_UNSET.toLong()) dataSpec.length else available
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
        try {
            inputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            inputStream = null
            closeSource()
            if (opened) {
                opened = false
                transferEnded()
            }
        }
    }
}
