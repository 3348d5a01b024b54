package com.jallarix.common.model

/**
 * Plays a range of an audio file over and over (the subtitle editor's line player).
 */
interface IAudioRangeLoopPlayer {
    fun realease()
    fun setPlayerListener(listener: AudioRangeLooperPlayerListener?)
    fun seekTo(position: Int)
    fun playRangeTime(startMs: Int, endMs: Int, seekToStart: Boolean)
    fun stop()
    val rangePlayProgress: Float
    val duration: Int
}
