package app.media

import android.content.Context
import android.content.Intent
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.view.KeyEvent
import app.util.AppLogger
import app.util.EventBusUtils
import com.jallarix.kankan.model.EventPlayerCtrlNext
import com.jallarix.kankan.model.EventPlayerCtrlPause
import com.jallarix.kankan.model.EventPlayerCtrlPlay
import com.jallarix.kankan.model.EventPlayerCtrlPlayOrPause
import com.jallarix.kankan.model.EventPlayerCtrlPre

/**
 * Receives the headset and media buttons through a media session while started, and posts them
 * to the player as EventPlayerCtrl* events. The tag names the session and prefixes the log lines.
 */
class HeadsetController(private val context: Context, private val tag: String) {
    private var session: MediaSession? = null

    fun start() {
        if (session != null) return
        session = MediaSession(context, tag).apply {
            setCallback(object : MediaSession.Callback() {
                override fun onMediaButtonEvent(mediaButtonIntent: Intent): Boolean {
                    val event = mediaButtonIntent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                    // Only the key press counts, so one click gives one event.
                    if (event == null || event.action != KeyEvent.ACTION_DOWN) return true
                    AppLogger.logDebug("$tag  service  media button  ${event.keyCode}")
                    return onMediaKey(event.keyCode)
                }
            })
            setPlaybackState(
                PlaybackState.Builder()
                    .setActions(PlaybackState.ACTION_PLAY_PAUSE or PlaybackState.ACTION_SKIP_TO_NEXT or PlaybackState.ACTION_SKIP_TO_PREVIOUS)
                    .setState(PlaybackState.STATE_PLAYING, 0L, 1f)
                    .build()
            )
            isActive = true
        }
    }

    fun stop() {
        session?.let {
            it.isActive = false
            it.release()
        }
        session = null
    }

    private fun onMediaKey(keyCode: Int): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY -> EventBusUtils.post2(EventPlayerCtrlPlay())
            KeyEvent.KEYCODE_MEDIA_PAUSE -> EventBusUtils.post2(EventPlayerCtrlPause())
            KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> EventBusUtils.post2(EventPlayerCtrlPlayOrPause())
            KeyEvent.KEYCODE_MEDIA_NEXT -> EventBusUtils.post2(EventPlayerCtrlNext())
            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> EventBusUtils.post2(EventPlayerCtrlPre())
            else -> return false
        }
        return true
    }
}
