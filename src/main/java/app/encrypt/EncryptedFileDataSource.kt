/*
 * Reads a local file whose bytes are stored encrypted and decrypts each chunk in place as
 * ExoPlayer reads it. open seeks a RandomAccessFile to the requested position and works out how
 * many bytes may be read. read pulls at most that many bytes and hands them to
 * PlayerHelper.decryptBuffer together with their file offset, and close releases the file. Calls
 * must run open, then read, then close, and the BaseDataSource transfer events follow the same
 * order.
 */
package app.encrypt

import android.net.Uri
import app.player.PlayerHelper
import app.util2.longOrZero
import app.util2.numberOrZero
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.FileDataSource
import java.io.IOException
import java.io.RandomAccessFile

class EncryptedFileDataSource(
    /** 加密类型 */
    private val encryptionType: Int
) : BaseDataSource(/* isNetwork= */ false) {

    private var file: RandomAccessFile? = null
    private var uri: Uri? = null
    private var opened = false
    /**
     * Counts down from the value open returns; once it reaches zero, read reports end of input.
     */
    private var bytesRemaining: Long = 0
    /**
     * Absolute file offset of the next byte to be read, passed to decryptBuffer with each chunk.
     */
    private var startPosition: Long = 0

    override fun open(dataSpec: DataSpec): Long {
        uri = dataSpec.uri
        transferInitializing(dataSpec)
        // An unopenable file gives null, and the open fails with an I/O error.
        val file = openLocalFile(uri!!)
            ?: throw FileDataSource.FileDataSourceException(null, null, PlaybackException.ERROR_CODE_IO_UNSPECIFIED)

        if (file != null) {
            file.seek(dataSpec.position)
            startPosition = dataSpec.position

            // With no requested length, the rest of the file is used: a 1000-byte file opened at
            // 200 gives 800, while opened at 1200 it gives -200 and the check below fails the
            // open.
            bytesRemaining =
                if ((dataSpec.length != C.LENGTH_UNSET.toLong())) {
                    dataSpec.length
                } else {
                    file.length().longOrZero() - dataSpec.position
                }
        }
        // Stored before the range check so that close can still release the file after that check
        // throws.
        this.file = file
        if (bytesRemaining < 0) {
            throw FileDataSource.FileDataSourceException(null, null, PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE)
        }

        opened = true
        transferStarted(dataSpec)
        return bytesRemaining
    }

    override fun getUri(): Uri? {
        return uri
    }

    /**
     * Opens the file for read.
     *
     * @param uri The uri to open.
     * @return The opened RandomAccessFile object, or null if it could not be opened.
     */
    fun openLocalFile(uri: Uri): RandomAccessFile? {
        try {
            return RandomAccessFile(uri.path, "r")
        } catch (e: Exception) {
        }
        return null
    }

    override fun close() {
        uri = null
        try {
            file?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            file = null
            // transferEnded pairs only with a completed open, so a close after a failed open sends
            // no end event.
            if (opened) {
                opened = false
                transferEnded()
            }
        }
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) {
            return 0
        } else if (bytesRemaining == 0L) {
            return C.RESULT_END_OF_INPUT
        }

        val file = file
        // Asks for no more than what remains; RandomAccessFile returns -1 at end of file, which is
        // returned unchanged and equals C.RESULT_END_OF_INPUT.
        val bytesRead = file?.read(buffer, offset, bytesRemaining.coerceAtMost(length.toLong()).toInt()).numberOrZero().toLong()
        if (bytesRead > 0) {
            // 解密 byte[] 数据
            PlayerHelper.decryptBuffer(buffer, offset, startPosition.toInt(), bytesRead.toInt(), encryptionType)
            // Both counters move only after a positive read, keeping the offset given to
            // decryption in step with the file position.
            startPosition += bytesRead
            bytesRemaining -= bytesRead
            bytesTransferred(bytesRead.toInt())
        }
        return bytesRead.toInt()
    }
}
