/*
 * Plays one audio URI through ExoPlayer and loops a millisecond range of it, reporting progress
 * within that range to a listener. The constructor builds and prepares the player paused and
 * requests audio focus. A private state code, separate from ExoPlayer's own state, gates every
 * action through isPlayable. Calls made before the player is ready are deferred: seekTo stores a
 * pending position and playRangeTime only marks the range active, and the ready callback applies
 * both. While playing, a repeating task runs updateProgress through the main thread, which seeks
 * back to the range start when playback leaves the range; realease stops, frees the player and
 * abandons focus.
 */
package app.media

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import androidx.annotation.UiThread
import app.player.PlayerHelper
import app.util.ContextHolder
import app.util.MainThreadUtils
import app.util.ScheduledExecutorUtils
import app.util2.longOrZero
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.jallarix.common.model.AudioRangeLooperPlayerListener
import com.jallarix.common.model.IAudioRangeLoopPlayer
import com.jallarix.common.util.LogRecorder
import java.util.concurrent.ScheduledFuture

internal class ExoAudioRangePlayer(
    val context: Context,
    mediaUri: Uri,
    requestHeaders: Map<String, String>?,
) : IAudioRangeLoopPlayer {

  /**
   * Holds a state code from the companion. With a non-null player, only READY, PLAYING, PAUSED and
   * RELEASE count as playable.
   */
  private var playerState = STATE_NONE
  private var player: ExoPlayer? = null
  private var listener: AudioRangeLooperPlayerListener? = null

  private fun isPlayable(): Boolean {
    return (player != null && playerState != STATE_ERROR && playerState != STATE_NONE && playerState != STATE_PREPARING)
  }

  private fun startPlayback() {
    if (isPlayable()) {
      player?.playWhenReady = true
      playerState = STATE_PLAYING
      startProgressTimer()
    }
  }

  private fun pausePlayback() {
    if (isPlayable()) {
      // Pauses only when the player is set to play, so the first READY with no range leaves
      // playerState at READY.
      if (player?.playWhenReady == true) {
        player?.pause()
        playerState = STATE_PAUSED
      }
    }
  }

  private var progressTask: ScheduledFuture<*>? = null

  private fun stopProgressTimer() {
    progressTask?.cancel(true)
    progressTask = null
  }

  private fun startProgressTimer() {
    // At most one repeating task. Each tick stops the timer once the state is no longer playing,
    // including after the end is reached with no active range.
    if (progressTask == null && playerState == STATE_PLAYING) {
      progressTask =
          ScheduledExecutorUtils.scheduleRepeating(
              {
                // The state is checked again inside the main-thread block, since it can change
                // between the tick and the moment the block runs.
                if (playerState != STATE_PLAYING) {
                  MainThreadUtils.runOnMainThread {
                    if (playerState != STATE_PLAYING) stopProgressTimer()
                  }
                } else {
                  try {
                    MainThreadUtils.runOnMainThread { updateProgress() }
                  } catch (ex: Exception) {
                    ex.printStackTrace()
                  }
                }
              },
              0,
              REFRESH_RATE_IN_MILLS,
          )
    }
  }

  @UiThread private fun getCurrentPositionMs() = if (isPlayable()) player!!.getCurrentPosition().toInt() else 0

  @UiThread
  private fun updateProgress() {
    val curPos: Int = getCurrentPositionMs()

    // Jump back to the range start once playback runs past the end or far before the start
    if (curPos > rangeEnd) {
      seekTo(rangeStart)
      listener?.onProgress(0f)
    } else if (curPos < rangeStart - 3000) {
      seekTo(rangeStart)
      listener?.onProgress(0f)
    } else listener?.let {
      // With range 1000..5000 at position 3000 this gives 2000/4000 = 0.5. Positions at or before
      // the start give 0.
      rangeProgress =
          if (curPos > rangeStart && rangeEnd > rangeStart) {
            (curPos - rangeStart).toFloat() / (rangeEnd - rangeStart).toFloat()
          } else {
            0f
          }
      it.onProgress(rangeProgress)
    }
  }

  private val playerListener =
      object : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {
          super.onPlaybackStateChanged(state)

          when (state) {
            Player.STATE_READY -> {
              // Acts only on the first READY after preparing; later READY states find the player
              // already playable and are ignored.
              if (!isPlayable()) {
                playerState = STATE_READY
                // A pending position of 0 counts as no pending seek.
                if (pendingSeek != 0) {
                  seekTo(pendingSeek)
                }
                // Starts a range requested before preparation finished, which was set while
                // startPlayback was still a no-op.
                if (rangeActive) {
                  startPlayback()
                } else {
                  pausePlayback()
                }
              }
            }
            Player.STATE_ENDED -> {
              // Loops the range by seeking back to its start.
              if (rangeActive) {
                seekTo(rangeStart)
              } else {
                playerState = STATE_RELEASE
              }
            }
          }
        }

        override fun onPlayerError(error: PlaybackException) {
          super.onPlayerError(error)
          playerState = STATE_ERROR
        }
      }

  /**
   * Leaves the range, then frees the player; afterwards a null player and state NONE make the
   * other calls do nothing.
   */
  override fun realease() {
    stop()
    player?.let {
      it.release()
      player = null
      playerState = STATE_NONE
    }

    val am = ContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    am.abandonAudioFocus(null)
  }

  override fun setPlayerListener(listener: AudioRangeLooperPlayerListener?) {
    this.listener = listener
  }

  private var rangeStart = 0
  private var rangeEnd = 0
  private var rangeProgress = 0f
  private var rangeActive = false
  private var pendingSeek = 0

  override fun seekTo(position: Int) {
    if (isPlayable()) {
      player!!.seekTo(position.toLong())
      pendingSeek = 0
    } else {
      pendingSeek = position
    }
  }

  override fun playRangeTime(startMs: Int, endMs: Int, seekToStart: Boolean) {
    rangeStart = startMs
    // Widens ranges shorter than 50 ms: playRangeTime(1000, 1020, …) sets rangeEnd to 1050.
    rangeEnd = if (endMs - startMs < MIN_LOOP_DURATION) {
      startMs + MIN_LOOP_DURATION
    } else {
      endMs
    }
    // Starts playback only if no range is active; a new range while looping just replaces the
    // bounds.
    if (!rangeActive) {
      startPlayback()
      rangeActive = true
    }
    if (seekToStart) {
      seekTo(startMs)
    }
  }

  override fun stop() {
    if (rangeActive) {
      pausePlayback()
      rangeActive = false
    }
  }

  override val rangePlayProgress: Float
    get() = rangeProgress

  override val duration: Int get() = (player?.getDuration()).longOrZero().toInt()

  /**
   * If building the player fails, the state is left at ERROR and player at null, so every later
   * call does nothing. Audio focus is requested in either case.
   */
  init {
    try {
      player = PlayerHelper.createPlayer(context, null, requestHeaders)

      player?.addListener(playerListener)
      val item = MediaItem.fromUri(mediaUri)
      player?.setMediaItem(item)
      player?.prepare()
      player?.playWhenReady = false
      playerState = STATE_PREPARING
    } catch (ex: Exception) {
      ex.printStackTrace()
      LogRecorder.recordException(ex)
      playerState = STATE_ERROR
      player?.release()
      player = null
    }

    val am = ContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
  }

  companion object {
    private const val STATE_NONE = 0
    private const val STATE_PREPARING = 1
    private const val STATE_READY = 2
    private const val STATE_PLAYING = 3
    private const val STATE_PAUSED = 4
    private const val STATE_ERROR = -1
    private const val STATE_RELEASE = 5

    private const val MIN_LOOP_DURATION = 50

    const val REFRESH_RATE_IN_MILLS: Long = 50
  }
}
