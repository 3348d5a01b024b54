/*
 * Plays one video (a local file, a course episode, or a network URL, chosen by the "MediaType"
 * intent extra) and keeps it in step with a subtitle list driven by the SubTitlePlayer presenter.
 * onCreate turns the intent into playInfo, or into resourceDetail plus episode, installs the
 * control-panel callback and calls setupPlayerForMediaType. That leads to setPlayInfo, whose
 * loadPlayInfo creates the ExoVideoView, restores the saved position and binds PlayerService, and
 * whose loadSubtitles loads the subtitles in the background. The player listener feeds time
 * changes to the presenter, periodically writes progress through VideoPlayDao and
 * RecentlyWatchDao, and refreshes the service notification on state changes. EventBus events from
 * the notification, subtitle screens, downloads and purchases are routed to presenter calls, and
 * the lifecycle callbacks forward to the video view before onDestroy writes final progress.
 */
package com.zenberia.gsxb.ui.activity

import app.util.ActivityStack
import app.util.AppLauncher
import app.util.AppLogger
import app.util.BitmapUtils
import app.util.EventBusUtils
import app.util.FileUtils2
import app.util.MainThreadUtils
import app.util.StringUtils2

import app.databinding.ActivityPlayerBinding

import database.RecentlyWatchDao
import database.VideoPlayDao

import app.config.ResourceDetailCache

import app.subtitle.SubTitlePlayer
import app.subtitle.index.SubTitleFrameDao

import app.popup.DialogHelper

import app.subtitle.ui.SubTitleFrameView

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView

import com.solratra.common.ui.activity.base.BaseMvpActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valvotix.jni.VipNative
import com.valvotix.logic.AccountManager
import com.valvotix.model.EventAccountChanged
import com.zenberia.gsxb.R
import com.zenberia.gsxb.logic.VipFuncManager
import com.zenberia.gsxb.model.EventExportEpisodeAudio
import com.zenberia.gsxb.model.EventExportEpisodeSubtitle
import com.zenberia.gsxb.model.EventGsDownloadInfoUpdated
import com.zenberia.gsxb.model.EventKannMediaPurchase
import com.zenberia.gsxb.model.GSEpisode
import com.zenberia.gsxb.model.GSResourceDetail
import com.zenberia.gsxb.model.MediaPlayInfo
import com.zenberia.gsxb.model.RecentlyWatchRecord
import com.zenberia.gsxb.model.VideoLocalFileInfo
import com.zenberia.gsxb.model.VideoPlayRecord
import com.zenberia.gsxb.model.VideoUrlInfo
import com.zenberia.gsxb.service.PlayerService
import com.jallarix.common.model.EventActivityClicked
import com.jallarix.common.model.EventGoToPlayLine
import com.jallarix.common.model.EventPauseVideoBecauseCover
import com.jallarix.common.model.EventSubTitleFrameIndexUpdated
import com.jallarix.common.model.EventSubTitleFrameUpdated
import com.jallarix.common.model.EventSubTitleItemClicked
import com.jallarix.common.model.EventSubtitleFileModified
import com.jallarix.common.model.EventSubtitleFileRenamed
import com.jallarix.common.model.EventVipInfoChanged
import com.jallarix.common.model.LineVisible
import com.jallarix.common.model.PlayRecycleMode
import com.jallarix.common.model.Result
import com.jallarix.common.model.SubTitleFrame
import com.jallarix.common.ui.activity.subtitle.SubTitleNoteListActivity
import com.jallarix.common.ui.activity.subtitle.SubtitleEditListActivity
import com.jallarix.common.ui.view.VerticalChoiceButtonView
import com.jallarix.kankan.model.EventChangeAudioTrack
import com.jallarix.kankan.model.EventChangePlayerSubtitleListCollect
import com.jallarix.kankan.model.EventEditCurrentPlayerSubtitle
import com.jallarix.kankan.model.EventEpisodePositionChanged
import com.jallarix.kankan.model.EventPlayerCtrlNext
import com.jallarix.kankan.model.EventPlayerCtrlPause
import com.jallarix.kankan.model.EventPlayerCtrlPlay
import com.jallarix.kankan.model.EventPlayerCtrlPlayOrPause
import com.jallarix.kankan.model.EventPlayerCtrlPre
import com.jallarix.kankan.model.EventPlayerCollectFrame
import com.jallarix.kankan.model.EventPlayerNextFrame
import com.jallarix.kankan.model.EventPlayerPreFrame
import com.jallarix.kankan.model.EventSingleLoopRepeatNum
import com.jallarix.kankan.model.EventStartOrStopPlayer
import com.jallarix.kankan.model.EventSubtitleLineVisibleChanged
import com.jallarix.kankan.model.EventVideoTranscodeStart
import com.jallarix.kankan.model.IVideoView
import com.jallarix.kankan.model.TimeRange
import com.jallarix.kankan.model.VideoPlayerListener
import com.jallarix.kankan.ui.view.exo.ExoVideoView

import java.io.File

import org.apache.commons.io.FileUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread

import app.media.SubtitleExporter
import app.config2.AppSettings
import app.subtitle3.JsonHelper
import app.subtitle3.VolumeController
import app.subtitle3.SubtitleFileManager
import app.subtitle3.TapCounter
import app.subtitle3.LongPressRepeater
import app.ui.input.ExamWordDialog
import toast.ToastHelper
import config2.SpeedConfig
import config2.StoragePaths
import app.storage.LanguageConfig
import language.SubtitleConfig
import offline.words.showMaterialDialog
import app.player.ui.PlaybackController
import app.player.PlayerHelper
import support.doAsyncSingleThread
import support.openBuyVip

class PlayerActivity : BaseMvpActivity<SubTitleFrameView, SubTitlePlayer>(), SubTitleFrameView {
    /**
     * Selects the playback source: 0 is a local file (LocalFileVideo extra), 1 is a course episode
     * (MediaInfo and MediaEpisode extras), 2 is a network URL (UrlVideo extra). onCreate and
     * setupPlayerForMediaType finish the activity for any other value.
     */
    private var mediaType: Int = 0
    var localFileInfo: VideoLocalFileInfo? = null
    var resourceDetail: GSResourceDetail? = null
    /**
     * Set only when loadEpisodes fails to fetch the course detail; a null cause is wrapped in an
     * Exception carrying the error message.
     */
    var loadError: Throwable? = null
    private var urlInfo: VideoUrlInfo? = null
    var episode: GSEpisode? = null
    /**
     * Stamped with the current time when loadPlayInfo hands a path to the video view, and reset to
     * 0 when the player reports it is prepared.
     */
    private var playStartTime: Long = 0
    private var videoView: IVideoView? = null
    private var playInfo: MediaPlayInfo? = null
    lateinit var binding: ActivityPlayerBinding
    /**
     * True from the bind request until either connection callback runs, so bindService does not
     * issue a second bind while one is pending.
     */
    private var serviceBindRequested: Boolean = false
    private var playerService: PlayerService.PlayerBinder? = null
    /**
     * Snapshot taken in onPause, used by setVideoCover as a cover image. saveWatchProgress clears
     * it after every background run, so one snapshot feeds at most one cover.
     */
    private var lastFrame: Bitmap? = null
    /**
     * Records whether onPause stopped a running video, so onResume restarts playback only in that
     * case.
     */
    var wasPlayingOnPause: Boolean = false
    /**
     * Set just before leaving in portrait, so onPause stops playback even when the
     * pause-on-background setting is off.
     */
    var backPressed: Boolean = false
    /**
     * Time of the last ACTION_DOWN, used by dispatchTouchEvent to tell a short tap from a long
     * press.
     */
    private var lastTouchTime: Long = 0
    /**
     * Hold flags keep the key's auto-repeated key-down events from restarting the long-press
     * repeater; onKeyUp clears them.
     */
    private var volumeDownHeld = false
    private var volumeUpHeld = false
    /**
     * Position in milliseconds at which setRange last refreshed the notification. The notification
     * frame events reset it to 0 so the next setRange refreshes again.
     */
    private var lastPlayPosition = 0

