package com.zenberia.gsxb.ui.view

import android.content.DialogInterface
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.zenberia.gsxb.logic.VipFuncManager
import com.jallarix.common.ui.view.VerticalChoiceButtonView
import com.jallarix.kankan.model.TimeRange
import app.config2.AppSettings
import dialog.showMaterialDialog
import app.popup.DialogHelper
import kotlin.jvm.internal.Ref
import popup.Popup
import melrelia.SelectionListener
import melrelia.SubtitleSelectFragment
import app.util.ActivityStack

/**
 * 视频播放界面, 控制部分
 */
class VideoCtrlView : ControlImpl() {

    private class BackClickListener(
        subView: View, private val ctrlView: VideoCtrlView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Like the other forwarding listeners, this does nothing while ctrlCallback is null.
            ctrlView.ctrlCallback?.onBackClick()
        }
    }

    private class SubtitleToggleListener(
        subView: View, private val ctrlView: VideoCtrlView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // The persisted setting is flipped first, so the view refresh reads the new value.
            AppSettings.subtitleVisible = !AppSettings.subtitleVisible
            ctrlView.updateSubtitleVisibility()
        }
    }

    private class SpeedClickListener(
        private val subView: View, private val ctrlView: VideoCtrlView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Without access the user sees the VIP dialog and the callback is not called.
            if (VipFuncManager.hasVipAccess(0)) {
                ctrlView.ctrlCallback?.onSpeedClick()
            }
            else {
                DialogHelper.showVipDialog(subView.context, 0)
            }
        }
    }

    private class OrientationGuideClickListener(
        subView: View, private val ctrlView: VideoCtrlView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // In landscape the first clicks only show the guide / tip once
            if (ctrlView.isLandscape) {
                if (!AppSettings.orientationGuideShown) {
                    if (ctrlView.binding.orientationGuide.canShow()) {
                        ctrlView.binding.orientationGuide.show()
                        AppSettings.orientationGuideShown = true
                        return
                    }
                }
                else if (!AppSettings.orientationTipShown) {
                    AppSettings.orientationTipShown = true
                    return
                }
            }
            ctrlView.ctrlCallback?.onOrientationClick()
        }
    }

    private class PreviousClickListener(
        subView: View, private val ctrlView: VideoCtrlView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            ctrlView.ctrlCallback?.onPreviousClick()
        }
    }

    private class LockClickListener(
        subView: View, private val ctrlView: VideoCtrlView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // The lock state is simply toggled. Whatever the setter does with the controls applies
            // on every click.
            ctrlView.controlsLocked = !ctrlView.controlsLocked
        }
    }

    private class TranslateModeClickListener(
        private val subView: View, private val ctrlView: VideoCtrlView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // The access check applies only when leaving mode 0. Switching away from any other
            // mode is always allowed.
            if (ctrlView.translateMode == 0 && !VipFuncManager.hasVipAccess(2)) {
                DialogHelper.showVipDialog(subView.context, 2)
            }
            else {
                ctrlView.ctrlCallback?.onTranslateModeClick()
            }
        }
    }

    private class AbRepeatTimeDialogListener(
        subView: View, private val ctrlView: VideoCtrlView
    ) : View.OnClickListener {

        /**
         * This cast throws if the view is not an ImageView. The pickers below require an
         * ImageView.
         */
        private val subView = subView as ImageView

        override fun onClick(v: View?) {
            // An active AB range turns this button into an exit prompt. Confirming clears the loop
            // by passing null.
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
                    .addButton("通过字幕句子选取", 2131099692, SubtitlePickerRunnable(ctrlView, subView))
                    .addButton("直接选取时间", 2131099692, RangeSelectDialog(subView, ctrlView))
                    .addButton("取消", 2131099679, NoOpRunnable)
                    .createDialog()
            }
            else {
                DialogHelper.showVipDialog(subView.context, 13)
            }
        }
    }

    private class SubtitleModeClickListener(
        private val subView: View, private val ctrlView: VideoCtrlView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // As with translate mode, only leaving mode 0 is gated.
            if (ctrlView.subtitleMode == 0 && !VipFuncManager.hasVipAccess(1)) {
                DialogHelper.showVipDialog(subView.context, 1)
            }
            else {
                ctrlView.ctrlCallback?.onSubtitleModeClick()
            }
        }
    }

    private class PlayTextClickListener(
        subView: View, private val ctrlView: VideoCtrlView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            ctrlView.ctrlCallback?.onPlayClick()
        }
    }

    private class RangeSelectDialog(
        private val subView: ImageView, private val subCtrlView: VideoCtrlView
    ) : Runnable {

        override fun run() {
            val context = subView.context
            // Both refs are shared with the seek listener and the confirm listener, so confirming
            // uses the last dragged values. min starts at 0, so confirming without dragging loops
            // the whole 0..duration range.
            val min = Ref.FloatRef()
            val max = Ref.FloatRef()
            max.element = subCtrlView.duration.toFloat()
            val startText = TextView(context)
            val seekBar = RangeSeekBar(context)
            seekBar.setRange(0F, max.element)
            seekBar.setProgress(min.element, max.element)
            seekBar.setOnRangeChangedListener(RangeSeekListener(min, max, startText))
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
                // Only user drags update the refs. Progress set from code, such as the initial
                // setProgress, leaves them and the label unchanged.
                if (isFromUser) {
                    this.min.element = min
                    this.max.element = max
                    this.startText.setRangeLabel(this.min, this.max)
                }
            }

            override fun OooO0O0(view: RangeSeekBar?, isLeft: Boolean) {}

            override fun OooO0OO(view: RangeSeekBar?, isLeft: Boolean) {}
        }

        class RangeConfirmListener(
            private val ctrlView: VideoCtrlView, private val startRef: Ref.FloatRef, private val endRef: Ref.FloatRef
        ) : DialogInterface.OnClickListener {

            override fun onClick(dialog: DialogInterface, which: Int) {
                // Times are truncated to whole milliseconds. For example, 1234.9f becomes 1234.
                ctrlView.ctrlCallback?.setLoopRange(TimeRange(startRef.element.toInt(), endRef.element.toInt()))
                dialog.dismiss()
            }
        }

        companion object {
            private fun TextView.setRangeLabel(min: Ref.FloatRef, max: Ref.FloatRef) {
                text = "${min.element.toInt().formatRangeTime()}-${max.element.toInt().formatRangeTime()}"
            }

            private fun Int.formatRangeTime(): String {
                // Milliseconds are converted to whole seconds, dropping the remainder, so 83500
                // shows as "01:23".
                return DateUtils.formatElapsedTime((this / 1000).toLong())
            }
        }
    }

    private object NoOpRunnable : java.lang.Runnable {
        override fun run() {}
    }

    private object DialogDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private class DialogConfirmListener(private val ctrlView: VideoCtrlView) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // Passing null as the range ends AB repeat.
            ctrlView.ctrlCallback?.setLoopRange(null)
            dialog.dismiss()
        }
    }

    private class SubtitlePickerRunnable(
        private val subCtrlView: VideoCtrlView, private val subView: ImageView
    ) : Runnable {

        override fun run() {
            val frames = subCtrlView.ctrlCallback?.getSubtitleFrames()
            // A missing callback and an empty list are treated alike: the user gets a toast and no
            // picker.
            if (frames == null || frames.isEmpty()) {
                Popup.toastSystem(subView.context, "没有可供选择的字幕").show()
                return
            }
            val activity = ActivityStack.getTopMvpActivity()
            // With no top activity the picker is silently skipped.
            activity?.let {
                var start = 0
                // Past the first sentence: preselect the current one, else the first not yet finished
                if (subCtrlView.position > frames[0].endTime) {
                    // indexOf gives -1 when the current frame is not in the list. Both -1 and 0
                    // fall back to the first sentence ending at or after the position.
                    var index = subCtrlView.currentFrame?.let { frame -> frames.indexOf(frame) } ?: 0
                    if (index <= 0) {
                        index = frames.indexOfFirst { v -> v.endTime >= subCtrlView.position }
                    }
                    // If no sentence ends at or after the position, indexOfFirst gives -1 and the
                    // picker stays at 0.
                    if (index >= 0) {
                        start = index
                    }
                }
                SubtitleSelectFragment(frames, start, TimeRangePickListener(subCtrlView))
                    .show(it.supportFragmentManager, null)
            }
        }

        class TimeRangePickListener(subCtrlView: VideoCtrlView) : SelectionListener {

            private val subCtrlView = subCtrlView

            override fun onSelectRange(start: Int, end: Int) {
                // start and end come straight from the subtitle picker as the loop range.
                subCtrlView.ctrlCallback?.setLoopRange(TimeRange(start, end))
            }
        }
    }

    private class SettingsPanelClickListener(
        subView: View, private val ctrlView: VideoCtrlView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            ctrlView.binding.settingsPanel.show()
        }
    }

    private class NextClickListener(
        subView: View, private val ctrlView: VideoCtrlView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            ctrlView.ctrlCallback?.onNextClick()
        }
    }

    private class OrientationClickListener(
        subView: View, private val ctrlView: VideoCtrlView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            ctrlView.ctrlCallback?.onOrientationClick()
        }
    }

    private class PlayClickListener(
        subView: View, private val ctrlView: VideoCtrlView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            ctrlView.ctrlCallback?.onPlayClick()
        }
    }

    private class RepeatClickListener(
        subView: View, private val ctrlView: VideoCtrlView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            ctrlView.ctrlCallback?.onRepeatClick()
        }
    }
}
