/*
 * Wraps an ExoPlayer in a styled player view and exposes it through IVideoView. setVideoUri
 * releases any current player, then builds and prepares a new one through PlayerHelper using the
 * stored request headers. The player listener turns ExoPlayer state changes and errors into
 * VideoPlayerListener callbacks. The flags playerReady, started, seeking and firstFrameRendered
 * are shared by every method: seeks and speed changes made before the first READY state are held
 * and applied when it arrives. startPlay enables playWhenReady and starts a repeating ticker that
 * reports progress on the main thread, and stopPlay or onVideoDestroy cancel that ticker. Headers
 * reach a player only if setRequestHeaders is called before setVideoUri.
 */
package com.jallarix.kankan.ui.view.exo

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.TextureView
import androidx.annotation.UiThread
import app.player.PlayerHelper
import app.util.MainThreadUtils
import app.util.ScheduledExecutorUtils
import app.util2.booleanOrFalse
import app.util2.longOrZero
import app.util2.numberOrZero
import app.util2.orElse
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.video.VideoSize
import com.jallarix.common.util.LogRecorder
import com.jallarix.kankan.model.IVideoView
import com.jallarix.kankan.model.TrackInfo
import com.jallarix.kankan.model.VideoPlayerListener
import com.jallarix.kankan.model.VideoPlayerStatus
import java.util.concurrent.ScheduledFuture
import kotlin.math.abs

class ExoVideoView(context: Context, attrs: AttributeSet?) : StyledPlayerView(context, attrs), IVideoView {

    /**
     * Fits the video inside the view, hides artwork and turns off the built-in controller UI.
     */
    init {
        setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
        setUseArtwork(false)
        setUseController(false)
    }

    /**
     * Filled on the current player's first READY state from PlayerHelper.getDurationOrFallback,
     * and reset to 0 by releasePlayer.
     */
    override var videoDuration: Long = 0
        private set
    override var videoUri: Uri? = null
        private set
    /**
     * Read only inside createPlayer, so a change takes effect at the next setVideoUri.
     */
    private var requestHeaders: Map<String, String>? = null

    /**
     * Becomes true on the current player's first STATE_READY and false in releasePlayer. While it
     * is false, seekTo queues its position, videoCurrentTime returns the cached value and
     * isPlaying returns false.
     */
    private var playerReady = false
    /**
     * Follows startPlay and stopPlay even when no player exists, and is copied into playWhenReady
     * once a player becomes ready.
     */
    private var started = false
    /**
     * Set by seekTo and cleared by the next READY state or by an error; each time it is cleared,
     * listeners get onSeekComplete.
     */
    private var seeking = false
    private var firstFrameRendered = false

    /**
     * Last position stored by reportProgress; it is returned while no player is ready and is reset
     * to 0 by releasePlayer.
     */
    private var cachedCurrentTime = 0L
    private var progressFuture: ScheduledFuture<*>? = null
    /**
     * Position sent in the last throttled onTimeChange, compared against in reportProgress.
     */
    private var lastReportedTime = 0L
    /**
     * A set, so adding the same listener twice registers it once; callbacks run in the set's own
     * iteration order.
     */
    private val listeners = HashSet<VideoPlayerListener>()

    private var playbackSpeed = 1.0f
    /**
     * -1 means no seek is waiting. A seekTo before readiness stores the position here, and the
     * first READY state consumes it. Errors, releases and real seeks clear it.
     */
    private var pendingSeekPosition = -1L