    /**
     * Stores the binder when the service connects and pushes the current notification at once; on
     * disconnect the binder is dropped, so updatePlayerService becomes a no-op.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            serviceBindRequested = false
            // The binder is expected to be PlayerService's own PlayerBinder; any other binder type
            // would make this cast throw.
            playerService = binder as PlayerService.PlayerBinder?
            updatePlayerService()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            serviceBindRequested = false
            playerService = null
        }
    }

    // 音量减键：单击调低音量，连击播放上一句
    private val volumeDownRepeater: TapCounter = object : TapCounter() {
        // A single tap lowers the volume by 3. Two or more taps seek to the previous subtitle
        // line, posted to the main thread before the presenter is touched.
        override fun onTapsCompleted(count: Int) {
            if (count == 1) {
                VolumeController.volumeDown(3)
            } else {
                MainThreadUtils.runOnMainThread(Runnable { presenter.seekPreviousSubtitle() })
            }
        }
    }

    // 音量加键：单击调高音量，连击播放下一句
    private val volumeUpRepeater: TapCounter = object : TapCounter() {
        // Mirror of the volume-down counter: a single tap raises the volume by 3, and more taps
        // seek to the next subtitle line on the main thread.
        override fun onTapsCompleted(count: Int) {
            if (count == 1) {
                VolumeController.volumeUp(3)
            } else {
                MainThreadUtils.runOnMainThread(Runnable { presenter.seekForwardSubtitle() })
            }
        }
    }
    /**
     * Long-press repeaters are started on the first key-down and stopped on key-up by onKeyDown
     * and onKeyUp.
     */
    private val volumeDownHoldRepeater: LongPressRepeater = VolumeDownRepeater()
    private val volumeUpHoldRepeater: LongPressRepeater = VolumeUpRepeater()
    /**
     * Mirrors whether the controls are unlocked. It starts true so the first pausePlayback in
     * setupPlayerForMediaType actually locks them; pausePlayback and resumePlayback change it
     * together with controlsLocked.
     */
    var isPlayingFlag: Boolean = true
    /**
     * Index of the subtitle frame last passed to animateFrame; -1 means none, so the next
     * animateFrame call always refreshes the notification.
     */
    var currentFrameIndex: Int = -1

    /**
     * For local files only, unlocks the controls once the device reports VIP status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventVipInfoChanged) {
        if (mediaType == 0 && VipNative.isVip(this)) {
            resumePlayback()
        }
    }

    /**
     * Acts only while the controls are locked and a non-blank token exists. It asks the course
     * whether it is free or purchased: on true it unlocks and starts playback 100 ms later, and on
     * error it unlocks without starting. Nothing happens when resourceDetail is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventAccountChanged) {
        if (!isPlayingFlag) {
            val token = AccountManager.getAccount()?.token
            if (!token.isNullOrBlank()) {
                resourceDetail?.isFreeOrPurchased(object : Result<Boolean> {
                    override fun onResult(result: Boolean) {
                        if (result) {
                            resumePlayback()
                            binding.controlView.postDelayed({ presenter.startPlayback() }, 100L)
                        }
                    }

                    override fun onError(s: String?, e: Throwable?) {
                        resumePlayback()
                    }
                })
            }
        }
    }

    /**
     * Handled only when the event's URI equals the current video URI. The track switch is skipped
     * when the requested track is already selected, and playback is started if the presenter's
     * view is not playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventChangeAudioTrack) {
        if (videoView != null) {
            if (event.playVideoUri == playInfo?.videoUri) {
                if (event.trackInfo != videoView?.selectedAudioTrackInfo) {
                    videoView?.changeAudioTrack(event.trackInfo)
                }
                if (!presenter.isViewStarted()) {
                    presenter.startPlayback()
                }
            }
        }
    }

    /**
     * Exports only for the episode currently shown; a missing audio URL is passed on as an empty
     * string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventExportEpisodeAudio) {
        val episode = this.episode
        if (episode != null && episode.id == event.episodeId) {
            SubtitleExporter.saveAudioFile(this, episode.audioUrl ?: "", getAudioFileName(episode), null)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventChangePlayerSubtitleListCollect) {
        presenter.toggleOnlyCollected()
    }

    /**
     * Writes the presenter's subtitle lines under subtitleExportName, only when the event names
     * the current episode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventExportEpisodeSubtitle) {
        val episode = this.episode
        if (episode != null && episode.id == event.episodeId) {
            SubtitleExporter.exportSubtitles(this, presenter.getSubLines(), subtitleExportName)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventPlayerCtrlNext) {
        presenter.seekForwardSubtitle()
    }

    /**
     * When a download with status 2 belongs to the current episode, the path is switched to the
     * downloaded file. The position is taken before the switch and re-applied only if positive, so
     * the local file continues where streaming was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventGsDownloadInfoUpdated) {
        if (videoView != null && event.downloadInfo.status == 2) {
            if (event.downloadInfo.episodeId == episode?.id) {
                val position = videoView?.videoCurrentTime ?: -1L
                videoView?.setVideoPath(event.downloadInfo.getMediaFilePath())
                presenter.startPlayback()
                if (position > 0L) {
                    presenter.seekTo(position)
                }
                ToastHelper.success(this, "已切换到下载的本地文件", 1).show()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventPlayerCtrlPause) {
        presenter.stopPlayback()
    }

    /**
     * Unlocks the controls when the purchased media id matches the loaded course.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventKannMediaPurchase) {
        if (event.mediaId == resourceDetail?.id) {
            resumePlayback()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventPlayerCtrlPlay) {
        presenter.startPlayback()
    }

    /**
     * Jumps only when the requested line belongs to the subtitle file currently loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventGoToPlayLine) {
        if (event.data.srtxObjectId == presenter.subtitlePath) {
            presenter.playFrame(event.data, true, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventPlayerCtrlPlayOrPause) {
        presenter.revertPlay()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventPauseVideoBecauseCover) {
        presenter.stopPlayback()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventPlayerCtrlPre) {
        presenter.seekPreviousSubtitle()
    }

    /**
     * Passes the stored per-file time offset (milliseconds) to the presenter so line timing shifts
     * accordingly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSubTitleFrameIndexUpdated) {
        presenter.setTimeOffset(event.index.timeOffsetMs)
    }

    /**
     * Notification command gated by VIP function 12. After seeking, both notification throttles
     * are reset, so the next setRange (start of at least 500 ms) and the next animateFrame refresh
     * the notification at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventPlayerNextFrame) {
        if (!hasNotificationCtrlAccess()) return
        presenter.seekForwardSubtitle()
        lastPlayPosition = 0
        currentFrameIndex = -1
    }

    /**
     * Hands an edited frame to the presenter so the shown line reflects it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSubTitleFrameUpdated) {
        presenter.updateFrame(event.frame)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventPlayerPreFrame) {
        // Same gating and throttle reset as the next-frame command, but seeks to the previous
        // line.
        if (!hasNotificationCtrlAccess()) return
        presenter.seekPreviousSubtitle()
        lastPlayPosition = 0
        currentFrameIndex = -1
    }

    /**
     * Marks the presenter's current frame as collected and persists it; nothing happens when no
     * frame is playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventPlayerCollectFrame) {
        if (!hasNotificationCtrlAccess()) return
        presenter.playFrame?.let {
            it.isCollected = true
            SubTitleFrameDao.update(it, false)
        }
    }

    /**
     * Seeks to the clicked line's start time, only for the subtitle file currently loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSubTitleItemClicked) {
        if (event.subtitleUri == presenter.subtitlePath) {
            presenter.seekTo(event.frame.startTime.toLong())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventSingleLoopRepeatNum) {
        presenter.startPlaybackState()
    }

    /**
     * Reloads all subtitles when the modified file is the current subtitle path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSubtitleFileModified) {
        if (event.uris == presenter.subtitlePath) {
            loadSubtitles()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventStartOrStopPlayer) {
        if (!hasNotificationCtrlAccess()) return
        presenter.revertPlay()
    }

    /**
     * Reloads subtitles 3 seconds after the current file was renamed, giving the rename time to
     * finish before the files are read again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSubtitleFileRenamed) {
        if (event.oldUri == presenter.subtitlePath) {
            MainThreadUtils.runOnMainThreadDelayed(Runnable { loadSubtitles() }, 3000L)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventSubtitleLineVisibleChanged) {
        presenter.applyLineVisibleIndex()
    }

    /**
     * Opens the editor only when the request targets the current subtitle file.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventEditCurrentPlayerSubtitle) {
        if (event.curSubtitleUri == presenter.subtitlePath) {
            showSubtitleEditor()
        }
    }

    /**
     * Any transcode start closes the player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventVideoTranscodeStart) {
        finish()
    }

    override fun createPresenter(): SubTitlePlayer {
        return SubTitlePlayer()
    }

    /**
     * Shows a dialog telling the user that no sentences are marked and that swiping a subtitle
     * left marks it.
     */
    override fun refresh() {
        MaterialAlertDialogBuilder(activity)
            .setTitle("")
            .setMessage("没有标记句子，向左侧滑字幕对句子进行标记")
            .setPositiveButton("") { dialog, _ -> dialog.dismiss() }
            .showMaterialDialog()
    }

