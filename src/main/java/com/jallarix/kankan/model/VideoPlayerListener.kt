/*
 * Declares callbacks for player events: lifecycle, progress with time and duration, errors, video
 * size, seek start and completion, and speed changes.
 */
package com.jallarix.kankan.model

interface VideoPlayerListener {

    fun onDuration(duration: Long)
    fun onStop()
    fun onStart()
    fun onPlayComplete()
    fun onPrepared()
    fun onSetUri()
    fun onTimeChange(currentTime: Long, duration: Long)
    fun onError(message: String, e: Exception?)
    fun onVideoRenderingStart()
    fun onVideoSizeChanged(width: Int, height: Int)
    fun onSeekStart(fromPos: Long, toPos: Long)
    fun onSeekComplete()
    fun onSpeedChanged(speed: Float)
}