    private val playerListener = object : Player.Listener {

        override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
            super.onAudioAttributesChanged(audioAttributes)
        }

        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
            super.onMediaMetadataChanged(mediaMetadata)
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            when (playbackState) {
                Player.STATE_IDLE -> logDebug("state change -> idle")
                Player.STATE_BUFFERING -> logDebug("state change -> buffering")
                Player.STATE_READY -> {
                    // Computed before playerReady is set. Later READY states, for example after
                    // rebuffering or a seek, only finish a pending seek.
                    val isFirstReady = !playerReady
                    playerReady = true
                    // A READY state after a seek marks that seek as done and sends listeners the
                    // position the player now reports.
                    if (seeking) {
                        seeking = false
                        listeners.forEach {
                            it.onSeekComplete()
                            it.onTimeChange(videoCurrentTime, videoDuration.toLong())
                        }
                    }
                    if (isFirstReady) {
                        logDebug("state change -> first ready")
                        listeners.forEach { it.onPrepared() }
                        // playerReady is already true here, so the queued seekTo runs instead of
                        // queuing again. applyPlaybackSpeed also copies started into
                        // playWhenReady, so playback can begin if startPlay was called before the
                        // player was ready.
                        player?.let {
                            videoUri?.let { uri ->
                                videoDuration = PlayerHelper.getDurationOrFallback(it, uri).toLong()
                                listeners.forEach { listener -> listener.onDuration(videoDuration) }
                            }
                            applyPlaybackSpeed(playbackSpeed, it)
                            if (pendingSeekPosition >= 0) {
                                seekTo(pendingSeekPosition)
                                pendingSeekPosition = -1L
                            }
                        }
                    } else {
                        logDebug("state change -> ready")
                    }
                }

                Player.STATE_ENDED -> {
                    logDebug("state change -> ended")
                    listeners.forEach { it.onPlayComplete() }
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            // The same text goes to the debug log and, asynchronously, to LogRecorder.
            val msg = "MediaPlayer onError  errorCode=${error.errorCode}  errorCodeName=${error.errorCodeName}"
            logDebug(msg)
            LogRecorder.writeLogAsync("Common", msg)
            // Drops any queued seek and ends an open seek before the error is reported. stopPlay
            // then clears playWhenReady and the ticker, but only if playback had started. The
            // player itself is not released.
            pendingSeekPosition = -1L
            if (seeking) {
                seeking = false
                listeners.forEach {
                    it.onSeekComplete()
                    it.onTimeChange(videoCurrentTime, videoDuration.toLong())
                }
            }
            listeners.forEach {
                it.onError(
                    "${error.errorCodeName}：${error.cause?.message ?: ""}（${error.errorCode}）",
                    error
                )
            }
            stopPlay()
        }

        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            super.onPositionDiscontinuity(oldPosition, newPosition, reason)
            // Only seek-caused jumps are logged; other discontinuity reasons pass silently.
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                logDebug("PositionDiscontinuity  ${oldPosition.positionMs} -> ${newPosition.positionMs}")
            }
        }

        override fun onRenderedFirstFrame() {
            super.onRenderedFirstFrame()
            logDebug("onRenderedFirstFrame")
            // Ensures onVideoRenderingStart fires once per player; releasePlayer resets the guard
            // for the next one.
            if (!firstFrameRendered) {
                firstFrameRendered = true
                listeners.forEach { it.onVideoRenderingStart() }
            }
        }

        override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
            super.onSeekBackIncrementChanged(seekBackIncrementMs)
            logDebug("SeekBackIncrementChanged  seekBackIncrementMs = $seekBackIncrementMs")
        }

        override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
            super.onSeekForwardIncrementChanged(seekForwardIncrementMs)
            logDebug("onSeekForwardIncrementChanged  seekForwardIncrementMs = $seekForwardIncrementMs")
        }

        override fun onTracksChanged(tracks: Tracks) {
            super.onTracksChanged(tracks)
            logDebug("onTracksChanged")
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            super.onVideoSizeChanged(videoSize)
            // Forwards the decoded size in pixels unchanged.
            listeners.forEach { it.onVideoSizeChanged(videoSize.width, videoSize.height) }
        }
    }

    /**
     * No-op listener handed to PlayerHelper.createPlayer.
     */
    private val transferListener = object : TransferListener {
        override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {}
        override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {}
        override fun onBytesTransferred(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean, bytesTransferred: Int) {}
        override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {}
    }

    /**
     * Does nothing while a player exists or no uri is set. setVideoUri releases the old player
     * first so that a new one is built here. If creation fails, player ends up null.
     */
    private fun preparePlayer() {
        if (player != null) {
            return
        }
        val uri = videoUri ?: return
        val exoPlayer = createPlayer(uri)
        if (exoPlayer != null) {
            exoPlayer.setPlaybackSpeed(playbackSpeed)
            exoPlayer.addListener(playerListener)
        }
        player = exoPlayer
    }

    /**
     * PlayerHelper may return null, which the safe calls tolerate. If setting the item or
     * preparing throws, the half-built player is released, playback is stopped, listeners get
     * onError, and null is returned.
     */
    private fun createPlayer(uriData: Uri): ExoPlayer? {
        val exoPlayer = PlayerHelper.createPlayer(context, transferListener, requestHeaders)
        try {
            val mediaItem = MediaItem.fromUri(uriData)
            exoPlayer?.setMediaItem(mediaItem)
            exoPlayer?.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
            LogRecorder.recordException(e)
            exoPlayer?.release()
            stopPlay()
            listeners.forEach { it.onError("create player failed", e) }
            return null
        }
        return exoPlayer
    }

    override fun addPlayerListener(lis: VideoPlayerListener) {
        listeners.add(lis)
    }

    /**
     * A null info disables audio. A blank language selects the audio group whose id, as
     * allAudioTrackInfos gives it, equals trackIndexOrId. Any other language clears overrides and
     * sets that as the preferred language.
     */
    override fun changeAudioTrack(info: TrackInfo?) {
        // Without a player the call is ignored.
        player?.let { exoPlayer ->
            val builder = if (info == null) {
                exoPlayer.trackSelectionParameters.buildUpon()
                    .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true)
                    .clearOverrides()
            } else {
                if (info.language.isNullOrBlank()) {
                    // Derives each group's id the same way allAudioTrackInfos does: the first
                    // format's id parsed as an Int, else the group's index in currentTracks.
                    // Example: a format id "2" gives "2", and a non-numeric id on the group at
                    // index 1 gives "1". If nothing matches, the parameters stay as they are. The
                    // early return skips the shared build at the end.
                    val mTrackSelector = (exoPlayer as ExoPlayer).trackSelector as DefaultTrackSelector
                    val selectionInfo = mTrackSelector.currentMappedTrackInfo
                    val audios = selectionInfo?.getTrackGroups(C.TRACK_TYPE_AUDIO)
                    val size = audios?.length.numberOrZero()
                    if (size > 0) {
                        for (i in 0 until size) {
                            val trackGroup = audios?.get(i)!!
                            val groupIdx = exoPlayer.currentTracks.groups.indexOfFirst { it.mediaTrackGroup == trackGroup }
                            val id = trackGroup.getFormat(0).id?.toIntOrNull().orElse(groupIdx).toInt()
                            if (id.toString() == info.trackIndexOrId) {
                                // Every matching group sets an override, and setOverrideForType
                                // replaces any earlier override of the same type, so the last
                                // match wins.
                                exoPlayer.trackSelectionParameters = exoPlayer.trackSelectionParameters.buildUpon()
                                    .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false)
                                    .setOverrideForType(TrackSelectionOverride(trackGroup, 0))
                                    .build()
                            }
                        }
                    }
                    return
                } else {
                    // Clearing overrides stops an earlier per-group choice from pinning the
                    // selection over the preferred language.
                    exoPlayer.trackSelectionParameters.buildUpon()
                        .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false)
                        .clearOverrides()
                        .setPreferredAudioLanguages(info.language)
                }
            }
            // Applies the builder from the null-info and language branches.
            exoPlayer.trackSelectionParameters = builder.build()
        }
    }

    override fun disableVolume() {
        // Mutes without changing the stored volume elsewhere; enableVolume restores full volume 1.
        player?.setVolume(0f)
    }

    override fun enableVolume() {
        player?.setVolume(1f)
    }

    override val allAudioTrackInfos: List<TrackInfo> get() {
        // Gives one entry per audio group that has tracks, described by that group's first format.
        // The list is empty when there is no player.
        val ret = ArrayList<TrackInfo>(4)
        val player = player
        val tracks = player?.currentTracks ?: return ret
        if (tracks.isTypeSupported(C.TRACK_TYPE_AUDIO)) {
            tracks.groups.forEachIndexed { trackGroupIdx, trackGroup ->
                if (trackGroup.type == C.TRACK_TYPE_AUDIO) {
                    if (trackGroup.length > 0) {
                        val format = trackGroup.getTrackFormat(0)
                        val id = format.id?.toIntOrNull().orElse(trackGroupIdx).toInt()
                        val language = format.language
                        val ti = TrackInfo(C.TRACK_TYPE_AUDIO, language, id.toString())
                        ret.add(ti)
                    }
                }
            }
        }
        return ret
    }

    override val currentFrame: Bitmap? get() {
        // Only a TextureView surface can give a bitmap; any other surface type yields null.
        return videoSurfaceView?.let { (it as? TextureView)?.bitmap }
    }

    override val selectedAudioTrackInfo: TrackInfo? get() {
        var ti: TrackInfo? = null
        val tracks = player?.currentTracks ?: return ti
        if (tracks.isTypeSupported(C.TRACK_TYPE_AUDIO)) {
            // Returns the first selected audio group, using the same id rule as
            // allAudioTrackInfos; the return inside the inline forEachIndexed exits the getter.
            tracks.groups.forEachIndexed { trackGroupIdx, trackGroup ->
                if (trackGroup.type == C.TRACK_TYPE_AUDIO) {
                    if (trackGroup.length > 0 && trackGroup.isSelected) {
                        val format = trackGroup.getTrackFormat(0)
                        val id = format.id?.toIntOrNull().orElse(trackGroupIdx).toInt()
                        val language = format.language
                        ti = TrackInfo(C.TRACK_TYPE_AUDIO, language, id.toString())
                        return ti
                    }
                }
            }
        }
        return ti
    }

    override val speed: Float get() {
        return playbackSpeed
    }

    override val videoCurrentTime: Long get() {
        // Falls back to cachedCurrentTime until the player is ready, so callers never see the
        // position of an unprepared player.
        return if (player == null || !playerReady) {
            cachedCurrentTime
        } else {
            player?.currentPosition.longOrZero()
        }
    }

    override val videoPlayerStatus: VideoPlayerStatus get() {
        // A snapshot that initVideoPlayerStatus can later replay.
        return VideoPlayerStatus().apply {
            isStarted = this@ExoVideoView.isStarted
            videoUri = this@ExoVideoView.videoUri
            currentTime = videoCurrentTime
            duration = this@ExoVideoView.videoDuration
            speed = playbackSpeed
            audioTrackInfo = selectedAudioTrackInfo
        }
    }

    override fun initVideoPlayerStatus(status: VideoPlayerStatus?) {
        // A null status or a null uri does nothing. Otherwise a new player is built, the seek is
        // queued because it is not ready yet, and the speed is stored. The audio track is restored
        // only by language, through the preferred-language branch of changeAudioTrack.
        if (status?.videoUri != null) {
            setVideoPath(status.videoUri.toString())
            if (status.currentTime > 0) {
                seekTo(status.currentTime)
            }
            setSpeed(status.speed)
            val audoLan = status.audioTrackInfo?.language
            if (!audoLan.isNullOrBlank()) {
                changeAudioTrack(status.audioTrackInfo)
            }
        }
    }

    override val isPlaying: Boolean get() {
        // Reports false before readiness; any exception while querying the player is printed and
        // treated as not playing.
        if (player == null || !playerReady) {
            return false
        }
        return try {
            player?.isPlaying.booleanOrFalse()
        } catch (t: Throwable) {
            t.printStackTrace()
            false
        }
    }

    override val isSeekable: Boolean get() {
        return player?.isCurrentMediaItemSeekable.booleanOrFalse()
    }

    override val isSeeking: Boolean get() {
        return seeking
    }

    override val isStarted: Boolean get() {
        return started
    }

    /**
     * Sets started to false without clearing playWhenReady or sending onStop, because the player
     * is already released and listeners are cleared afterwards.
     */
    override fun onVideoDestroy() {
        releasePlayer()
        started = false
        stopProgressTicker()
        listeners.clear()
    }

    /**
     * Pause, resume, start and stop delegate to the view's onPause/onResume and leave started,
     * playWhenReady and the ticker unchanged.
     */
    override fun onVideoPause() {
        onPause()
    }

    override fun onVideoResume() {
        onResume()
    }

    override fun onVideoStart() {
        onResume()
    }

    override fun onVideoStop() {
        onPause()
    }

    override fun seekTo(position: Long) {
        // Example: when ready at 5000, seekTo(5000) does nothing. seekTo(8000) sets seeking and
        // sends onSeekStart(5000, 8000) and onTimeChange(8000, duration) right away, before the
        // player confirms with READY.
        if (player != null && playerReady) {
            pendingSeekPosition = -1L
            val lastCurTime = videoCurrentTime
            if (lastCurTime != position) {
                seeking = true
                player?.seekTo(position)
                listeners.forEach {
                    it.onSeekStart(lastCurTime, position)
                    it.onTimeChange(position, videoDuration.toLong())
                }
                logDebug("seekTo  $position  $lastCurTime -> $position  afterCurrentTime=$videoCurrentTime")
            }
        } else {
            // Before readiness only the latest position is kept; the first READY state applies it.
            pendingSeekPosition = position
        }
    }

    override fun setRequestHeaders(map: Map<String, String>?) {
        requestHeaders = map
    }

    override fun setSpeed(speed: Float): Boolean {
        // An unchanged speed sends no callback. A new speed is applied now if the player is ready,
        // otherwise on the first READY state. The result is always true.
        if (playbackSpeed != speed) {
            playbackSpeed = speed
            val player = player
            if (player != null && playerReady) {
                applyPlaybackSpeed(speed, player)
            }
            listeners.forEach { it.onSpeedChanged(playbackSpeed) }
        }
        return true
    }

    override fun setVideoPath(path: String) {
        setVideoUri(Uri.parse(path))
    }

    override fun setVideoUri(uri: Uri) {
        // The uri must be stored before preparePlayer, which reads it. started is kept, so the new
        // player's playWhenReady is synced at its first READY state.
        videoUri = uri
        releasePlayer()
        preparePlayer()
        for (it in listeners) {
            it.onSetUri()
        }
    }

    override fun startPlay() {
        // Repeated calls do nothing. started must be true before startProgressTicker, which
        // refuses to schedule otherwise.
        if (!started) {
            player?.playWhenReady = true
            started = true
            startProgressTicker()
            listeners.forEach { it.onStart() }
        }
    }

    override fun stopPlay() {
        // Repeated calls do nothing; the ticker is cancelled before listeners hear onStop.
        if (started) {
            player?.playWhenReady = false
            started = false
            stopProgressTicker()
            listeners.forEach { it.onStop() }
        }
    }

    /**
     * 同步当前进度，只有在进度变化超过阈值时才通知监听器。
     */
    @UiThread
    private fun reportProgress() {
        // cachedCurrentTime is updated on every tick even when no callback is sent.
        val newTime = videoCurrentTime
        cachedCurrentTime = newTime
        val deltaValue = 10L
        // Example: with lastReportedTime 1000, a new time of 1008 sends nothing and 1011 sends
        // onTimeChange. A backward jump of more than 10 also reports.
        if (abs(newTime - lastReportedTime) > deltaValue) {
            val duration = videoDuration.toLong()
            listeners.forEach { it.onTimeChange(newTime, duration) }
            lastReportedTime = newTime
        }
    }

    /**
     * 启动进度轮询：每 20 个周期单位调度一次，已停止播放时自行停止，否则在主线程上报进度。
     */
    private fun startProgressTicker() {
        // The null check prevents a second ticker from running; the schedule starts with no
        // initial delay.
        if (progressFuture == null && started) {
            progressFuture = ScheduledExecutorUtils.scheduleRepeating({
                // Runs on the executor thread. When started has already turned false, the ticker
                // asks the main thread to cancel it instead of reporting progress.
                if (!started) {
                    // started is checked again on the main thread, so a startPlay that lands
                    // before this posted task runs keeps its new ticker.
                    MainThreadUtils.runOnMainThread { if (!started) stopProgressTicker() }
                } else {
                    MainThreadUtils.runOnMainThread { reportProgress() }
                }
            }, 0L, 20L)
        }
    }

    /**
     * 停止进度轮询。
     */
    private fun stopProgressTicker() {
        progressFuture?.let {
            // cancel(true) may interrupt a running tick. Clearing the field lets
            // startProgressTicker schedule again.
            it.cancel(true)
            progressFuture = null
        }
    }

    /**
     * 设置底层倍速，并重新同步 playWhenReady。
     */
    private fun applyPlaybackSpeed(speed: Float, player: Player) {
        // Sets the speed on the given player, but applyPlayWhenReady writes to the view's current
        // player property.
        player.setPlaybackSpeed(speed)
        applyPlayWhenReady()
    }

    /**
     * 按当前是否已开始播放同步底层 playWhenReady。
     */
    private fun applyPlayWhenReady() {
        player?.playWhenReady = started
    }

    private fun releasePlayer() {
        val old = player
        // player is cleared before stop and release, so getters see null while the old instance
        // shuts down. Failures are logged and swallowed.
        player = null
        try {
            old?.stop()
            old?.release()
        } catch (e: Exception) {
            e.printStackTrace()
            LogRecorder.recordException(e)
        }
        // Resets per-player state so the next player gets a fresh first READY state and
        // first-frame callback; started and listeners are left unchanged.
        playerReady = false
        videoDuration = 0
        pendingSeekPosition = -1L
        cachedCurrentTime = 0L
        firstFrameRendered = false
    }

    private fun logDebug(s: String) {
        // Logs at warning level under a fixed tag.
        Log.w("ExoVideoView", "ExoVideoView  $s")
    }

}