    override fun setTimeRange(timeRange: TimeRange?) {
        binding.controlView.setAbRepeatMode(timeRange)
    }

    /**
     * The video is restarted only while the activity is resumed, so subtitles arriving in the
     * background do not start playback.
     */
    override fun setFrames(frames: List<SubTitleFrame>) {
        if (isStatusResumed()) {
            videoView?.startPlay()
        }
        binding.controlView.setAllSubtitles(frames.toMutableList())
    }

    /**
     * The value 100 hides the control view's mute indicator; any other value shows it with that
     * value.
     */
    override fun setSelectedIndex(i: Int) {
        if (i == 100) {
            binding.controlView.hideMute()
        } else {
            binding.controlView.showMute(i)
        }
    }

    override fun appendFrames(showSubLines: ArrayList<SubTitleFrame>) {
        binding.controlView.setShowSubtitles(showSubLines.toMutableList())
    }

    /**
     * Only for course media that is a series. Example with 5 episodes: current index 2 plays index
     * 3, posts EventEpisodePositionChanged and returns true. Index 4 (the last one) or -1 (not
     * found) returns false, so the caller knows no next episode was started.
     */
    override fun playNextEpisode(): Boolean {
        if (this.mediaType == 1 && this.resourceDetail?.isSeriesMedia == true) {
            val index = this.resourceDetail?.mediaEpisodes
                ?.indexOfFirst { it.id == episode?.id } ?: -1

            if (index >= 0) {
                if (index < (this.resourceDetail?.mediaEpisodes?.size ?: 0) - 1) {
                    val episodes = this.resourceDetail?.mediaEpisodes
                    val next = episodes!![index + 1]
                    playEpisode(next)
                    EventBusUtils.post2(
                        EventEpisodePositionChanged(
                            this.resourceDetail?.id ?: "",
                            next.id
                        )
                    )
                    return true
                }
            }
        }

        return false
    }

    /**
     * Forwards the single-line loop repeat count to the control view for display.
     */
    override fun setSingleLoopRepeatNum(count: Int) {
        binding.controlView.setSingleLoopRepeatNum(count)
    }

    override fun setSelectedFrame(frame: SubTitleFrame?) {
        // Shows the frame along with the presenter's current repeat count.
        binding.controlView.setSubtitleFrame(frame, presenter.repeatCount)
    }

    override fun setEditable(boolean: Boolean) {
    }

    override fun setLineVisibility(@LineVisible it: Int) {
        applyLineVisible(it)

        val visibles = AppSettings.getSubtitleLineVisibleConfig()
        val list = ArrayList<String>(4)
        if (visibles.contains(0)) list.add("")
        if (visibles.contains(1)) list.add("")
        if (visibles.contains(2)) list.add("")
        if (visibles.contains(3)) list.add("")
        val index = list.indexOf(
            when (it) {
                0 -> ""
                1 -> ""
                2 -> ""
                else -> ""
            }
        )

        if (isStatusResumed()) {
            DialogHelper.showOptionDialog(this, "", list, index)
        }
    }

    /**
     * Refreshes the notification only when the frame index changes, not on every animation tick.
     */
    override fun animateFrame(i: Int, curPlayData: SubTitleFrame, f: Float) {
        if (i != currentFrameIndex) {
            currentFrameIndex = i
            updatePlayerService()
        }
    }

    /**
     * Throttles notification updates into 500 ms buckets using integer division. Example:
     * lastPlayPosition 1200 is bucket 2, so start 1400 (bucket 2) does nothing, while start 1500
     * (bucket 3) refreshes and stores 1500. A seek backwards also refreshes because the difference
     * is taken as an absolute value.
     */
    override fun setRange(start: Long, end: Long) {
        binding.controlView.updateProgress(start, end)
        if (Math.abs(start / 500 - lastPlayPosition / 500) >= 1L) {
            lastPlayPosition = start.toInt()
            updatePlayerService()
        }
    }

    /**
     * Applies the mode, then opens the three-option dialog with mode 1 or 2 preselected as itself
     * and any other mode as option 0.
     */
    override fun setRecycleMode(@PlayRecycleMode it: Int) {
        applyRecycleMode(it)

        DialogHelper.showOptionDialog(
            this, "",
            arrayListOf(
                "",
                "",
                ""
            ), when (it) {
                1 -> 1
                2 -> 2
                else -> 0
            }
        )
    }

