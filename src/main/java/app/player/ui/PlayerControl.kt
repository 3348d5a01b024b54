/*
 * Minimal playback surface for the player: transport calls, position and duration as ints, and
 * speed.
 */
package app.player.ui

public interface PlayerControl {
    fun play()
    fun pause()
    fun stop()
    fun reset()
    fun getDuration(): Int

    fun getCurrentPosition(): Int
    fun seekTo(timeInMillis: Int)
    fun getSpeed(): Float
    fun setPlaybackSpeed(speed: Float)
}
