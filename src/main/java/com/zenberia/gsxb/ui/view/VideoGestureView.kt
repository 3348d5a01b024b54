/*
 * Turns touch gestures over a video player into player and system changes. A horizontal drag
 * seeks, or changes playback speed if the finger was held first; a vertical drag changes music
 * volume on the right half and window brightness on the left half; a double tap stops, pauses or
 * plays depending on which third of the width it hits. Touches pass from onTouchEvent to
 * GestureHelper, which calls the inner GestureCallback. onDown records the starting state,
 * onScroll picks one mode on the first scroll event and keeps it, and onUp applies any pending
 * seek or speed and hides every hint box.
 */
package com.zenberia.gsxb.ui.view

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.media.AudioManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import app.databinding.LayoutVideoGestureBinding
import app.player.ui.PlayerControl
import app.util.ActivityStack
import app.util.AppLogger
import app.util.ColorUtils
import app.util.TimeUtils
import app.util.dpToPx
import app.util2.numberOrZero
import app.util2.orElse
import com.zenberia.gsxb.R
import config2.SpeedConfig
import gesture.GestureCallback
import gesture.GestureHelper
import gesture.GestureListenerAdapter
import kotlin.math.abs

/**
 * 调节音量、亮度、快进快退等进度
 */
public class VideoGestureView(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    /**
     * Receives every seek, speed, play, pause, stop and reset request; while it is null, gestures
     * still update the hint boxes but change no playback.
     */
    private var gestureListener: PlayerControl? = null
    private lateinit var audioManager: AudioManager
    /**
     * Read once in initAudio; every volume step and percentage is scaled by it.
     */
    private var maxVolume = 0
    /**
     * Stream volume when the finger went down, set in onDown through the volume getter;
     * adjustVolume adds the drag to this starting value instead of to the last value it set.
     */
    private var currentVolume = 0
    /**
     * Window brightness when the gesture started; -1 means not read yet, so adjustBrightness reads
     * it on its first call and onUp sets it back to -1.
     */
    private var brightness = -1f
    /**
     * Set only by adjustSpeed and seekByScroll, and cleared by the vertical adjusters, so onUp
     * commits a seek or speed only for a horizontal gesture.
     */
    private var seeking = false
    /**
     * True from onDown until the first onScroll, which uses it to fix the direction, side and hold
     * mode for the rest of the gesture.
     */
    private var firstScroll = false
    private var horizontalScroll = false
    private var rightSide = false // 手势在右边
    /**
     * Absolute seek position in ms, already clamped to 0..duration by seekByScroll, and applied in
     * onUp.
     */
    private var seekTarget = 0
    /**
     * Speed being chosen by a hold-and-drag; 0 means no speed gesture has started yet, and both
     * onDown and onUp reset it to 0.
     */
    private var fastForwardSpeed = 0f // 倍速快进
    /**
     * Last speed sent to the player, used so a new speed is applied only when the value in tenths
     * changes.
     */
    private var lastSpeed = 0f

    private val binding = LayoutVideoGestureBinding.inflate(LayoutInflater.from(context), this, true)
    private val normalColorLazy = lazy { ColorUtils.getColorStateList2(context, R.color.white) }
    private val pressColorLazy = lazy { ColorUtils.getColorStateList2(context, R.color.theme_color) }
    private val colorNor: ColorStateList? by normalColorLazy
    private val colorPress: ColorStateList? by pressColorLazy

    /**
     * Looked up again on every read, so brightness changes go to whatever activity is on top of
     * ActivityStack at that moment.
     */
    private val activity: Activity? get() = ActivityStack.getTopActivity()
    private val currentPosition get() = gestureListener?.getCurrentPosition().numberOrZero().toInt()
    private val duration get() = gestureListener?.getDuration().numberOrZero().toInt()
    private val currentSpeed get() = gestureListener?.getSpeed().orElse(1f)
    /**
     * Reading this property also overwrites currentVolume with the stream volume, clamped to at
     * least 0; it needs audioManager, so initAudio must have run first.
     */
    private val volume: Int
        get() {
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (currentVolume < 0) {
                currentVolume = 0;
            }
            return currentVolume;
        }

    public fun setBrightnessBoxState(show: Boolean) {
        binding.brightnessBox.visibility = if (show) View.VISIBLE else View.GONE
    }

    public fun setVolumeBoxState(show: Boolean) {
        binding.volumeBox.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun setFastForwardState(show: Boolean) {
        binding.fastForwardBox.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun setSpeedState(show: Boolean) {
        binding.speedBox.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun setFastForwardStepTime(text: String) {
        binding.fastForwardStepText.text = text
    }

    private fun setFastForwardProgressTime(text: String) {
        binding.fastForwardProgressText.text = text
    }

    public fun setVolumeIcon(resId: Int) {
        binding.volumeIcon.setImageResource(resId)
    }

    public fun setVolumeText(text: String?) {
        binding.volumeText.text = text
    }

    public fun setBrightnessText(text: String?) {
        binding.brightnessText.text = text
    }

    /**
     * deltaX is one scroll event's movement in pixels, positive to the right. An 80 dp drag, as
     * converted by dpToPx, changes the speed by 1.0, so the speed follows the finger step by step
     * instead of jumping to a fixed value.
     */
    private fun adjustSpeed(deltaX: Float) {
        if (duration <= 0) {
            return
        }
        seeking = true

        // Runs on the first speed step of a gesture: it starts from the player's current speed and
        // swaps the seek box for the speed box.
        if (fastForwardSpeed == 0f) {
            fastForwardSpeed = currentSpeed
            lastSpeed = fastForwardSpeed
            setFastForwardState(false)
            setSpeedState(true)
            AppLogger.logError("VideoGesture  newSpeed init $fastForwardSpeed")
        }

        val increment = deltaX / dpToPx(80f)
        AppLogger.logError("VideoGesture  deltaX = $deltaX   $fastForwardSpeed + $increment = ${(fastForwardSpeed + increment)}")
        fastForwardSpeed += increment
        fastForwardSpeed = SpeedConfig.clampSpeed(fastForwardSpeed)
        // Speeds are compared by their tenths, cut off rather than rounded. For example, going
        // from 1.0 to 1.04 stays at 10 tenths and sends nothing, while reaching 1.12 gives 11, so
        // 1.1 is sent and shown.
        if ((lastSpeed * 10).toInt() != (fastForwardSpeed * 10).toInt()) {
            // The sign of this event's movement decides which arrow is highlighted in the theme
            // colour.
            if (increment > 0) {
                binding.forwardIcon.imageTintList = colorPress
                binding.backwardIcon.imageTintList = colorNor
            } else if (increment < 0) {
                binding.forwardIcon.imageTintList = colorNor
                binding.backwardIcon.imageTintList = colorPress
            } else {
                binding.forwardIcon.imageTintList = colorNor
                binding.backwardIcon.imageTintList = colorNor
            }

            gestureListener?.setPlaybackSpeed((fastForwardSpeed * 10).toInt() / 10f)
            lastSpeed = fastForwardSpeed
            AppLogger.logError("VideoGesture  on newSeekSpeed $lastSpeed")
            binding.speedText.text = "${(fastForwardSpeed * 10).toInt() / 10f}x"
        }
    }

    private fun seekByScroll(distanceX: Float) {
        if (duration <= 0) {
            return
        }
        seeking = true
        val currentPos = currentPosition
        val totalDuration = duration
        //当前快进基数
        val seekTimeRange = if (distanceX < 0) minOf(duration / 2, 60000) else minOf(duration / 2, totalDuration - currentPos, 60000)
        // distanceX here is the total drag as a fraction of the view width. The range is capped by
        // half the duration and 60 s, and a forward drag's also by the time left. Example: duration
        // 600000 ms, position 100000 ms, half-width drag 0.5: range 60000, step 30000, target
        // 130000, label "+30s".
        var seekTimePos = (seekTimeRange.toFloat() * distanceX).toInt()
        seekTarget = seekTimePos + currentPos

        // A backward clamp also moves the step to -currentPos, so the label shows the real jump.
        // For example, at position 20000 ms a step of -30000 is clamped to a target of 0 and the
        // label reads "-20s".
        if (seekTarget > totalDuration) {//快进
            seekTarget = totalDuration
        } else if (seekTarget <= 0) {//后退
            seekTarget = 0
            seekTimePos = -currentPos
        }
        // Integer division cuts toward zero, so a drag worth less than one second leaves the boxes
        // and labels as they were.
        val deltaSeconds = seekTimePos / 1000
        if (deltaSeconds != 0) {
            setFastForwardState(true)
            setSpeedState(false)
            val timeStep = StringBuilder()
            if (deltaSeconds > 0) {
                timeStep.append("+")
            }
            timeStep.append(deltaSeconds).append("s")
            setFastForwardStepTime(timeStep.toString())
            setFastForwardProgressTime(
                TimeUtils.formatHmsOptionalHours(seekTarget.toLong()) +
                    " / " +
                    TimeUtils.formatHmsOptionalHours(totalDuration.toLong())
            )
        }
    }

    /**
     * distanceY is the total drag since the finger went down, as a fraction of view height, and is
     * positive when the finger moves up. It is added to the starting brightness, not to the last
     * value set.
     */
    private fun adjustBrightness(distanceY: Float) {
        seeking = false
        //获取Activity
        val activity = activity ?: return
        if (brightness < 0) {
            brightness = activity.window.attributes.screenBrightness
            // A value of 0 or below, which includes the window's "use system default" value of -1,
            // starts from 0.5. Small positive values are raised to 0.01 so the screen never goes
            // fully dark.
            if (brightness <= 0.00f) {
                brightness = 0.5f
            } else if (brightness < 0.01f) {
                brightness = 0.01f
            }
        }
        // 隐藏提示块
        setVolumeBoxState(false)
        setFastForwardState(false)
        setSpeedState(false)
        // 显示提示块
        setBrightnessBoxState(true)
        val lpa = activity.window.attributes
        lpa.screenBrightness = brightness + distanceY

        // Example: start 0.5, finger moved up a quarter of the height, result 0.75, shown as
        // "75%". The result is then kept within 0.01..1.
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f
        }
        setBrightnessText(((lpa.screenBrightness * 100).toInt()).toString() + "%")
        activity.window.attributes = lpa
    }

    /**
     * distanceY is the total drag since down as a fraction of height. Example: maxVolume 15,
     * starting volume 6, drag up half the height gives 7 + 6 = 13, which is 86%.
     */
    private fun adjustVolume(distanceY: Float) {
        seeking = false

        // 根据手势y轴移动距离变化对应的音量大小
        val index: Int = (distanceY * maxVolume).toInt() + currentVolume
        val newVolume: Int = if (index > maxVolume) {
            maxVolume
        } else if (index < 0) {
            0
        } else {
            index
        }
        // Flags are 0, so the volume changes without extra system UI or sound; this view's own box
        // is the only feedback.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0)

        // If maxVolume is 0, this gives 0.0 / 0, which is NaN; toInt turns NaN into 0, so the box
        // shows OFF.
        val percentage = (newVolume * 1.0 / maxVolume * 100).toInt()
        var volumeText = "$percentage%"

        // 显示相关
        var resId: Int
        if (percentage == 0) {
            resId = R.mipmap.ic_volume_off
            volumeText = "OFF"
        } else {
            resId = R.mipmap.ic_volume_up
        }
        setVolumeIcon(resId)
        setBrightnessBoxState(false)
        setFastForwardState(false)
        setSpeedState(false)
        setVolumeBoxState(true)
        setVolumeText(volumeText)
    }

    public override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A null configuration counts as landscape.
        val isPortrait = newConfig != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
        val topMargin = resources.getDimensionPixelSize(
            if (isPortrait) R.dimen.status_height_portrait else R.dimen.status_height_landscape
        )

        // Only the top padding of the content area changes, so the hint boxes stay below the
        // status bar height for the current orientation.
        binding.contentArea.setPadding(
            binding.contentArea.paddingLeft,
            topMargin,
            binding.contentArea.paddingRight,
            binding.contentArea.paddingBottom
        )
    }

    /**
     * Must run before the first touch, because onDown reads the volume getter, which uses
     * audioManager.
     */
    private fun initAudio(context: Context) {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    }

    private var gestureDetector: GestureHelper

    /**
     * Keeps the state for a single touch, from down to up, that the outer class does not need.
     */
    private val gestureDetectorListener = object : GestureCallback {
        private var touchDown = false
        private var downTime = 0L
        private var longPressTriggered = false

        // Clears the per-gesture starting values and hides every box before the seek or speed is
        // applied. seekTarget and fastForwardSpeed are set back to 0 so the next gesture starts
        // clean.
        override fun onUp() {
            // 重置音量
            currentVolume = -1

            // 重置亮度
            brightness = -1f
            setVolumeBoxState(false)
            setBrightnessBoxState(false)
            setFastForwardState(false)
            setSpeedState(false)
            touchDown = false
            if (seeking) {
                if (longPressTriggered) {
                    // The last speed is clamped again and cut to tenths, as in adjustSpeed, before
                    // being applied once more as the final value.
                    if (fastForwardSpeed != 0f) {
                        gestureListener?.run {
                            val finalSpeed = SpeedConfig.clampSpeed(fastForwardSpeed)
                            setPlaybackSpeed((finalSpeed * 10).toInt() / 10f)
                            AppLogger.logError("VideoGesture  on newSeekSpeed $finalSpeed")
                        }
                        fastForwardSpeed = 0f
                    }
                } else if (seekTarget >= 0) {
                    gestureListener?.seekTo(seekTarget)
                    seekTarget = 0
                }
            }
            seeking = false
            longPressTriggered = false
        }

        override fun onDoubleTap(event: MotionEvent?) {
            event ?: return
            // width / 3 uses integer division. On a 900 px wide view, taps left of 300 stop, taps
            // right of 600 play, and taps in between pause.
            if (event.x < width / 3) {
                gestureListener?.stop()
            } else if (event.x > width * 2 / 3) {
                gestureListener?.play()
            } else {
                gestureListener?.pause()
            }
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float) {
            if (!scrollEnabled) return
            // e1 is the down event, so deltaX and deltaY are totals since the finger went down.
            // distanceX and distanceY are only the movement since the previous scroll event.
            val oldX = e1!!.x
            val oldY = e1.y
            val deltaY = oldY - e2!!.y
            val deltaX = oldX - e2.x
            // Direction, side and hold mode are fixed once from the first scroll event, so a drag
            // that later turns diagonal keeps its first mode. A hold is measured by time since
            // onDown, not by onLongPress, which does nothing.
            if (firstScroll) {
                horizontalScroll = abs(distanceX) >= abs(distanceY)
                rightSide = oldX > width * 0.5f
                firstScroll = false
                val long = System.currentTimeMillis() - downTime > ViewConfiguration.getLongPressTimeout()
                longPressTriggered = long
            }
            if (horizontalScroll) {
                if (longPressTriggered) {
                    // distanceX is negated so that moving right, which gives a negative distanceX,
                    // produces a positive step.
                    adjustSpeed(-distanceX)
                } else {
                    seekByScroll(-deltaX / width)
                }
            } else {
                // Drags longer than the view height are ignored, which keeps the fraction passed
                // on within -1..1.
                if (abs(deltaY) > height) {
                    return
                }
                if (rightSide) {
                    adjustVolume(deltaY / height)
                } else {
                    adjustBrightness(deltaY / height)
                }
            }
        }

        override fun onLongPress(event: MotionEvent?) {
            // do nothing
        }

        override fun onSingleTapConfirmed(event: MotionEvent?) {
            gestureListener?.reset()
        }

        // Resets all per-gesture state on every new touch, so a gesture never carries over a mode
        // from the last one.
        override fun onDown(event: MotionEvent?) {
            seeking = false
            firstScroll = true
            longPressTriggered = false
            fastForwardSpeed = 0f
            touchDown = true
            downTime = System.currentTimeMillis()

            currentVolume = volume // 初始化音量进度
            binding.run {
                forwardIcon.imageTintList = colorNor
                backwardIcon.imageTintList = colorNor
            }
            // 超过长按时长再显示
            postDelayed({
                if (touchDown && firstScroll) {
                    setFastForwardState(false)
                    setSpeedState(true)

                    binding.speedText.text = "${(currentSpeed * 10).toInt() / 10f}x"
                }
            }, ViewConfiguration.getLongPressTimeout().toLong())
        }
    }

    /**
     * gestureDetectorListener is declared above this block, so it is already built when it is
     * passed to GestureHelper.
     */
    init {
        gestureDetector = GestureHelper(context, GestureListenerAdapter(gestureDetectorListener))
        gestureDetector.setLongPressEnabled(false)
        initAudio(context)
        setGestureEnable(true)
        setGestureScrollEnable(true)
    }

    private var scrollEnabled = true

    public fun setGestureListener(listener: PlayerControl?) {
        gestureListener = listener
    }

    /**
     * 设置手势功能总开关
     */
    public fun setGestureEnable(on: Boolean) {
        gestureDetector.setGestureEnabled(on)
    }

    /**
     * 设置手势滚动功能开关
     */
    public fun setGestureScrollEnable(on: Boolean) {
        gestureDetector.setScrollEnabled(on)
    }

    /**
     * 触摸事件
     */
    @Suppress("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Every touch is handed to the helper, and its result decides whether this view consumes
        // the event.
        return gestureDetector.onTouchEvent(event)
    }
}