    /**
     * A touch shorter than the system long-press timeout posts EventActivityClicked. The event is
     * always passed on to super, so views still receive it; a null event posts nothing.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> lastTouchTime = System.currentTimeMillis()
            MotionEvent.ACTION_UP -> {
                val interval = System.currentTimeMillis() - lastTouchTime
                if (interval < ViewConfiguration.getLongPressTimeout()) {
                    EventBusUtils.post2(EventActivityClicked())
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 把字幕文件应用到播放器
     *
     * - 非课程剧集且 useInPlayer=true 时，先把字幕复制到目标目录
     * - 设置 playInfo.subtitleUris 为单条映射
     * - 通知 presenter 加载该字幕文件
     *
     * @param path        字幕文件路径
     * @param useInPlayer 是否需将该字幕复制到目标目录
     * @param label       字幕名称（null 时使用文件名）
     */
    private fun applySubtitleFile(path: String, useInPlayer: Boolean, label: String?) {
        // Also called from loadSubtitles' background block, so the presenter's loadSubtitleFile
        // can be reached off the main thread.
        var resolvedPath = path
        // Copying is skipped for course media and when the caller passes useInPlayer false, as
        // onLoadSubtitle does.
        if (this.mediaType != 1 && useInPlayer) {
            // 有视频所在文件夹时使用其私有目录，否则使用字幕目录
            val privateDir: String =
                if (!this.urlInfo?.fileFolderPath.isNullOrBlank()
                ) FileUtils2.getPrivateDirectoryPath(
                    this.urlInfo?.fileFolderPath ?: ""
                )
                else SubtitleConfig.subtitleDir()
            // Only a readable source is copied, and a file already inside the target directory is
            // left in place, so it is never copied onto itself.
            val srcExists = File(resolvedPath).exists() && File(resolvedPath).canRead()
            if (srcExists && !resolvedPath.startsWith(privateDir)) {
                // 源文件存在但不在目标目录中，执行文件复制
                val destFile = privateDir + "/" + File(resolvedPath).name
                try {
                    // resolvedPath moves to the copy only when the copy exists afterwards; on
                    // failure the original path is kept and playback uses it directly.
                    FileUtils.copyFile(File(resolvedPath), File(destFile))
                    if (File(destFile).exists()) resolvedPath = destFile
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // 写入 subtitleUris（单条映射）
        playInfo?.subtitleUris = hashMapOf("" to File(resolvedPath).absolutePath)

        // 通知 presenter 加载新的字幕文件
        presenter.loadSubtitleFile(
            File(resolvedPath),
            label ?: File(resolvedPath).name, playInfo?.iconUrl
        )
    }

    /**
     * Builds a fresh ExoVideoView with a fixed id, a black background, full width and content
     * height, and attaches the listener that connects player callbacks to this activity.
     */
    private fun createPlayerView(): IVideoView {
        val playerView = LayoutInflater.from(this).inflate(
            R.layout.layout_exo_video_view, null
        )
        val videoView = playerView as ExoVideoView
        videoView.id = R.id.playerView
        videoView.setBackgroundColor(Color.BLACK)
        videoView.setLayoutParams(
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        videoView.addPlayerListener(object : VideoPlayerListener {
            // Position of the last periodic progress save; 0 until the first save, which also
            // writes the watch record.
            var lastTime: Long = 0
            // True once the waiting-render indicator has been hidden for the current URI; onSetUri
            // resets it for the next one.
            var errorShown: Boolean = false

            override fun onDuration(duration: Long) {
            }

            // Hides the waiting indicator once, then shows a dialog with the error text whose only
            // button closes the player.
            override fun onError(error: String, e: Exception?) {
                PlayerHelper.logDebug("onError", mediaType)
                if (!errorShown) {
                    binding.controlView.hideWaitRender()
                    errorShown = true
                }
                val errorDialog = VerticalChoiceButtonView(this@PlayerActivity)
                    .setTitle("")
                    .setMessage("播放器发生异常：" + error)
                errorDialog.addButton("退出重新尝试", R.color.color_primary) { finish() }
                errorDialog.createDialog()
            }

            // On completion the presenter decides what plays next through playWithRetry.
            override fun onPlayComplete() {
                presenter.playWithRetry()
            }

            // A prepared source unlocks the controls; the start stamp is cleared.
            override fun onPrepared() {
                resumePlayback()
                playStartTime = 0
            }

            override fun onSeekComplete() {
                // Seek completion hides the seeking animation after a short delay.
                scheduleFrameRefresh()
            }

            // The animation's flag is true whenever the seek position is below the duration.
            override fun onSeekStart(position: Long, duration: Long) {
                postSeekUpdate(position, duration)
            }

            override fun onSetUri() {
                binding.controlView.showWaitRender()
                errorShown = false
            }

            override fun onSpeedChanged(speed: Float) {
                binding.controlView.setSpeed(speed)
            }

            override fun onStart() {
                setPlayStatus(true)
                updatePlayerService()
            }

            override fun onStop() {
                setPlayStatus(false)
                PlayerHelper.logDebug("onStop", mediaType)
                updatePlayerService()
            }

            // Saves progress after every 10 s of movement in either direction. Example: lastTime 0
            // and currentTime 10000 saves both records and stores 10000; at 20000 only the play
            // record is saved. The waiting indicator is hidden once playback passes 1 second.
            override fun onTimeChange(currentTime: Long, duration: Long) {
                PlayerHelper.recordSample(currentTime, mediaType)
                presenter.onTimeChange(currentTime, duration)
                if (currentTime >= 1000L && !errorShown) {
                    binding.controlView.hideWaitRender()
                    errorShown = true
                }
                if (Math.abs(currentTime - lastTime) >= 10000L) {
                    saveProgress()
                    if (lastTime == 0L) {
                        saveWatchProgress()
                    }
                    lastTime = currentTime
                }
            }

            // The first rendered frame hides the waiting indicator immediately.
            override fun onVideoRenderingStart() {
                binding.controlView.hideWaitRender()
                errorShown = true
            }

            override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int) {
                binding.controlView.setVideoSize(videoWidth, videoHeight)
            }
        })
        return videoView
    }

    /**
     * The previous episode's position is written synchronously before episode and playInfo are
     * replaced. setEpisodePlayInfo then loads the new source, and both progress records for the
     * new episode are saved 3 seconds later.
     */
    fun playEpisode(ep: GSEpisode) {
        if (this.episode != null) {
            saveProgress(instance = true)
        }
        this.episode = ep
        setEpisodePlayInfo(ep)
        binding.controlView.setTitle(ep.showTitle)
        MainThreadUtils.runOnMainThreadDelayed(
            Runnable {
                saveProgress()
                saveWatchProgress()
            },
            3000L
        )
    }

    /**
     * Opens the editor only when playInfo marks its subtitles editable; otherwise a warning toast
     * appears.
     */
    private fun showSubtitleEditor() {
        if (playInfo?.isSubtitleEditable == true) {
            var frameIndex: Int = presenter.playIndex
            // A playIndex below 1 is recomputed from the video position as the last line whose
            // offset start time is not after it. Example: lines starting at 0, 2000 and 5000 ms
            // with position 3000 give index 1.
            if (frameIndex < 1) {
                if (videoView != null) {
                    val position = videoView?.videoCurrentTime ?: 0L
                    // 找到开始时间不晚于当前播放位置的最后一句
                    frameIndex = 0
                    val lines = presenter?.getPlayLines()
                    if (lines != null) {
                        for ((index, frame) in lines.withIndex()) {
                            if (frame.getStartTime(presenter.getTimeOffset()) > position) {
                                break
                            }
                            frameIndex = index
                        }
                    }
                }
            }
            SubtitleEditListActivity.launch(
                activity, presenter.subtitlePath!!,
                presenter.subtitleKeys, playInfo?.name, playInfo?.iconUrl,
                frameIndex, null, playInfo?.getVideoUriFirstDownloaded(), playInfo?.videoRequestHeaders
            )
        } else {
            ToastHelper.warning(this, "当前字幕不可编辑", 1).show()
        }
    }

    /**
     * Only locks the controls and the flag; it does not stop the video.
     */
    fun pausePlayback() {
        if (isPlayingFlag) {
            isPlayingFlag = false
            binding.controlView.controlsLocked = true
        }
    }

    /**
     * Unlocks the controls; repeated calls while unlocked change nothing.
     */
    private fun resumePlayback() {
        if (!isPlayingFlag) {
            isPlayingFlag = true
            binding.controlView.controlsLocked = false
        }
    }

    /**
     * 根据剧集音频地址生成导出音频的文件名
     *
     * @param episode 当前剧集
     */
    fun getAudioFileName(episode: GSEpisode): String {
        val fileExt =
            FileUtils2.getFileExtension(episode.audioUrl ?: "")
        return subtitleBaseName + "." + fileExt
    }

    /**
     * Course media uses the course title and the episode's display title; other media uses
     * playInfo's name. Spaces and dots become underscores before sanitizing, e.g. "My Show" and
     * "Ep 1.2" give "My_Show_Ep_1_2".
     */
    val subtitleBaseName: String
        get() {
            if (this.resourceDetail != null) {
                val baseName = this.resourceDetail?.title + "_" + episode?.showTitle
                return FileUtils2.sanitizeFileName(
                    baseName.replace(" ", "_").replace(".", "_")
                )
            } else {
                val name = playInfo?.name?.replace(" ", "_")?.replace(".", "_")
                return FileUtils2.sanitizeFileName(name ?: "")
            }
        }

    /**
     * Returns 0 for an empty or missing episode list; an episode not found in the list gives -1,
     * because indexOfFirst does not return null.
     */
    private fun getEpisodeIndex(): Int {
        if (this.resourceDetail?.mediaEpisodes.isNullOrEmpty()) return 0
        return resourceDetail?.mediaEpisodes
            ?.indexOfFirst { it.id == episode?.id } ?: 0
    }

    /**
     * Exported subtitles use the same base name with a .txt suffix.
     */
    val subtitleExportName: String
        get() = subtitleBaseName + ".txt"

    /**
     * Creates the view once and registers it with the control view and the presenter; later
     * episodes reuse the same view.
     */
    fun ensureVideoView() {
        if (videoView == null) {
            videoView = createPlayerView()
            binding.controlView.setVideoView(videoView as View)
            presenter.setVideoView(videoView!!)
        }
    }

    private fun setPlayStatus(isPlaying: Boolean) {
        binding.controlView.setPlayStatus(isPlaying)
    }

    /**
     * 加载播放信息
     *
     * 读取该视频上次的播放记录用于断点续播，然后设置播放地址并开始播放。
     */
    fun loadPlayInfo() {
        // Resumes from the saved position only if it is positive and at least 20 s of the saved
        // duration remain. Example: duration 600000 with saved 590000 leaves 10000, so playback
        // starts from 0; saved 300000 resumes there. With no record it starts from 0, and the
        // service is bound after playback starts.
        val info = playInfo
        if (info != null) {
            // 查询该视频的历史播放记录
            val vr = VideoPlayDao.findByEpisodeId(info.videoThirdId ?: "")
            if (vr != null) {
                if (vr.videoWidth > 0 && vr.videoHeight > 0) {
                    binding.controlView.setVideoSize(vr.videoWidth, vr.videoHeight)
                }
            }
            // 历史播放位置（毫秒），未找到则为 0
            val currentTime = vr?.currentTime ?: 0L
            val videoUri = info.getVideoUriFirstDownloaded()
            ensureVideoView()

            videoView?.setRequestHeaders(info.videoRequestHeaders)
            videoView?.setVideoPath(videoUri)
            playStartTime = System.currentTimeMillis()
            presenter.startPlayback()

            val videoDuration = vr?.duration ?: 0L
            if (currentTime > 0L && videoDuration - currentTime >= 20000L) {
                presenter.seekTo(currentTime)
            } else {
                presenter.seekTo(0L)
            }
            bindService()
        }
    }

    /**
     * Locks the controls first; they stay locked until resumePlayback runs, e.g. on prepare or
     * purchase. Course media loads its episodes asynchronously, while local (0) and URL (2) media
     * call setPlayInfo with the playInfo built in onCreate.
     */
    fun setupPlayerForMediaType() {
        pausePlayback()
        if (this.mediaType == 1) {
            if (episode != null) {
                binding.controlView.setMediaInfo(
                    resourceDetail,
                    episode!!
                )
            }
            loadEpisodes(episode, true)
        } else {
            when (this.mediaType) {
                0 -> binding.controlView.setMediaUrlInfo(null)
                2 -> binding.controlView.setMediaUrlInfo(this.urlInfo)
                else -> {
                    finish()
                    return
                }
            }
            setPlayInfo(playInfo!!)
            presenter.setTimeRanges(null)
        }
    }

    /**
     * Hides the seeking animation 25 ms after a seek completes.
     */
    private fun scheduleFrameRefresh() {
        binding.controlView.postDelayed({
            binding.controlView.hideSeekingAnim()
        }, 25L)
    }

    /**
     * Run through runOnUiThread so the control view is touched on the main thread whatever thread
     * reports the seek.
     */
    private fun postSeekUpdate(position: Long, duration: Long) {
        runOnUiThread {
            val forward = duration - position > 0L
            binding.controlView.showSeekingAnim(forward)
        }
    }

    fun applyLineVisible(@LineVisible i: Int) {
        binding.controlView.setLineVisible(i)
    }

    /**
     * Builds the course play info from the episode and the course title (empty when there is no
     * course), then loads it through setPlayInfo.
     */
    private fun setEpisodePlayInfo(ep: GSEpisode) {
        setPlayInfo(
            MediaPlayInfo.newKankanPlayInfo(
                ep, this.resourceDetail?.title ?: "", this.resourceDetail
            )
        )
    }

    fun applyRecycleMode(@PlayRecycleMode i: Int) {
        binding.controlView.setPlayRecycleMode(i)
    }

    /**
     * 保存播放进度（播放位置、时长和视频尺寸）
     *
     * 仅当播放位置在 1 到时长之间时保存；instance=true 时立即写入，否则在后台线程写入。
     *
     * @param currentPosition 播放位置，null 时取 videoView 当前位置
     * @param duration        视频时长，null 时取 videoView 时长
     * @param width           视频宽度，null 时取控制面板记录的宽度
     * @param height          视频高度，null 时取控制面板记录的高度
     * @param instance        是否立即写入
     */
    private fun saveProgress(
        currentPosition: Int? = null,
        duration: Int? = null,
        width: Int? = null,
        height: Int? = null,
        instance: Boolean = false
    ) {
        // Saves only positions in the range 1 until duration. A position of 0, or one equal to the
        // duration, is skipped, so a finished or unstarted video keeps its previous record. Values
        // are captured before the optional background write. The record is keyed by videoThirdId,
        // and instance true writes synchronously, which playEpisode and onDestroy use.
        if (playInfo != null) {
            val view = videoView
            if (view != null) {
                val currentTime = currentPosition ?: (view.videoCurrentTime).toInt()
                val totalDuration = duration ?: (videoView?.videoDuration ?: 0L).toInt()
                val videoWidth = width ?: binding.controlView.videoWidth
                val videoHeight = height ?: binding.controlView.videoHeight
                if (currentTime in 1 until totalDuration) {
                    if (instance) {
                        VideoPlayDao.save(
                            VideoPlayRecord(
                                playInfo!!.videoThirdId ?: "",
                                currentTime.toLong(), totalDuration.toLong(), videoWidth, videoHeight
                            )
                        )
                    } else {
                        doAsyncSingleThread {
                            VideoPlayDao.save(
                                VideoPlayRecord(
                                    playInfo!!.videoThirdId ?: "",
                                    currentTime.toLong(), totalDuration.toLong(), videoWidth, videoHeight
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Position and duration are captured on the caller's thread; the record is written on the
     * single background thread, only when both are positive.
     */
    private fun saveWatchProgress(
        currentPosition: Int? = null,
        videoDuration: Int? = null
    ) {
        val view = videoView ?: return
        // null 时从 videoView 获取当前播放位置和时长
        val currentTime = currentPosition ?: (view.videoCurrentTime).toInt()
        val duration = videoDuration ?: (videoView?.videoDuration ?: 0L).toInt()
        doAsyncSingleThread {
            if (playInfo != null && currentTime > 0 && duration > 0) {
                // Local files (0) and URLs (2) may also get a cover from the snapshot. Course
                // media (1) is recorded only when the course has episodes and an episode is set,
                // together with its list index.
                if (mediaType == 0) {
                    val info = RecentlyWatchRecord(playInfo!!.videoUri)
                    val record = RecentlyWatchDao.saveWatchProgress(info, currentTime.toLong(), duration.toLong(), 0)
                    if (record != null) {
                        setVideoCover(record)
                    }
                } else if (mediaType != 2) {
                    val episodeIndex = getEpisodeIndex()
                    val currentEpisode = episode
                    val info: RecentlyWatchRecord? =
                        if (!resourceDetail?.mediaEpisodes.isNullOrEmpty() && currentEpisode != null) {
                            RecentlyWatchRecord(resourceDetail!!, currentEpisode, episodeIndex)
                        } else {
                            null
                        }
                    if (info != null) {
                        RecentlyWatchDao.saveWatchProgress(info, currentTime.toLong(), duration.toLong(), episodeIndex)
                    }
                } else {
                    val info = RecentlyWatchRecord(urlInfo!!)
                    val record = RecentlyWatchDao.saveWatchProgress(info, currentTime.toLong(), duration.toLong(), 0)
                    if (record != null) {
                        setVideoCover(record)
                    }
                }
            }
            lastFrame = null
        }
    }

    /**
     * Starts the service first (as a foreground service on API 26 and later) so it keeps running
     * after the activity unbinds, then binds to receive the binder.
     */
    private fun bindService() {
        if (playerService == null && !serviceBindRequested) {
            serviceBindRequested = true
            val outIntent = PlayerService.getStartIntent(this)
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(outIntent)
            } else {
                startService(outIntent)
            }
            bindService(outIntent, serviceConnection, 64)
        }
    }

    /**
     * Unbinds only after a connection exists; exceptions from unbinding are printed and ignored.
     */
    private fun unbindService() {
        if (playerService != null) {
            try {
                unbindService(serviceConnection)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Does nothing until the service has connected and both a view and playInfo exist.
     */
    private fun updatePlayerService() {
        if (videoView != null && playInfo != null) {
            playerService?.showNotification(
                presenter,
                videoView!!,
                playInfo!!
            )
        }
    }

    public override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * In portrait the first back press leaves the player and marks backPressed for onPause. In
     * landscape it only returns the screen to portrait.
     */
    override fun onBackPressed() {
        if (resources.configuration.orientation == 1) {
            backPressed = true
            super.onBackPressed()
            return
        }
        binding.controlView.setScreenOrientation(false)
        setRequestedOrientation(1)
    }

    /**
     * Tells the control view whether the new configuration is landscape.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding.controlView.setScreenOrientation(
            newConfig.orientation == 2
        )
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Keeps the screen on while the player window is shown.
        getWindow().addFlags(128)
        binding = ActivityPlayerBinding.inflate(getLayoutInflater())
        setContentView(binding.root)
        // 其他应用打开的文件或链接：转成本地视频或网络视频的参数，和从最近观看启动时一样
        val data = getIntent().data
        if (getIntent().action == Intent.ACTION_VIEW && data != null) {
            // A file URI contributes its path; any other scheme, such as content, is kept as the
            // full URI string. Only http and https become URL playback.
            val path = if (data.scheme == "file") data.path.orEmpty() else data.toString()
            if (data.scheme == "http" || data.scheme == "https") {
                getIntent().putExtra("MediaType", 2).putExtra("UrlVideo", JsonHelper.toJson(VideoUrlInfo(path)))
            } else {
                getIntent().putExtra("MediaType", 0).putExtra("LocalFileVideo", JsonHelper.toJson(VideoLocalFileInfo(path, PlayerHelper.findSubtitlePath(path))))
            }
        }
        // Read after the rewrite above, so an ACTION_VIEW launch picks up the rewritten media
        // type.
        mediaType = getIntent().getIntExtra("MediaType", 0)
        if (mediaType == 0) {
            // A missing or unparseable local-file parameter closes the activity before anything is
            // created.
            val json = getParam("LocalFileVideo", null)
            if (!json.isNullOrBlank()) {
                localFileInfo = JsonHelper.parseObject(
                    json,
                    VideoLocalFileInfo::class.java
                )
            }
            if (localFileInfo == null) {
                finish()
                return
            }
            playInfo = MediaPlayInfo.newLocalFilePlayInfo(
                localFileInfo!!.videoFilePath,
                localFileInfo!!.subtitleFilePath
            )
        } else if (mediaType != 2) {
            if (mediaType != 1) {
                finish()
                return
            }
            // The episode may be null; the course is required. An empty episode list is filled
            // from ResourceDetailCache before loadEpisodes runs.
            episode = getIntent().getSerializableExtra("MediaEpisode") as GSEpisode?
            resourceDetail = getIntent().getSerializableExtra(
                "MediaInfo"
            ) as GSResourceDetail?
            if (resourceDetail == null) {
                finish()
                return
            }
            if (resourceDetail!!.mediaEpisodes.isNullOrEmpty()) {
                resourceDetail!!.mediaEpisodes =
                    ResourceDetailCache.getDetail(resourceDetail!!.id)?.mediaEpisodes
            }
        } else {
            // URL launches need a parseable UrlVideo parameter, otherwise the activity closes.
            val json = getParam("UrlVideo", null)
            if (!json.isNullOrBlank()) {
                urlInfo = JsonHelper.parseObject(
                    json,
                    VideoUrlInfo::class.java
                )
            }
            if (urlInfo == null) {
                finish()
                return
            }
            playInfo = MediaPlayInfo.newNetUrlPlayInfo(this.urlInfo!!)
        }
        binding.controlView.setCtrlCallback(object : PlaybackController {
            // 进度条的值是倍速的 10 倍
            private fun progressToSpeed(progress: Int): Float {
                return progress / 10.0f
            }

            // 把倍速换算成进度并限制在 [min, max] 内
            private fun clampProgress(max: Int, min: Int, speed: Float): Int {
                val progress = (speed * 10).toInt()
                if (progress <= max) {
                    return if (progress < min) min else progress
                }
                return max
            }

            // Steps down by one tenth while the bar is above minSpeed times 10. Example with
            // minSpeed 0.5: progress 6 becomes 5 (0.5x), and at 5 nothing happens.
            private fun decreaseSpeed(bar: SeekBar, minSpeed: Float) {
                if (bar.progress > minSpeed * 10) {
                    bar.progress = bar.progress - 1
                    videoView?.setSpeed(progressToSpeed(bar.progress))
                }
            }

            // Steps up by one tenth while below maxSpeed times 10, then applies the new bar value
            // to the video.
            private fun increaseSpeed(bar: SeekBar, maxSpeed: Float) {
                if (bar.progress < maxSpeed * 10) {
                    bar.progress = bar.progress + 1
                    videoView?.setSpeed(progressToSpeed(bar.progress))
                }
            }

            // 非会员把倍速调到 0.9 及以下时恢复为 1.0 并提示开通
            private fun onSpeedDialogDismiss() {
                val view = videoView
                if (view != null && view.speed <= 0.9f && !VipFuncManager.hasVipAccess(3)) {
                    view.setSpeed(1.0f)
                    DialogHelper.showVipDialog(this@PlayerActivity, 3)
                }
            }

            // Settings open only once a video view exists.
            override fun openPlayerSettings() {
                if (videoView != null) {
                    launchActivity(PlayerSetActivity::class.java)
                }
            }

            override fun onNextLine() {
                presenter.seekForwardSubtitle()
            }

            override fun onEpisodeSelected(data: GSEpisode) {
                playEpisode(data)
            }

            override fun onEditSubtitle() {
                showSubtitleEditor()
            }

            override fun getSpeed(): Float {
                return videoView?.speed ?: 1.0f
            }

            override fun onPreviousLine() {
                presenter.seekPreviousSubtitle()
            }

            override fun onFrameClicked(frame: SubTitleFrame) {
                presenter.playFrame(frame, true)
            }

            override fun onShowFrameList() {
                val list = presenter.getSubLines()
                if (list.isNotEmpty()) {
                    ExamWordDialog(activity, list, "", playInfo?.name).show()
                }
            }

            override fun onAbRangeChanged(range: TimeRange?) {
                presenter.setLimitRange(range)
            }

            // Portrait switches to sensor landscape; any other orientation switches back to
            // portrait.
            override fun onToggleOrientation() {
                requestedOrientation = if (resources.configuration.orientation == 1) 6 else 1
            }

            // Seeks are ignored while the duration is unknown (0) or when the target lies beyond
            // the duration.
            override fun onSeek(position: Int) {
                if (videoView != null) {
                    if ((videoView?.videoDuration ?: 0L) > 0L) {
                        val target = position.toLong()
                        if (target <= (videoView?.videoDuration ?: 0L)) {
                            presenter.seekTo(target)
                        }
                    }
                }
            }

            // The dialog does not open while the presenter is in speed-loop mode. The slider works
            // in tenths of the speed, bounded by SpeedConfig.
            override fun onSpeedClicked() {
                if (videoView != null && !presenter.isSpeedLoopMode()) {
                    val minSpeed = SpeedConfig.minSpeed
                    val scale = 10f
                    val minProgress = (minSpeed * scale).toInt()
                    val maxSpeed = SpeedConfig.maxSpeed
                    val maxProgress = (scale * maxSpeed).toInt()
                    if (presenter != null) {
                        val speed = videoView?.speed ?: 1.0f
                        val dialogView = layoutInflater.inflate(R.layout.dialog_play_speed, null, false)
                        val speedText = dialogView.findViewById<TextView>(R.id.tvSpeed)!!
                        speedText.text = speed.toString()
                        val bar = dialogView.findViewById<SeekBar>(R.id.sbSpeed)!!
                        // SeekBar.min exists only from API 26; on older devices onProgressChanged
                        // enforces the minimum instead.
                        if (Build.VERSION.SDK_INT >= 26) {
                            bar.min = minProgress
                        }
                        bar.max = maxProgress
                        bar.progress = clampProgress(maxProgress, minProgress, speed)
                        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                                // Setting progress here fires the listener again with minProgress,
                                // which then passes and applies the minimum speed.
                                if (progress < minProgress) {
                                    bar.progress = minProgress
                                    return
                                }
                                // The label and the video speed follow the slider live while the
                                // dialog is open.
                                speedText.text = progressToSpeed(progress).toString()
                                videoView?.setSpeed(progressToSpeed(progress))
                            }

                            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                            }

                            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                            }
                        })
                        dialogView.findViewById<View>(R.id.ivSpeedMinus)!!.setOnClickListener { decreaseSpeed(bar, minSpeed) }
                        dialogView.findViewById<View>(R.id.ivSpeedPlus)!!.setOnClickListener { increaseSpeed(bar, maxSpeed) }
                        MaterialAlertDialogBuilder(activity)
                            .setTitle("")
                            .setView(dialogView)
                            .setPositiveButton("") { dialog, _ -> dialog.dismiss() }
                            .setOnDismissListener { onSpeedDialogDismiss() }
                            .showMaterialDialog()
                    }
                }
            }

            override fun onNext() {
                presenter.seekForwardSubtitle()
            }

            override fun onShowNotes(s: String?) {
                val subtitleUri = presenter.subtitlePath
                if (!subtitleUri.isNullOrBlank()) {
                    val index = if (presenter.playIndex >= 0) presenter.playIndex else 0
                    SubTitleNoteListActivity.start(
                        activity, subtitleUri, null, playInfo?.name, playInfo?.iconUrl,
                        0, true, index, null, playInfo?.getVideoUriFirstDownloaded()
                    )
                }
            }

            override fun onSubtitleSettings() {
                launchActivity(SubtitleLineVisibleSetActivity::class.java)
            }

            override fun onRecycleModeClicked() {
                presenter.toggleRecycleMode()
            }

            override fun onLineVisibleClicked() {
                presenter.cycleLineVisible()
            }

            // Supplies the presenter's current play lines to the control view on request.
            override fun getSubtitleFrames(): List<SubTitleFrame>? {
                return presenter.getPlayLines()
            }

            override fun onClose() {
                finish()
            }

            override fun onPlayOrPause() {
                presenter.revertPlay()
            }

            // Only local files have a videoFilePath; the subtitle is looked up beside the video
            // and applied in place without copying.
            override fun onLoadSubtitle() {
                val subtitlePath = localFileInfo?.videoFilePath?.let { PlayerHelper.findSubtitlePath(it) }
                if (subtitlePath != null) {
                    applySubtitleFile(subtitlePath, false, null)
                } else {
                    ToastHelper.info(
                        activity,
                        "没有找到对应的字幕文件，请保证关联的字幕文件与视频文件名一致",
                        1
                    ).show()
                }
            }

            override fun onPrevious() {
                presenter.seekPreviousSubtitle()
            }

            override fun setSpeed(speed: Float) {
                videoView?.setSpeed(speed)
            }
        })
        // Runs after the callback is installed, so the control view holds it before any source is
        // loaded.
        setupPlayerForMediaType()
    }

    /**
     * Position, duration and video size are read before onVideoDestroy is called on the view. They
     * are saved only when a duration is known: the play record synchronously, the watch record in
     * the background.
     */
    override fun onDestroy() {
        super.onDestroy()
        unbindService()
        val playTime = videoView?.videoCurrentTime ?: 0L
        val endTime = videoView?.videoDuration ?: 0L
        val videoWidth = binding.controlView.videoWidth
        val videoHeight = binding.controlView.videoHeight
        videoView?.onVideoDestroy()
        PlayerHelper.logDebug("onDestroy", mediaType)
        if (endTime > 0L) {
            saveProgress(
                playTime.toInt(),
                endTime.toInt(),
                videoWidth,
                videoHeight,
                true
            )
            saveWatchProgress(
                playTime.toInt(),
                endTime.toInt()
            )
        }
    }

    /**
     * When the volume-key subtitle setting is on, both volume keys are consumed. Only the first
     * key-down starts the hold repeater, because auto-repeated key-downs see the held flag; other
     * keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        AppLogger.logDebug(
            "HeadsetCtrl  activity  onKeyDown  " + keyCode + "  " + event?.action.toString()
        )
        if (AppSettings.isSoundKeyDoubleClickNextSub()) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (!volumeUpHeld) volumeUpHoldRepeater.start()
                volumeUpHeld = true
                return true
            }
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (!volumeDownHeld) volumeDownHoldRepeater.start()
                volumeDownHeld = true
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each release counts one tap and stops the hold repeater, so a long press also adds one tap
     * when the key is released.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        AppLogger.logDebug(
            "HeadsetCtrl  activity  onKeyUp  " + keyCode + "  " + event?.action.toString()
        )
        if (AppSettings.isSoundKeyDoubleClickNextSub()) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                volumeUpRepeater.registerTap()
                volumeUpHoldRepeater.stop()
                volumeUpHeld = false
                return true
            }
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                volumeDownRepeater.registerTap()
                volumeDownHoldRepeater.stop()
                volumeDownHeld = false
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * A cover snapshot is taken only between the first second and 90% of the duration. Example:
     * duration 100000 allows positions from 1001 to 89999. Errors while capturing are printed and
     * ignored.
     */
    override fun onPause() {
        try {
            val view = videoView
            if (view != null) {
                val playTime = view.videoCurrentTime
                val totalDuration = view.videoDuration
                if (playTime > 1000L && playTime < totalDuration * 0.9) {
                    lastFrame = view.currentFrame
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Playback is stopped only when the pause-on-background setting is on or back was pressed,
        // and only a running video is marked for restart.
        if (AppSettings.isSwitchUpstagePausePlayback()
            || backPressed
        ) {
            wasPlayingOnPause = videoView?.isStarted == true
            if (wasPlayingOnPause) {
                presenter.stopPlayback()
            }
        }
        super.onPause()
        videoView?.onVideoPause()
    }

    /**
     * Restarts playback only if onPause stopped it. The control view's animation is turned off
     * whenever the video is not playing after resume.
     */
    override fun onResume() {
        super.onResume()
        videoView?.onVideoResume()
        if (wasPlayingOnPause) {
            presenter.startPlayback()
            wasPlayingOnPause = false
        }
        if (videoView?.isPlaying != true) {
            binding.controlView.setGifDrawable(false)
        }
    }

    override fun onStart() {
        super.onStart()
        // Forwards the lifecycle start to the video view; nothing happens before the view exists.
        videoView?.onVideoStart()
    }

    override fun onStop() {
        super.onStop()
        videoView?.onVideoStop()
    }

    /**
     * Stores the info, then loads the video before the subtitles.
     */
    fun setPlayInfo(playInfo: MediaPlayInfo) {
        this.playInfo = playInfo
        loadPlayInfo()
        loadSubtitles()
    }

    /**
     * Runs in the background. URL media with a folder and exactly one existing subtitle applies it
     * directly; otherwise all its subtitles are merged into one srtx file in the folder's private
     * directory and applied. Empty merged frames trigger RetrySubtitlesAction, and a failed write
     * falls back to ApplySubtitlesAction with the frames in memory. Other media goes to
     * presenter.loadSubtitleMap, and an empty map clears the subtitles on the UI thread.
     */
    fun loadSubtitles() {
        val info = playInfo
        if (info != null) {
            doAsync {
                val subtitleMap = info.getAllLanguageSubtitles(
                    LanguageConfig.currentLanguage
                )
                if (!subtitleMap.isNullOrEmpty()) {
                    if (mediaType == 2) {
                        val fileFolderPath = urlInfo?.fileFolderPath
                        if (!fileFolderPath.isNullOrBlank()) {
                            if (subtitleMap.size == 1) {
                                val s = subtitleMap.values.first()
                                if (File(s).exists()) {
                                    val path = subtitleMap.values.first()
                                    applySubtitleFile(path, true, null)
                                    return@doAsync
                                }
                            }
                            // Paths and language keys are joined with ";;" in matching order, so
                            // each path pairs with its key.
                            val paths = StringUtils2.joinWithSeparator(subtitleMap.values, ";;")
                            val keys = StringUtils2.joinWithSeparator(subtitleMap.keys, ";;")
                            val frames = SubtitleFileManager.loadFramesFromUris(
                                paths,
                                SubtitleConfig.subtitleDir(),
                                keys
                            )
                            if (frames.isEmpty()) {
                                uiThread(RetrySubtitlesAction(this@PlayerActivity, frames))
                                return@doAsync
                            }
                            val privateDir: String = FileUtils2.getPrivateDirectoryPath(
                                urlInfo?.fileFolderPath ?: ""
                            )
                            val srtName = urlInfo!!.getSrtFileName(subtitleMap.keys)
                            val file = File(privateDir, srtName)
                            // The current language is passed when writing only if several
                            // languages are merged.
                            val outputLanguage = if (subtitleMap.size > 1) {
                                LanguageConfig.currentLanguage
                            } else {
                                null
                            }
                            SubtitleFileManager.writeSrtxFile(
                                frames.toMutableList(), file, outputLanguage
                            )
                            if (!file.exists()) {
                                uiThread(ApplySubtitlesAction(this@PlayerActivity, frames))
                                return@doAsync
                            }
                            applySubtitleFile(file.absolutePath, true, null)
                            return@doAsync
                        }
                    }
                    presenter.loadSubtitleMap(
                        subtitleMap, info.isSubtitleEditable, info.name ?: "", info.iconUrl
                    )
                    return@doAsync
                }
                uiThread(ClearSubtitlesAction(this@PlayerActivity))
            }
        }
    }

    /**
     * On success the fetched detail replaces resourceDetail before its episodes are queried with
     * EpisodeLoadCallback. On failure the error is recorded, the progress indicator hidden, a
     * toast shown and the player closed.
     */
    fun loadEpisodes(ep: GSEpisode?, showLoading: Boolean) {
        if (showLoading) {
            showLoading("")
        }
        ResourceDetailCache.loadDetail(
            resourceDetail?.id ?: "",
            object : Result<GSResourceDetail> {
                override fun onResult(result: GSResourceDetail) {
                    resourceDetail = result
                    resourceDetail?.queryEpisodes(true, EpisodeLoadCallback(showLoading, this@PlayerActivity, ep))
                }

                override fun onError(s: String?, e: Throwable?) {
                    loadError = e ?: Exception(s)
                    hideProgress()
                    ToastHelper.error(activity, "").show()
                    finish()
                }
            })
    }

    /**
     * Called from saveWatchProgress' background block. Local files always replace the cover; other
     * media only fills in a missing one. Low-contrast frames are skipped, the frame is scaled to
     * at most 800, and the old cover file is deleted only after the new one is saved and the
     * record updated.
     */
    private fun setVideoCover(record: RecentlyWatchRecord) {
        if (record.videoCover.isNullOrBlank() || this.mediaType == 0) {
            val bitmap = lastFrame
            if (bitmap != null) {
                if (!BitmapUtils.isLowContrast(bitmap)) {
                    val frame: Bitmap? = BitmapUtils.scaleToMax(lastFrame, 800)
                    val coverFile = record.mediaTitle.replace(
                        " ", ""
                    ) + "_" + System.currentTimeMillis() + ".jpg"
                    val coverPath = StoragePaths.getImagePath(coverFile)
                    if (BitmapUtils.saveBitmap(
                            frame!!,
                            coverPath, Bitmap.CompressFormat.JPEG
                        )
                    ) {
                        val oldCover = record.videoCover
                        record.videoCover = coverPath
                        RecentlyWatchDao.update(record)
                        if (!oldCover.isNullOrBlank()) {
                            FileUtils2.deleteFile(File(oldCover))
                        }
                    }
                }
            }
        }
    }

    /** The notification's commands are VIP function 12; without it the VIP screen opens. */
    private fun hasNotificationCtrlAccess(): Boolean {
        if (!VipFuncManager.hasVipAccess(12)) {
            AppLauncher.startActivity(this, BuyVipActivity::class.java)
            // Even when access is denied, playback is handed to the service's startPlayback with
            // the current presenter, view and info.
            bindPlayerServiceAndStart()
            return false
        }
        return true
    }

    /**
     * No-op until the service has connected and both a view and playInfo exist.
     */
    fun bindPlayerServiceAndStart() {
        if (videoView != null && playInfo != null) {
            playerService?.startPlayback(presenter, videoView!!, playInfo!!)
        }
    }

    /**
     * Each starter needs a top activity to launch from and asks ActivityStack to finish any open
     * PlayerActivity first.
     */
    companion object {
        /**
         * 从课程详情启动播放器
         *
         * 未登录且已播放时长达到一小时时改为打开购买会员入口；
         * 否则关闭已打开的播放器并启动新的播放页。
         *
         * @param episode   指定播放的剧集
         * @param mediaInfo 课程详情
         */
        fun startFromMediaInfo(episode: GSEpisode?, mediaInfo: GSResourceDetail) {
            val token = AccountManager.getAccount()?.token
            // 3600000 ms is one hour of elapsed time.
            if (token.isNullOrBlank()
                && PlayerHelper.elapsedSinceStart() >= 3600000L
            ) {
                openBuyVip()
                return
            }
            val activity = ActivityStack.getTopActivity()
            if (activity != null) {
                ActivityStack.finishActivity(PlayerActivity::class.java)
                val intent = Intent(activity, PlayerActivity::class.java)
                intent.putExtra("MediaType", 1)
                intent.putExtra("MediaInfo", mediaInfo)
                intent.putExtra("MediaEpisode", episode)
                AppLauncher.startActivity(activity, intent)
            }
        }

        /**
         * 从本地文件启动播放器
         *
         * @param videoInfo 本地视频信息
         */
        fun startFromLocalFile(videoInfo: VideoLocalFileInfo) {
            val activity = ActivityStack.getTopActivity()
            if (activity != null) {
                ActivityStack.finishActivity(PlayerActivity::class.java)
                // Anko's startActivity puts each pair into the intent as an extra, matching the
                // keys that onCreate reads.
                activity.startActivity<PlayerActivity>(
                    "MediaType" to 0,
                    "LocalFileVideo" to JsonHelper.toJson(videoInfo)
                )
            }
        }

        /**
         * 从网络地址启动播放器，地址无效时不做处理
         *
         * @param netUrl 网络视频信息
         */
        fun startFromUrl(netUrl: VideoUrlInfo) {
            if (!netUrl.isValid) {
                return
            }
            val activity = ActivityStack.getTopActivity()
            if (activity != null) {
                ActivityStack.finishActivity(PlayerActivity::class.java)
                activity.startActivity<PlayerActivity>(
                    "MediaType" to 2,
                    "UrlVideo" to JsonHelper.toJson(netUrl)
                )
            }
        }
    }
}
