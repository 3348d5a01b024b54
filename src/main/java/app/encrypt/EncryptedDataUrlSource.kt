/*
 * Serves the payload of a data uri as a player data source, decrypting bytes as they are copied
 * out. open decodes the whole payload into memory and sets the start offset and byte count. read
 * copies chunks from that array and advances both counters. close drops the array and reports the
 * end of the transfer. open must run before read, since read dereferences the decoded data.
 */
package app.encrypt

import android.net.Uri
import android.util.Base64
import app.player.PlayerHelper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSourceException
import com.google.android.exoplayer2.upstream.DataSpec

/**
 * Reads a data: uri (base64 or url-encoded) and decrypts each chunk in place, using the chunk's
 * absolute offset in the data.
 */
class EncryptedDataUrlSource(
    /** 加密类型 */
    private val encryptionType: Int
) : BaseDataSource(/* isNetwork= */ false) {

    private var data: ByteArray? = null
    private var uri: Uri? = null
    private var readPosition = 0
    private var bytesRemaining = 0

    override fun open(dataSpec: DataSpec): Long {
        uri = dataSpec.uri
        transferInitializing(dataSpec)
        val text = dataSpec.uri.toString()
        val comma = text.indexOf(',')
        if (comma < 0) {
            throw DataSourceException("Unexpected data uri", null, PlaybackException.ERROR_CODE_IO_UNSPECIFIED)
        }
        // The base64 flag is looked for only in the header before the first comma. Otherwise the
        // payload is percent-decoded and encoded to bytes as UTF-8.
        val bytes = if (text.substring(0, comma).contains(";base64")) {
            Base64.decode(text.substring(comma + 1), Base64.DEFAULT)
        } else {
            Uri.decode(text.substring(comma + 1)).toByteArray()
        }
        // A position equal to the size is allowed and leaves zero bytes, so the first read returns
        // end of input.
        if (dataSpec.position > bytes.size) {
            throw DataSourceException(null, null, PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE)
        }
        data = bytes
        readPosition = dataSpec.position.toInt()
        bytesRemaining = if (dataSpec.length != C.LENGTH_UNSET.toLong()) dataSpec.length.toInt() else bytes.size - readPosition
        transferStarted(dataSpec)
        return bytesRemaining.toLong()
    }

    override fun getUri(): Uri? {
        return uri
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) {
            return 0
        } else if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT
        }
        val bytesRead = minOf(length, bytesRemaining)
        System.arraycopy(data!!, readPosition, buffer, offset, bytesRead)
        // 解密 byte[] 数据
        PlayerHelper.decryptBuffer(buffer, offset, readPosition, bytesRead, encryptionType)
        readPosition += bytesRead
        bytesRemaining -= bytesRead
        bytesTransferred(bytesRead)
        return bytesRead
    }

    override fun close() {
        // transferEnded is reported only when open had set data, so a second close only clears
        // uri.
        if (data != null) {
            data = null
            transferEnded()
        }
        uri = null
    }
}
