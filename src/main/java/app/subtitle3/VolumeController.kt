package app.subtitle3

import android.content.Context
import android.media.AudioManager
import app.util.ContextHolder

/**
 * Raises or lowers the media volume by a number of steps, showing the system volume bar.
 */
object VolumeController {

    fun volumeUp(step: Int) = adjust(step)

    fun volumeDown(step: Int) = adjust(-step)

    private fun adjust(delta: Int) {
        val audio = ContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val volume = (audio.getStreamVolume(AudioManager.STREAM_MUSIC) + delta).coerceIn(0, max)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI)
    }
}
