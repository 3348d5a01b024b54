/*
 * A RelativeLayout that hosts the video surface and every on-screen player control, turning taps,
 * gestures and seek bar drags into calls on a PlaybackController. The host registers the
 * controller with setCtrlCallback and pushes state back through public setters such as
 * updateProgress, setSpeed, setPlayRecycleMode and setSubtitleFrame. Each setter stores its value
 * in a field, so inflateControls can replay the whole state onto a freshly inflated button layout
 * whenever setScreenOrientation swaps between the portrait and landscape layouts in
 * containerFrame2. In landscape, the control panel can auto-hide through a delayed task that
 * showControls restarts on each interaction. Nested listener classes gate several buttons behind
 * VipFuncManager and build the dialogs for choosing an AB repeat range.
 */
package com.zenberia.gsxb.ui.view

import android.content.Context
import android.content.res.Configuration
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible

import app.config2.SpUtil
import app.databinding.VideoPlayerBinding
import app.player.PlayerHelper
import app.player.loadImage
import app.player.ui.OnEpisodeSelectedListener
import app.player.ui.PlaybackController
import app.player.ui.PlayerControl
import app.player.ui.SubtitleActionListener
import app.util.ColorUtils
import app.util.MainThreadUtils
import app.util.NumberUtils
import app.util.ScheduledExecutorUtils
import app.util.TimeUtils
import app.util.dpToPx
import app.util2.orElse
import app.util2.orZero

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.zenberia.gsxb.R
import com.zenberia.gsxb.model.GSEpisode
import com.zenberia.gsxb.model.GSResourceDetail
import com.zenberia.gsxb.model.VideoUrlInfo
import com.jallarix.common.model.LineVisible
import com.jallarix.common.model.PlayRecycleMode
import com.jallarix.common.model.SubTitleFrame
import com.jallarix.kankan.model.TimeRange

import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageURI

import java.util.concurrent.ScheduledFuture

import kotlin.math.min

import android.content.DialogInterface
import android.text.format.DateUtils
import android.widget.LinearLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.zenberia.gsxb.logic.VipFuncManager
import com.jallarix.common.ui.view.VerticalChoiceButtonView
import app.config2.AppSettings
import offline.words.showMaterialDialog
import app.popup.DialogHelper
import kotlin.jvm.internal.Ref
import toast.ToastHelper
import melrelia.SelectionListener
import melrelia.SubtitleSelectFragment
import app.util.ActivityStack

