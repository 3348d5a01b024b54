/*
 * Declares a video player contract: a source is set by URI or path, with optional request headers,
 * then playback is started, seeked, sped up and stopped while state, position, duration and a
 * frame snapshot are read back. Lifecycle hooks mirror host start, resume, pause, stop and
 * destroy, and listeners and a VideoPlayerStatus can be attached. Audio tracks can be listed and
 * switched.
 */
package com.jallarix.kankan.model

import android.graphics.Bitmap
import android.net.Uri
import androidx.annotation.UiThread

interface IVideoView {
    fun setVideoUri(uri: Uri)
    fun setVideoPath(path: String)

    fun setRequestHeaders(headers: Map<String, String>?)

    val videoUri: Uri?
    val videoDuration: Long

    val isSeekable: Boolean

    val isStarted: Boolean
    val isPlaying: Boolean
    val isSeeking: Boolean
    fun seekTo(targetTimeMs: Long)

    @get:UiThread
    val videoCurrentTime: Long
    val currentFrame: Bitmap?
    fun startPlay()
    fun stopPlay()
    fun onVideoStart()

    fun onVideoResume()
    fun onVideoPause()
    fun onVideoStop()
    fun onVideoDestroy()

    fun addPlayerListener(l: VideoPlayerListener)

    fun initVideoPlayerStatus(videoPlayerStatus: VideoPlayerStatus?)
    val videoPlayerStatus: VideoPlayerStatus
    fun enableVolume()
    fun disableVolume()

    fun setSpeed(speed: Float): Boolean
    val speed: Float

    // ----为音频切换音轨所进行的方法-----
    val allAudioTrackInfos: List<TrackInfo>

    /**
     * Nullable, so callers must handle having no selected track.
     */
    val selectedAudioTrackInfo: TrackInfo?

    // 用于控制当前的视频播放器切换音轨道
    fun changeAudioTrack(trackInfo: TrackInfo?)
}
