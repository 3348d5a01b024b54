package app.encrypt

import android.content.Context
import android.net.Uri
import app.player.PlayerHelper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSourceException
import com.google.android.exoplayer2.upstream.DataSpec
import java.io.IOException
import java.io.InputStream

/**
 * Reads a content:// uri through the ContentResolver and decrypts each chunk in place, using the
 * chunk's absolute offset in the file.
 */
class EncryptedContentDataSource(
    private val context: Context,
    /** 加密类型 */
    private val encryptionType: Int
) : BaseDataSource(/* isNetwork= */ false) {

    private var inputStream: InputStream? = null
    private var uri: Uri? = null
    private var opened = false
    private var bytesRemaining: Long = 0
    private var startPosition: Long = 0

    override fun open(dataSpec: DataSpec): Long {
        uri = dataSpec.uri
        transferInitializing(dataSpec)
        val fd = context.contentResolver.openAssetFileDescriptor(dataSpec.uri, "r")
            ?: throw DataSourceException("Could not open $uri", null, PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND)
        val stream = fd.createInputStream()
        if (stream.skip(dataSpec.position) < dataSpec.position) {
            stream.close()
            throw DataSourceException(null, null, PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE)
        }
        inputStream = stream
        startPosition = dataSpec.position
        bytesRemaining = when {
            dataSpec.length != C.LENGTH_UNSET.toLong() -> dataSpec.length
            fd.length >= 0 -> fd.length - dataSpec.position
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
        try {
            inputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            inputStream = null
            if (opened) {
                opened = false
                transferEnded()
            }
        }
    }
}
