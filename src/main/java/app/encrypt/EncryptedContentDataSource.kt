/*
 * Opens a content uri through the ContentResolver and returns an input stream already advanced to
 * the requested position, together with the number of bytes left. Both go to the base class
 * EncryptedStreamDataSource, which is constructed as a non-network source with the given
 * encryption type.
 */
package app.encrypt

import android.content.Context
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.upstream.DataSourceException
import com.google.android.exoplayer2.upstream.DataSpec
import java.io.InputStream

/**
 * Reads a content:// uri through the ContentResolver and decrypts each chunk in place, using the
 * chunk's absolute offset in the file.
 */
class EncryptedContentDataSource(
    private val context: Context,
    /** 加密类型 */
    encryptionType: Int
) : EncryptedStreamDataSource(/* isNetwork= */ false, encryptionType) {

    override fun openStream(dataSpec: DataSpec): Pair<InputStream, Long> {
        val fd = context.contentResolver.openAssetFileDescriptor(dataSpec.uri, "r")
            ?: throw DataSourceException("Could not open ${dataSpec.uri}", null, PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND)
        val stream = fd.createInputStream()
        // skip can stop short at the end of the file, so a position past the end fails with a
        // read-position error. The stream is closed first so the descriptor is released.
        if (stream.skip(dataSpec.position) < dataSpec.position) {
            stream.close()
            throw DataSourceException(null, null, PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE)
        }
        // An unknown descriptor length, which is negative, gives LENGTH_UNSET. Otherwise a
        // 1000-byte file opened at 400 leaves 600.
        return stream to if (fd.length >= 0) fd.length - dataSpec.position else C.LENGTH_UNSET.toLong()
    }
}
