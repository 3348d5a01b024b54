/*
 * Finds a media URI's duration in milliseconds, first from MediaMetadataRetriever metadata. If
 * that gives less than 1, it prepares a MediaPlayer instead; a null URI, or failure of both, gives
 * 0.
 */
package app.media

import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import androidx.annotation.Nullable
import app.util.ContextHolder

object VideoDurationProbe {
  @Nullable
  fun getDurationMs(videoUri: Uri?) = when {
    videoUri != null -> {
      val duration = getDurationWithRetriever(videoUri.toString())
      if (duration < 1) getDurationWithMediaPlayer(videoUri.toString()) else duration
    }
    else -> 0
  }

  @Nullable
  private fun getDurationWithRetriever(videoUri: String?): Int {
    if (!videoUri.isNullOrBlank()) {
      val retriever = MediaMetadataRetriever()
      try {
        retriever.setDataSource(ContextHolder.getContext(), Uri.parse(videoUri))
        // A missing or non-numeric duration throws here and is caught, which returns 0 and
        // triggers the MediaPlayer fallback.
        return  retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toInt()

      } catch (ex:Exception) {
        ex.printStackTrace()
      } finally {
        retriever.release()
      }
    }
    return 0

  }

  @Nullable
  private fun getDurationWithMediaPlayer(videoUri: String?): Int {
    if (!videoUri.isNullOrBlank()) {
      val mp = MediaPlayer()
      try {
        mp.setDataSource(videoUri)
        // prepare() is synchronous, so it blocks the calling thread until the source is loaded.
        mp.prepare()
        return  mp.getDuration()

      } catch (ex: Exception) {
        ex.printStackTrace()
      } finally {
        mp.release()
      }
    }
    return 0
  }
}