class VideoCtrlView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    /**
     * Pixel size of the decoded video, read by updateVideoLayout to derive the portrait height;
     * while videoWidth is 0 the layout falls back to a fixed 200dp.
     */
    var videoWidth: Int = 0
    var videoHeight: Int = 0
    private var titleText: String? = null

    /**
     * Inflated in init with attachToRoot set to true, so every bound view is a child of this
     * layout.
     */
    private var binding: VideoPlayerBinding
    /**
     * Target of every user action; all calls use a safe call, so before setCtrlCallback runs,
     * clicks and gestures do nothing.
     */
    private var ctrlCallback: PlaybackController? = null
    /**
     * The pending auto-hide task; showControls cancels it before scheduling a new one, so at most
     * one is held at a time.
     */
    private var hideTask: ScheduledFuture<*>? = null
    /**
     * Kept so inflateControls can restore the play/pause icon after the button layout is replaced.
     */
    private var playStatus = false
    private var shelterVisible = false
    /**
     * 0 means no loop, 1 single-line loop and 2 loop with follow-reading, judging by the labels in
     * updateInfoText; both non-zero values tint the loop icon with the theme color.
     */
    @PlayRecycleMode
    private var playRecycleMode = 0
    /**
     * Starts from the first entry of the stored subtitle line config; 1, 2 and 3 select the labels
     * and icons in updateInfoText and setLineVisible.
     */
    @LineVisible
    private var lineVisibleMode: Int = SpUtil.getSubtitleLineVisibleConfig().first()
    /**
     * Non-null while AB repeat is active; this tints the AB icon, adds the time span to the info
     * line and makes the AB button offer to exit instead of setting a new range.
     */
    private var abRepeatRange: TimeRange? = null
    /**
     * Last VideoUrlInfo or GSResourceDetail passed in; when non-null, the portrait video height is
     * capped at two thirds of the free space, and its mediaType decides whether a video view is
     * added.
     */
    private var mediaData: Any? = null

    /**
     * Whether the mute indicator is on screen, so showMute and hideMute change visibility only on
     * the first call of each pair.
     */
    private var muted = false
    /**
     * Set by the seek bar listener; while true, updateProgress leaves the thumb where the user is
     * dragging it.
     */
    private var seekBarTouching = false
    /**
     * Starts true to match the panel views as inflated; showControlsPanel and hideControlsPanel
     * act only when this flag would actually change.
     */
    private var controlsVisible = true
    private var landscape = false
    private var speed = 1f
    private var subtitleCount = 0
    private var loopRepeatNum = 0
    /**
     * Milliseconds: the range dialog treats duration as milliseconds and divides by 1000 before
     * formatting.
     */
    private var currentPosition = 0L
    private var duration = 0L
    private var currentFrame: SubTitleFrame? = null
    /**
     * These references point into whichever layout inflateControls last inflated; a layout without
     * a given id leaves that field null, which is why every use goes through a safe call.
     */
    private var playIcon: ImageView? = null
    private var prevIcon: ImageView? = null
    private var nextIcon: ImageView? = null
    private var lineVisibleIcon: ImageView? = null
    private var shelterIcon: ImageView? = null
    private var recycleModeIcon: ImageView? = null
    private var abRepeatIcon: ImageView? = null
    private var fullscreenIcon: ImageView? = null
    private var speedText: TextView? = null
    private var subListIcon: View? = null
    /**
     * Bound to the view with id loopMode; a click on it opens the player settings.
     */
    private var waitRenderView: View? = null
    /**
     * Volatile, and read by inflateControls so newly inflated buttons receive the current enabled
     * or disabled state.
     */
    @Volatile
    private var controlsEnabled = true
    /**
     * The setter reapplies the enabled state on every assignment, even when the value does not
     * change.
     */
    var controlsLocked = false
        set(value) {
            field = value
            if (value) disableControls() else enableControls()
        }


    init {
        binding = VideoPlayerBinding.inflate(LayoutInflater.from(context), this, true)
        binding.image2.setOnClickListener { doClick(it) }
        binding.image4.setOnClickListener { doClick(it) }

        // Progress and fromUser are only cached while the thumb moves; onSeek fires once on
        // release. For example, dragging to 42000 and letting go sends a single onSeek(42000)
        // rather than one call per step.
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            private var progress = 0
            private var fromUser = false

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                this.progress = progress
                this.fromUser = fromUser
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                setSeekBarTouching(true)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                setSeekBarTouching(false)
                if (fromUser) {
                    ctrlCallback?.onSeek(progress)
                }
            }
        })

        showControlsPanel()
        // The gesture view reports through PlayerControl; each method is routed to a controller
        // action rather than to a player.
        binding.gestureView.setGestureListener(object : PlayerControl {
            // Double taps: left third previous line, right third next line, middle play/pause.
            override fun play() {
                ctrlCallback?.onNextLine()
            }

            override fun setPlaybackSpeed(speed: Float) {
                ctrlCallback?.setSpeed(speed)
            }

            override fun seekTo(i: Int) {
                ctrlCallback?.onSeek(i)
            }

            override fun pause() {
                ctrlCallback?.onPlayOrPause()
            }

            override fun stop() {
                ctrlCallback?.onPreviousLine()
            }

            // With the tab-screen-pause setting in portrait, a tap only calls onPlayOrPause and
            // never toggles the panel. In landscape, onPlayOrPause fires only when both the panel
            // and the paused icon are hidden, and the panel is then toggled.
            override fun reset() {
                // When the tab-screen-pause setting is off, a single tap simply toggles the panel.
                if (SpUtil.isTabScreenPause) {
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (!(controlsVisible || binding.ivVideoPaused.isVisible)) {
                            ctrlCallback?.onPlayOrPause()
                        }
                    } else {
                        ctrlCallback?.onPlayOrPause()
                        return
                    }
                }
                toggleControls()
            }

            // Both values come from the cached Long fields and are truncated to Int for the
            // PlayerControl interface.
            override fun getCurrentPosition(): Int = this@VideoCtrlView.currentPosition.toInt()
            override fun getDuration(): Int = this@VideoCtrlView.duration.toInt()
            override fun getSpeed(): Float = ctrlCallback?.getSpeed() ?: 1f
        })

        // In landscape, the subtitle bottom margin depends on containerFrame2's height, so the
        // margin is recomputed whenever the button container's top edge moves, for example after a
        // different button layout is inflated.
        binding.containerFrame2.addOnLayoutChangeListener { _, _, top, _, _, _, oldTop, _, _ ->
            if (top != oldTop) {
                if (landscape) {
                    updateBottomMargin()
                }
            }
        }
        binding.mediaInfoView.setEpisodeListener(object : OnEpisodeSelectedListener {
            override fun onEpisodeSelected(data: GSEpisode) {
                ctrlCallback?.onEpisodeSelected(data)
            }
        })
        binding.ivVideoPaused.setOnClickListener { doClick(it) }
        // Thumb info stays hidden until setMediaUrlInfo or setMediaInfo supplies media.
        binding.vSubListVertical.setThumbInfoViewVisible(false)
        binding.vSubListVertical.subtitltListCtrlListener = object : SubtitleActionListener {
            // Left empty: the open-list icon exists only for the horizontal list, so the vertical
            // list has nothing to refresh.
            override fun onSlideStateChanged() {
            }

            override fun onEditClick() {
                ctrlCallback?.onEditSubtitle()
            }

            override fun onSearchClick() {
                ctrlCallback?.onShowNotes(titleText)
            }

            override fun onNewWordClick() {
                ctrlCallback?.onShowFrameList()
            }

            override fun onItemClick(item: SubTitleFrame) {
                ctrlCallback?.onFrameClicked(item)
            }
        }

        // The landscape list shows no title and has zero close width; its slide callback refreshes
        // the open-list icon, which is meant to show only while the list is closed.
        binding.vSubListHorizontal.setTitleViewVisible(false)
        binding.vSubListHorizontal.setCloseWidth(0)
        binding.vSubListHorizontal.subtitltListCtrlListener = object : SubtitleActionListener {
            override fun onSlideStateChanged() {
                updateSubListIconVisibility()
            }

            override fun onEditClick() {
                ctrlCallback?.onEditSubtitle()
            }

            override fun onSearchClick() {
                ctrlCallback?.onShowNotes(titleText)
            }

            override fun onNewWordClick() {
                ctrlCallback?.onShowFrameList()
            }

            override fun onItemClick(item: SubTitleFrame) {
                ctrlCallback?.onFrameClicked(item)
            }
        }
        binding.ivOpenSubListHorizontal.setOnClickListener { doClick(it) }
    }

    fun getCurrentTitle(): String? = titleText

    fun setSeekBarTouching(touching: Boolean) {
        seekBarTouching = touching
    }

    /**
     * Builds one colored line from up to four parts, joined by " | " and skipping empty ones. With
     * speed 1.5, line mode 0, loop mode 1 and no AB range, the result is "1.5x" followed by the
     * single-line loop label. A speed of exactly 1 adds nothing.
     */
    private fun updateInfoText() {
        val content = SpannableStringBuilder()
        appendSpan(
            content,
            if (speed != 1f) "${NumberUtils.roundFloat(speed, 1)}x" else "",
            ContextCompat.getColor(context, R.color.player_info_speed)
        )
        appendSpan(
            content, when (lineVisibleMode) {
                1 -> "只显示英文字幕"
                2 -> "只显示中文字幕"
                3 -> "已隐藏字幕"
                else -> ""
            }, ContextCompat.getColor(context, R.color.player_info_line)
        )
        appendSpan(
            content, when (playRecycleMode) {
                1 -> "单句循环"
                2 -> "循环并跟读"
                else -> ""
            }, ContextCompat.getColor(context, R.color.player_info_loop)
        )
        val abRepeatText = abRepeatRange?.let {
            "${TimeUtils.formatHms(it.startTime.toLong())} - ${TimeUtils.formatHms(it.endTime.toLong())}"
        }.orEmpty()
        appendSpan(content, abRepeatText, ContextCompat.getColor(context, R.color.player_info_ab))
        binding.textView3.text = content
    }

    private fun appendSpan(
        content: SpannableStringBuilder,
        text: String?,
        color: Int
    ) {
        // Skipping blank text keeps separators from piling up when some parts are empty.
        if (text.isNullOrBlank()) {
            return
        }
        if (content.isNotEmpty()) {
            content.append(" | ")
        }
        // The span starts after the separator, so " | " keeps the default text color and only the
        // segment itself is tinted.
        val start = content.length
        content.append(text)
        if (start in 0..<content.length) {
            val colorSpan = ForegroundColorSpan(color)
            content.setSpan(
                colorSpan, start, content.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * The vertical list appears only in portrait and only when subtitles exist;
     * updateSubListHorizontal applies the reverse orientation rule.
     */
    private fun updateSubListVertical() {
        val visible = !landscape && subtitleCount > 0
        binding.vSubListVertical.isVisible = visible
    }

    private fun updateSubListHorizontal() {
        val visible = landscape && subtitleCount > 0
        binding.vSubListHorizontal.isVisible = visible
    }

    /**
     * Disables and dims to half alpha the paused overlay, the media info play button and every
     * inflated button except fullscreenIcon and subListIcon, whose state is left unchanged.
     */
    private fun disableControls() {
        controlsEnabled = false
        binding.mediaInfoView.disablePlayButton()
        binding.ivVideoPaused.isEnabled = false
        playIcon?.isEnabled = false//播放、暂停
        prevIcon?.isEnabled = false//上一句
        nextIcon?.isEnabled = false//下一句
        recycleModeIcon?.isEnabled = false//播放模式
        abRepeatIcon?.isEnabled = false//AB复读
        lineVisibleIcon?.isEnabled = false//字幕选择
        shelterIcon?.isEnabled = false//字幕遮罩
        waitRenderView?.isEnabled = false
        speedText?.isEnabled = false//播放速度

        binding.ivVideoPaused.alpha = 0.5f
        playIcon?.alpha = 0.5f
        prevIcon?.alpha = 0.5f
        nextIcon?.alpha = 0.5f
        recycleModeIcon?.alpha = 0.5f
        abRepeatIcon?.alpha = 0.5f
        lineVisibleIcon?.alpha = 0.5f
        shelterIcon?.alpha = 0.5f
        waitRenderView?.alpha = 0.5f
        speedText?.alpha = 0.5f
    }

    /**
     * Mirror of disableControls, restoring the enabled state and an alpha of 0.9 on the same
     * views.
     */
    private fun enableControls() {
        controlsEnabled = true
        binding.mediaInfoView.enablePlayButton()
        binding.ivVideoPaused.isEnabled = true
        playIcon?.isEnabled = true//播放、暂停
        prevIcon?.isEnabled = true//上一句
        nextIcon?.isEnabled = true//下一句
        recycleModeIcon?.isEnabled = true//播放模式
        abRepeatIcon?.isEnabled = true//AB复读
        lineVisibleIcon?.isEnabled = true//字幕选择
        shelterIcon?.isEnabled = true//字幕遮罩
        waitRenderView?.isEnabled = true
        speedText?.isEnabled = true//播放速度

        binding.ivVideoPaused.alpha = 0.9f
        playIcon?.alpha = 0.9f
        prevIcon?.alpha = 0.9f
        nextIcon?.alpha = 0.9f
        recycleModeIcon?.alpha = 0.9f
        abRepeatIcon?.alpha = 0.9f
        lineVisibleIcon?.alpha = 0.9f
        shelterIcon?.alpha = 0.9f
        waitRenderView?.alpha = 0.9f
        speedText?.alpha = 0.9f
    }

    /**
     * Reached from doClick only while the panel is visible. Most branches call showControls
     * afterwards to restart the auto-hide countdown; the loopMode and subListIcon branches do not.
     */
    private fun doControlClick(view: View) {
        when (view.id) {
            R.id.prevIcon -> {
                ctrlCallback?.onPreviousLine()
                this.showControls()
            }

            R.id.nextIcon -> {
                ctrlCallback?.onNextLine()
                this.showControls()
            }

            R.id.playIcon -> {
                ctrlCallback?.onPlayOrPause()
                this.showControls()
            }

            // Loop mode, AB repeat, line visibility and orientation each build a new nested
            // listener per click, which applies any VIP check before calling the controller.
            R.id.recycleMode -> {
                SubtitleModeClickListener(view, this).onClick(view)
                this.showControls()
            }

            R.id.abRepeatSetting -> {
                AbRepeatTimeDialogListener(view, this).onClick(view)
                this.showControls()
            }

            R.id.subtitleShow -> {
                TranslateModeClickListener(view, this).onClick(view)
                this.showControls()
            }

            R.id.speedSetting -> {
                ctrlCallback?.onSpeedClicked()
                this.showControls()
            }

            R.id.loopMode -> {
                ctrlCallback?.openPlayerSettings()
            }

            R.id.shelter -> {
                setShowShelter(!shelterVisible)
                showControls()
            }

            R.id.fullScreen -> {
                OrientationClickListener(view, this).onClick(view)
                this.showControls()
            }

            // The subtitle list icon toggles the panel instead of sending a controller action.
            R.id.subListIcon -> {
                toggleControls()
            }
        }
    }

    /**
     * Swaps the play/pause icon, shows the large paused overlay only while not playing, and starts
     * or stops an animated cover to match.
     */
    fun setPlayStatus(play: Boolean) {
        playStatus = play
        if (play) {
            playIcon?.imageResource = R.mipmap.ctrl_pause
            hidePausedIcon()
        } else {
            playIcon?.imageResource = R.mipmap.ctrl_play
            showPausedIcon()
        }
        setGifDrawable(play)
    }

    private fun setShowShelter(show: Boolean) {
        shelterVisible = show
        if (show) {
            binding.vShelter.isVisible = true
            shelterIcon?.setImageResource(R.drawable.ic_shelter_show_inner)
        } else {
            binding.vShelter.isVisible = false
            shelterIcon?.setImageResource(R.drawable.ic_shelter_hide_inner)
        }
    }

    /**
     * Only mode 2 uses the follow-read icon; any other value, including 1, uses the plain loop
     * icon, and the tint then marks whether a loop mode is active.
     */
    fun setPlayRecycleMode(@PlayRecycleMode mode: Int) {
        playRecycleMode = mode
        recycleModeIcon?.setImageResource(
            when (playRecycleMode) {
                2 -> R.mipmap.ctrl_play_follow_read
                else -> R.mipmap.ctrl_play_same
            }
        )
        recycleModeIcon?.let {
            val colorRes = if (playRecycleMode == 2
                    || playRecycleMode == 1
                ) {
                R.color.theme_color
            } else {
                R.color.text_color_8
            }
            it.imageTintList = ColorUtils.getColorStateList2(context, colorRes)
        }
        updateInfoText()
    }

    fun setAllSubtitles(list: List<SubTitleFrame>?) {
        // A null list counts as zero subtitles, which hides both lists and the open-list icon.
        subtitleCount = list?.size.orZero()
        val params = binding.scrollView.layoutParams as ViewGroup.MarginLayoutParams
        // The scroll view gets an end margin of the margin_60 dimension only while subtitles
        // exist, and no margin otherwise.
        params.marginEnd = if (!list.isNullOrEmpty()) {
            PlayerHelper.getDimenPixelSize(R.dimen.margin_60)
        } else {
            0
        }
        updateSubListVertical()
        updateSubListHorizontal()
        updateSubListIconVisibility()
    }

    fun setShowSubtitles(list: MutableList<SubTitleFrame>?) {
        binding.vSubListVertical.setShowSubtitles(list)
        binding.vSubListHorizontal.setShowSubtitles(list)
    }

    fun setCtrlCallback(ctrlCallback: PlaybackController?) {
        this.ctrlCallback = ctrlCallback
    }

    /**
     * In landscape the video frame fills the view. In portrait, width is min(width, height) and
     * height follows the video aspect ratio, capped by the view height minus linearLayout3 and
     * containerFrame2, and by two thirds of that when mediaData is set. Example: width 1080 with a
     * 1920x1080 video gives 1080*1080/1920 = 607; if the cap is 500, the height is 500.
     */
    fun updateVideoLayout() {
        if (landscape) {
            binding.containerFrame.layoutParams =
                RelativeLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
        } else {
            val videoViewWidth = min(width, height)
            val videoViewHeight = if (videoViewWidth > 0 && videoWidth > 0) {
                var videoViewHeightMax = height
                videoViewHeightMax -= binding.linearLayout3.height
                videoViewHeightMax -= binding.containerFrame2.height

                if (mediaData != null) {
                    videoViewHeightMax = videoViewHeightMax * 2 / 3
                }

                // 根据比例计算新的高度
                val newHeight = (videoViewWidth.toFloat() * videoHeight / videoWidth).toInt()
                if (newHeight <= videoViewHeightMax) {
                    newHeight
                } else {
                    videoViewHeightMax
                }
            } else {
                // Used when the view has no size yet or the video size is unknown.
                dpToPx(200f)
            }

            val params = LayoutParams(LayoutParams.MATCH_PARENT, videoViewHeight)
            // Places the video frame under lrcAreaLayout in this RelativeLayout.
            params.addRule(BELOW, R.id.lrcAreaLayout)
            binding.containerFrame.layoutParams = params
        }
    }

    fun setVideoSize(videoWidth: Int, videoHeight: Int) {
        this.videoWidth = videoWidth
        this.videoHeight = videoHeight
        // The layout is recomputed at once, so callers need not call updateVideoLayout themselves.
        updateVideoLayout()
    }

    /**
     * The seek bar max and the total-time text change only when a positive duration differs from
     * the current max. A zero duration leaves the old max in place. While the thumb is held, the
     * bar keeps the dragged position.
     */
    fun updateProgress(currentPosition: Long, duration: Long) {
        this.currentPosition = currentPosition
        this.duration = duration
        if (duration > 0) {
            if (binding.seekBar.max != duration.toInt()) {
                binding.seekBar.max = duration.toInt()
                binding.textView6.text = TimeUtils.formatHms(duration)
            }
        }
        if (!seekBarTouching) binding.seekBar.progress = currentPosition.toInt()
        binding.textView4.text = TimeUtils.formatHms(currentPosition)
    }


    /**
     * Shows the URL info panel and hides the resource detail panel; both branches clear the cover
     * image and its tag. The layout is then recomputed because mediaData being null or not changes
     * the portrait height cap.
     */
    fun setMediaUrlInfo(videoUrl: VideoUrlInfo?) {
        mediaData = videoUrl
        if (videoUrl != null) {
            binding.mediaUrlInfoView.isVisible = true
            binding.mediaUrlInfoView.setMediaUrlInfo(videoUrl)
            binding.ivVideoCover.imageURI = null
            binding.ivVideoCover.tag = null
            binding.vSubListVertical.setThumbInfoViewVisible(true)
        } else {
            binding.mediaUrlInfoView.isVisible = false

            binding.ivVideoCover.setImageBitmap(null)
            binding.ivVideoCover.imageURI = null
            binding.ivVideoCover.tag = null
        }
        binding.mediaInfoView.isVisible = false
        updateVideoLayout()
    }

    fun setMediaInfo(detailData: GSResourceDetail?, episodeInfo: GSEpisode) {
        mediaData = detailData
        if (detailData != null) {
            binding.mediaInfoView.isVisible = true
            binding.mediaInfoView.bindMedia(detailData, episodeInfo)
            setTitle(episodeInfo.showTitle)
            val imageUrl = detailData.coverFileUrl.orEmpty()
            // mediaType 1 shows the bundled music_bg drawable through Glide, which can produce the
            // GifDrawable that setGifDrawable starts and stops; other types load the cover URL.
            if (detailData.mediaType == 1) {
                Glide.with(this)
                    .load(R.drawable.music_bg)
                    .into(binding.ivVideoCover)
            } else {
                binding.ivVideoCover.loadImage(imageUrl)
            }
            binding.vSubListVertical.setThumbInfoViewVisible(true)
        } else {
            binding.mediaInfoView.isVisible = false

            binding.ivVideoCover.setImageBitmap(null)
            binding.ivVideoCover.imageURI = null
            binding.ivVideoCover.tag = null
        }
        binding.mediaUrlInfoView.isVisible = false
        updateVideoLayout()
    }

    /**
     * Shows speed rounded to one decimal place, e.g. 1.25 becomes "1.3x" if roundFloat rounds half
     * up; any speed other than 1 gets the theme background and text color.
     */
    fun setSpeed(speed: Float) {
        this.speed = speed
        speedText?.text = "${NumberUtils.roundFloat(speed, 1)}x"
        if (speed != 1f) {
            speedText?.setBackgroundResource(R.drawable.ctrl_button_theme_bg)
            speedText?.setTextColor(ColorUtils.getColorStateList2(context, R.color.theme_color))
        } else {
            speedText?.setBackgroundResource(R.drawable.ctrl_button_bg)
            speedText?.setTextColor(ColorUtils.getColorStateList2(context, R.color.text_color_8))
        }
        updateInfoText()
    }

    /**
     * The title is also kept in titleText, which the list listeners send with onShowNotes.
     */
    fun setTitle(title: String?) {
        titleText = title
        binding.textView5.text = title
        binding.vSubListVertical.setTitle(title.orEmpty())
        binding.vSubListHorizontal.setTitle(title.orEmpty())
    }

    /**
     * The first child of containerFrame is kept and everything after it is removed, so repeated
     * calls replace the previous video view instead of stacking views. For a resource whose
     * mediaType is 1, no video view is added, so mediaData must be set before this call.
     */
    fun setVideoView(videoView: View) {
        if (binding.containerFrame.childCount > 1) {
            binding.containerFrame.removeViews(1, binding.containerFrame.childCount - 1)
        }
        if ((mediaData as? GSResourceDetail)?.mediaType != 1) {
            binding.containerFrame.addView(videoView, FrameLayout.LayoutParams(-1, -1))
        }
    }

    /**
     * Acts only for mediaType 1 when the cover currently holds a GifDrawable; otherwise the call
     * does nothing.
     */
    fun setGifDrawable(play: Boolean) {
        val gifImage =
            (mediaData as? GSResourceDetail)?.mediaType == 1 && binding.ivVideoCover.drawable is GifDrawable
        if (gifImage) {
            val gif = binding.ivVideoCover.drawable as GifDrawable
            if (play) {
                gif.start()
            } else {
                gif.stop()
            }
        }
    }

    fun setSingleLoopRepeatNum(loopRepeatNum: Int) {
        this.loopRepeatNum = loopRepeatNum
        updateLoopRepeatText()
    }

    /**
     * Runs on the UI thread through post; a non-blank message is cleared 5000 ms later, while a
     * null or blank message clears the text at once.
     */
    fun setBuyTips(msg: String?) {
        post {
            binding.textView2.text = msg
            if (!msg.isNullOrBlank()) {
                postDelayed({ binding.textView2.text = "" }, 5000)
            }
        }
    }

    /**
     * The new frame is sent to the overlay subtitle view and to both lists, so the highlighted
     * line stays in sync in either orientation.
     */
    fun setSubtitleFrame(frame: SubTitleFrame?, loopRepeatNum: Int) {
        currentFrame = frame
        this.loopRepeatNum = loopRepeatNum
        binding.subtitleView.subTitle = frame
        binding.vSubListVertical.setCurrentFrame(frame)
        binding.vSubListHorizontal.setCurrentFrame(frame)

        updateLoopRepeatText()
    }

    /**
     * The base margin is 5dp. In landscape it grows by containerFrame2's height while the panel
     * shows, or by margin_20 while hidden. At density 3 with a 120px container this gives 15 + 120
     * = 135px, applied to both the subtitle view and the tips text.
     */
    private fun updateBottomMargin() {
        var bottomMargin = dpToPx(5f)

        if (landscape) {
            bottomMargin += if (controlsVisible) {
                binding.containerFrame2.height
            } else {
                PlayerHelper.getDimenPixelSize(R.dimen.margin_20)
            }
        }

        binding.subtitleView.setBottomMargin(bottomMargin)

        val layoutParams = binding.textView2.layoutParams as LayoutParams
        layoutParams.bottomMargin = bottomMargin
    }

    /**
     * The repeat count is shown only when a frame is current and the count is non-zero; otherwise
     * an empty string clears it.
     */
    private fun updateLoopRepeatText() {
        if (currentFrame != null && loopRepeatNum != 0) {
            binding.subtitleView.setLoopRepeatNum(loopRepeatNum.toString())
        } else {
            binding.subtitleView.setLoopRepeatNum("")
        }
    }

    /**
     * The open-list icon needs all four conditions: landscape, subtitles present, horizontal list
     * closed and panel visible.
     */
    private fun updateSubListIconVisibility() {
        val visible =
            landscape && subtitleCount > 0 && !binding.vSubListHorizontal.isOpen() && controlsVisible
        binding.ivOpenSubListHorizontal.isVisible = visible
    }

    fun showPausedIcon() {
        binding.ivVideoPaused.isVisible = true
    }

    fun hidePausedIcon() {
        binding.ivVideoPaused.isVisible = false
    }

    /**
     * The first call after hideMute reveals the indicator; every call updates the progress value,
     * e.g. showMute(40) sets it to 40f.
     */
    fun showMute(mute: Int) {
        if (!muted) {
            binding.cpvMute.isVisible = true
            binding.ivMute.isVisible = true
            muted = !muted
        }
        binding.cpvMute.value = mute.toFloat()
    }

    fun hideMute() {
        if (muted) {
            binding.cpvMute.isVisible = false
            binding.ivMute.isVisible = false
            binding.cpvMute.value = 0f
            muted = !muted
        }
    }

    fun showWaitRender() {
        binding.pbWaitRender.isVisible = true
    }

    fun hideWaitRender() {
        binding.pbWaitRender.isVisible = false
    }

    /**
     * While the render spinner is up, the seek animation is removed instead of started. Otherwise
     * the icon spins endlessly around its center, one turn every 800 ms, clockwise for forward and
     * counter-clockwise for backward.
     */
    fun showSeekingAnim(isForward: Boolean) {
        if (binding.pbWaitRender.isVisible) {
            hideSeekingAnim()
        } else {
            binding.ivSeekingAnim.isVisible = true
            binding.ivSeekingAnim.setImageResource(if (isForward) R.mipmap.ic_forward else R.mipmap.ic_fast_backward)
            RotateAnimation(
                if (isForward) 0f else 360f,
                if (isForward) 360f else 0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            ).apply {
                interpolator = LinearInterpolator()
                repeatCount = Animation.INFINITE
                duration = 800
                fillAfter = true
                binding.ivSeekingAnim.startAnimation(this)
            }
        }
    }

    fun hideSeekingAnim() {
        binding.ivSeekingAnim.clearAnimation()
        binding.ivSeekingAnim.isVisible = false
    }


    /**
     * The controls are reinflated first so the button references exist before the layout, margin
     * and list updates that follow read them.
     */
    fun setScreenOrientation(landscape: Boolean) {
        this.landscape = landscape
        inflateControls()

        updateVideoLayout()
        updateBottomMargin()

        binding.scrollView.isVisible = !landscape
        updateSubListVertical()
        updateSubListHorizontal()
        updateSubListIconVisibility()
        binding.ivVideoCover.isVisible = !landscape

        // Whichever list was on screen passes its center index to the other, so the same subtitle
        // stays centered across an orientation change.
        val subtitleCount = subtitleCount
        if (landscape) {
            if (subtitleCount > 0) {
                val index = binding.vSubListVertical.centerPosition
                if (index != null) {
                    binding.vSubListHorizontal.scrollToCenter(index)
                }
            }
        } else {
            if (subtitleCount > 0) {
                val index = binding.vSubListHorizontal.centerPosition
                if (index != null) {
                    binding.vSubListVertical.scrollToCenter(index)
                }
            }
        }

        // Entering landscape starts the auto-hide countdown if that setting is on.
        if (landscape) {
            showControls()
        }
    }

    /**
     * Drops the old buttons, inflates the portrait layout or the left or right landscape layout,
     * rebinds the references and click handlers, then replays every stored state through its
     * setter. The references must be assigned before the replay, because the setters write to them
     * through safe calls.
     */
    private fun inflateControls() {
        binding.containerFrame2.removeAllViews()
        if (landscape) {
            if (SpUtil.isVideoCtrlBtnLandLeft) {
                LayoutInflater.from(context).inflate(R.layout.video_button_left, binding.containerFrame2, true)
            } else {
                LayoutInflater.from(context).inflate(R.layout.video_button_right, binding.containerFrame2, true)
            }
        } else {
            LayoutInflater.from(context).inflate(R.layout.video_button_3, binding.containerFrame2, true)
        }

        playIcon = binding.containerFrame2.findViewById(R.id.playIcon)
        prevIcon = binding.containerFrame2.findViewById(R.id.prevIcon)
        nextIcon = binding.containerFrame2.findViewById(R.id.nextIcon)
        lineVisibleIcon = binding.containerFrame2.findViewById(R.id.subtitleShow)
        shelterIcon = binding.containerFrame2.findViewById(R.id.shelter)
        recycleModeIcon = binding.containerFrame2.findViewById(R.id.recycleMode)
        abRepeatIcon = binding.containerFrame2.findViewById(R.id.abRepeatSetting)
        fullscreenIcon = binding.containerFrame2.findViewById(R.id.fullScreen)
        speedText = binding.containerFrame2.findViewById(R.id.speedSetting)
        waitRenderView = binding.containerFrame2.findViewById(R.id.loopMode)
        subListIcon = binding.containerFrame2.findViewById(R.id.subListIcon)

        playIcon?.setOnClickListener { doClick(it) }
        prevIcon?.setOnClickListener { doClick(it) }
        nextIcon?.setOnClickListener { doClick(it) }
        lineVisibleIcon?.setOnClickListener { doClick(it) }
        shelterIcon?.setOnClickListener { doClick(it) }
        recycleModeIcon?.setOnClickListener { doClick(it) }
        abRepeatIcon?.setOnClickListener { doClick(it) }
        speedText?.setOnClickListener { doClick(it) }
        waitRenderView?.setOnClickListener { doClick(it) }
        fullscreenIcon?.setOnClickListener { doClick(it) }
        subListIcon?.setOnClickListener { doClick(it) }

        setPlayStatus(playStatus)
        setPlayRecycleMode(playRecycleMode)
        setAbRepeatMode(abRepeatRange)
        setLineVisible(lineVisibleMode)
        setShowShelter(shelterVisible)
        setSpeed(speed)
        setSubtitleFrame(currentFrame, loopRepeatNum)
        // The fullscreen icon and the linearLayout3 background depend only on orientation, so they
        // are set here instead of through a setter.
        fullscreenIcon?.setImageResource(if (landscape) R.mipmap.video_reduce else R.mipmap.video_auto_resize)
        binding.linearLayout3.setBackgroundResource(if (landscape) R.color.control_shadow else R.color.text_black)
        binding.subtitleView.setIsLandscape(landscape)
        // Reapplies the lock state to the new buttons, which were inflated enabled.
        if (controlsEnabled) {
            enableControls()
        } else {
            disableControls()
        }
    }

    /**
     * A non-null range tints the AB icon with the theme color, and updateInfoText shows the span
     * as formatted start and end times.
     */
    fun setAbRepeatMode(range: TimeRange?) {
        abRepeatRange = range
        abRepeatIcon?.let {
            val colorRes = if (abRepeatRange != null) {
                R.color.theme_color
            } else {
                R.color.text_color_8
            }
            it.imageTintList = ColorUtils.getColorStateList2(context, colorRes)
        }
        updateInfoText()
    }

    /**
     * Modes 1 to 3 pick distinct icons and any other value uses the icon for all lines; the mode
     * goes to the overlay subtitle view and both lists.
     */
    fun setLineVisible(@LineVisible visible: Int) {
        lineVisibleMode = visible
        val lineVisibleRes = when (lineVisibleMode) {
            1 -> R.drawable.ic_language_inner
            2 -> R.drawable.ic_language_inner2
            3 -> R.drawable.ic_language_hide_inner
            else -> R.drawable.ic_language_all_inner
        }
        lineVisibleIcon?.setImageResource(lineVisibleRes)
        binding.subtitleView.setLineVisible(visible)
        binding.vSubListHorizontal.setLineVisible(visible)
        binding.vSubListVertical.setLineVisible(visible)
        updateInfoText()
    }


    /**
     * Each touch that ends while the panel shows restarts the auto-hide countdown; the event is
     * not consumed and still reaches the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val action = ev?.action
        if (action == MotionEvent.ACTION_UP) {
            if (controlsVisible) {
                showControls()
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Always cancels the pending hide; a new one is scheduled only in landscape with the panel
     * visible and the auto-hide setting on. After 5000 ms, the panel is hidden on the main thread.
     */
    fun showControls() {
        cancelHideTask()
        if (controlsVisible && landscape && SpUtil.isFullscreenAutoHideToolbar) {
            hideTask = ScheduledExecutorUtils.scheduleDelayed(
                {
                    MainThreadUtils.runOnMainThread { hideControlsPanel() }
                    cancelHideTask()
                }, 5000
            )
        }
    }

    fun cancelHideTask() {
        hideTask?.let {
            ScheduledExecutorUtils.cancelFuture(it, true)
            hideTask = null
        }
    }

    /**
     * Does nothing in portrait, where the panel stays as it is.
     */
    private fun toggleControls() {
        if (landscape) {
            if (controlsVisible) {
                hideControlsPanel()
            } else {
                showControlsPanel()
            }
        }
    }

    /**
     * Hides linearLayout3, the button container and the info line, then shrinks the subtitle
     * margin and hides the open-list icon.
     */
    fun hideControlsPanel() {
        if (controlsVisible) {
            controlsVisible = false

            binding.linearLayout3.isVisible = false
            binding.containerFrame2.isVisible = false
            binding.textView3.isGone = true

            updateBottomMargin()
            updateSubListIconVisibility()
        }
    }

    /**
     * Showing the panel also restarts the auto-hide countdown through showControls.
     */
    fun showControlsPanel() {
        if (!controlsVisible) {
            controlsVisible = true

            binding.linearLayout3.isVisible = true
            binding.containerFrame2.isVisible = true
            binding.textView3.isVisible = true

            updateBottomMargin()
            updateSubListIconVisibility()
            showControls()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        binding.vSubListHorizontal.requestLayout()
        // Any orientation other than portrait is treated as landscape.
        setScreenOrientation(resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Relayout happens only on a real height change after a first size existed; the initial
        // layout reports oldw as 0 and is skipped.
        if (h > 0 && oldw > 0) {
            if (h != oldh) {
                updateVideoLayout()
            }
        }
    }

    /**
     * Close, share, open-list and the paused overlay act whether or not the panel shows. Any other
     * button, tapped while the panel is hidden, only reveals the panel, so the first tap does not
     * trigger its action.
     */
    private fun doClick(view: View) {
        when (view.id) {
            R.id.image4 -> {
                ctrlCallback?.onClose()
            }

            R.id.image2 -> {
                binding.mediaInfoView.showShareDialog()
            }
            R.id.ivOpenSubListHorizontal -> {
                binding.vSubListHorizontal.setOpen(true)
                updateSubListIconVisibility()
            }

            R.id.ivVideoPaused -> {
                ctrlCallback?.onPlayOrPause()
            }

            else -> {
                if (controlsVisible) {
                    doControlClick(view)
                } else {
                    toggleControls()
                }
            }
        }
    }


    /**
     * Forwards the click to the controller's onClose.
     */
    private class BackClickListener(
        subView: View, private val ctrlView: VideoCtrlView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            ctrlView.ctrlCallback?.onClose()
        }
    }


    /**
     * Opens the speed choice only when hasVipAccess(0) passes; otherwise it shows the VIP dialog
     * with the same argument.
     */
    private class SpeedClickListener(
        private val subView: View, private val ctrlView: VideoCtrlView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            if (VipFuncManager.hasVipAccess(0)) {
                ctrlView.ctrlCallback?.onSpeedClicked()
            }
            else {
                DialogHelper.showVipDialog(subView.context, 0)
            }
        }
    }


    private class PreviousClickListener(
        subView: View, private val ctrlView: VideoCtrlView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            ctrlView.ctrlCallback?.onPreviousLine()
        }
    }

    /**
     * Flips the lock through the controlsLocked setter, which also enables or disables the
     * buttons.
     */
    private class LockClickListener(
        subView: View, private val ctrlView: VideoCtrlView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            ctrlView.controlsLocked = !ctrlView.controlsLocked
        }
    }

    /**
     * The VIP check applies only while the line mode is 0; once a non-zero mode is set, clicks
     * always reach the controller, so the user can cycle back without access.
     */
    private class TranslateModeClickListener(
        private val subView: View, private val ctrlView: VideoCtrlView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            if (ctrlView.lineVisibleMode == 0 && !VipFuncManager.hasVipAccess(2)) {
                DialogHelper.showVipDialog(subView.context, 2)
            }
            else {
                ctrlView.ctrlCallback?.onLineVisibleClicked()
            }
        }
    }

    /**
     * With an AB range active, asks whether to leave AB repeat. Otherwise, if hasVipAccess(13)
     * passes, offers picking the range from subtitle lines or by time; without access, shows the
     * VIP dialog.
     */
    private class AbRepeatTimeDialogListener(
        subView: View, private val ctrlView: VideoCtrlView
    ) : View.OnClickListener {

        /**
         * The view must be an ImageView; any other view fails this cast when the listener is
         * built.
         */
        private val subView = subView as ImageView

        override fun onClick(v: View?) {
            if (ctrlView.abRepeatRange != null) {
                MaterialAlertDialogBuilder(subView.context).setTitle("提示")
                    .setMessage("是否要退出AB复读模式？")
                    .setPositiveButton("是", DialogConfirmListener(ctrlView))
                    .setNegativeButton("否", DialogDismissListener)
                    .showMaterialDialog()
            }
            else if (VipFuncManager.hasVipAccess(13)) {
                VerticalChoiceButtonView(subView.context)
                    .setTitle("AB复读时间设置").setMessage("请选择设置AB复读时间点的方式")
                    .addButton("通过字幕句子选取", R.color.player_choice_button, SubtitlePickerRunnable(ctrlView, subView))
                    .addButton("直接选取时间", R.color.player_choice_button, RangeSelectDialog(subView, ctrlView))
                    .addButton("取消", R.color.player_choice_cancel, NoOpRunnable)
                    .createDialog()
            }
            else {
                DialogHelper.showVipDialog(subView.context, 13)
            }
        }
    }

    /**
     * Same gate as line visibility: the VIP check applies only while the loop mode is 0.
     */
    private class SubtitleModeClickListener(
        private val subView: View, private val ctrlView: VideoCtrlView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            if (ctrlView.playRecycleMode == 0 && !VipFuncManager.hasVipAccess(1)) {
                DialogHelper.showVipDialog(subView.context, 1)
            }
            else {
                ctrlView.ctrlCallback?.onRecycleModeClicked()
            }
        }
    }

    private class PlayTextClickListener(
        subView: View, private val ctrlView: VideoCtrlView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            ctrlView.ctrlCallback?.onPlayOrPause()
        }
    }

    /**
     * Builds a dialog with a range slider over 0 to duration. Two FloatRefs are shared by the
     * slider listener and the confirm listener, so confirming sends the last values the user
     * dragged to.
     */
    private class RangeSelectDialog(
        private val subView: ImageView, private val subCtrlView: VideoCtrlView
    ) : Runnable {

        override fun run() {
            val context = subView.context
            val min = Ref.FloatRef()
            val max = Ref.FloatRef()
            // The maximum is the cached duration in milliseconds; a duration of 0 gives a 0 to 0
            // range.
            max.element = subCtrlView.duration.toFloat()
            val startText = TextView(context)
            val seekBar = RangeSeekBar(context)
            seekBar.setRange(0F, max.element)
            seekBar.setProgress(min.element, max.element)
            seekBar.setOnRangeChangedListener(RangeSeekListener(min, max, startText))
            // Sets the initial label; for a 90000 ms duration it reads "00:00-01:30".
            startText.setRangeLabel(min, max)
            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.VERTICAL
            layout.addView(startText)
            layout.addView(seekBar)
            MaterialAlertDialogBuilder(context).setTitle("AB复读时间设置").setView(layout)
                .setPositiveButton("开始复读", RangeConfirmListener(subCtrlView, min, max))
                .setNegativeButton("取消", null)
                .show()
        }

        class RangeSeekListener(min: Ref.FloatRef, max: Ref.FloatRef, startText: TextView) : OnRangeChangedListener {

            private val min = min
            private val max = max
            private val startText = startText

            override fun onRangeChanged(
                view: RangeSeekBar?, min: Float, max: Float, isFromUser: Boolean
            ) {
                // Only user drags update the shared refs and the label.
                if (isFromUser) {
                    this.min.element = min
                    this.max.element = max
                    this.startText.setRangeLabel(this.min, this.max)
                }
            }

            override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {}

            override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {}
        }

        class RangeConfirmListener(
            private val ctrlView: VideoCtrlView, private val startRef: Ref.FloatRef, private val endRef: Ref.FloatRef
        ) : DialogInterface.OnClickListener {

            override fun onClick(dialog: DialogInterface, which: Int) {
                // Float milliseconds are truncated to Int for the TimeRange; the dialog is then
                // dismissed.
                ctrlView.ctrlCallback?.onAbRangeChanged(TimeRange(startRef.element.toInt(), endRef.element.toInt()))
                dialog.dismiss()
            }
        }

        companion object {
            private fun TextView.setRangeLabel(min: Ref.FloatRef, max: Ref.FloatRef) {
                text = "${min.element.toInt().formatRangeTime()}-${max.element.toInt().formatRangeTime()}"
            }

            /**
             * Integer division drops sub-second parts, e.g. 90999 becomes 90 seconds, which
             * formatElapsedTime renders as 01:30.
             */
            private fun Int.formatRangeTime(): String {
                return DateUtils.formatElapsedTime((this / 1000).toLong())
            }
        }
    }

    /**
     * Handler for the cancel choice, which closes the chooser without side effects.
     */
    private object NoOpRunnable : java.lang.Runnable {
        override fun run() {}
    }

    private object DialogDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Sending a null range asks the controller to leave AB repeat mode.
     */
    private class DialogConfirmListener(private val ctrlView: VideoCtrlView) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            ctrlView.ctrlCallback?.onAbRangeChanged(null)
            dialog.dismiss()
        }
    }

    /**
     * Fetches the subtitle frames from the controller, shows a toast and stops when none exist,
     * then opens a line-range picker on the top activity with a preselected line.
     */
    private class SubtitlePickerRunnable(
        private val subCtrlView: VideoCtrlView, private val subView: ImageView
    ) : Runnable {

        override fun run() {
            val frames = subCtrlView.ctrlCallback?.getSubtitleFrames()
            if (frames == null || frames.isEmpty()) {
                ToastHelper.makeText(subView.context, "没有可供选择的字幕").show()
                return
            }
            val activity = ActivityStack.getTopMvpActivity()
            // With no top activity, nothing is shown.
            activity?.let {
                var start = 0
                // Past the first sentence: preselect the current one, else the first not yet finished
                if (subCtrlView.currentPosition > frames[0].endTime) {
                    // Both a missing current frame and a current frame at index 0 or not in the
                    // list fall through to the search. Example: position 5000, frames[0] ending at
                    // 3000 and the current frame at index 4 gives start 4. If no frame ends at or
                    // after the position, indexOfFirst returns -1 and start stays 0.
                    var index = subCtrlView.currentFrame?.let { frame -> frames.indexOf(frame) } ?: 0
                    if (index <= 0) {
                        index = frames.indexOfFirst { v -> v.endTime >= subCtrlView.currentPosition }
                    }
                    if (index >= 0) {
                        start = index
                    }
                }
                SubtitleSelectFragment(frames, start, TimeRangePickListener(subCtrlView))
                    .show(it.supportFragmentManager, null)
            }
        }

        /**
         * Forwards the picked start and end unchanged as the new AB range.
         */
        class TimeRangePickListener(subCtrlView: VideoCtrlView) : SelectionListener {

            private val subCtrlView = subCtrlView

            override fun onSelectRange(start: Int, end: Int) {
                subCtrlView.ctrlCallback?.onAbRangeChanged(TimeRange(start, end))
            }
        }
    }


    /**
     * Forwards the click to the controller's onNextLine.
     */
    private class NextClickListener(
        subView: View, private val ctrlView: VideoCtrlView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            ctrlView.ctrlCallback?.onNextLine()
        }
    }

    /**
     * Forwards to onToggleOrientation; the actual rotation is left to the controller.
     */
    private class OrientationClickListener(
        subView: View, private val ctrlView: VideoCtrlView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            ctrlView.ctrlCallback?.onToggleOrientation()
        }
    }

    /**
     * Forwards the click to the controller's onPlayOrPause.
     */
    private class PlayClickListener(
        subView: View, private val ctrlView: VideoCtrlView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            ctrlView.ctrlCallback?.onPlayOrPause()
        }
    }

    /**
     * Delegates to SubtitleModeClickListener, so the same VIP gate on loop mode applies.
     */
    private class RepeatClickListener(
        private val subView: View, private val ctrlView: VideoCtrlView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            SubtitleModeClickListener(subView, ctrlView).onClick(v)
        }
    }
}
