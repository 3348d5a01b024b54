package com.zenberia.gsxb.ui.view

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.zenberia.gsxb.R
import dialog.showMaterialDialog
import kotlin.jvm.internal.Ref
import app.util.TimeUtils

class VideoCtrlView(private val context: Context, private val width: Int, private val height: Int,
                    private val topMargin: Int,
                    private val videoViewMargin: Int)
    : View.OnClickListener {

    class RangeSelectDialog(private val anchorView: ImageView, private val videoCtrl: VideoCtrlView)
        : Runnable {
        companion object {
            private fun updateRangeLabel(rangeLabel: TextView, start: Ref.FloatRef, end: Ref.FloatRef) {
                rangeLabel.setText("${TimeUtils.formatHms(start.element.toLong())}   ——   " +
                        "${TimeUtils.formatHms(end.element.toLong())}")
            }
        }

        private class RangeSeekListener(private val start: Ref.FloatRef, private val end: Ref.FloatRef
                                        , private val rangeLabel: TextView)
            : OnRangeChangedListener {
            override fun onRangeChanged(view: RangeSeekBar?, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
                start.element = leftValue
                end.element = rightValue
                updateRangeLabel(rangeLabel, start, end)
            }

            override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
            }

            override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
            }
        }

        private class RangeConfirmListener(private val videoCtrl: VideoCtrlView
                                           , private val start: Ref.FloatRef, private val end: Ref.FloatRef)
            : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // Truncates the float values to whole milliseconds before storing them.
                videoCtrl.cuttingStartTime = start.element.toLong()
                videoCtrl.cuttingEndTime = end.element.toLong()
                videoCtrl.confirmAction.run()
            }
        }

        private object DismissClickListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
            }
        }

        override fun run() {
            val dialogView = LayoutInflater.from(anchorView.context)
                    .inflate(R.layout.cutting_range_dialog, null, false)
            val rangeSeekBar = dialogView.findViewById<RangeSeekBar>(R.id.range_seek_bar)
            val rangeLabel = dialogView.findViewById<TextView>(R.id.range_label)
            val currentPosition = videoCtrl.position
            // The selectable range starts 3 minutes before the current position and spans 6 minutes,
            // capped at the video duration
            val minInterval = 3 * 60 * 1000f
            val maxInterval = minInterval * 2
            var minRangeValue = currentPosition - minInterval
            if (minRangeValue < 0) {
                minRangeValue = 0f
            }
            var maxRangeValue = minRangeValue + maxInterval
            val duration: Long = videoCtrl.duration2
            // Only cap when the duration lies above the lower bound. If the duration is zero or
            // not past minRangeValue, capping would put the max below the min, so the full
            // 6-minute span is kept instead. Example: position 100000 gives a min of 0 and a max
            // of 360000, and a duration of 200000 caps the max at 200000.
            if (duration > minRangeValue && maxRangeValue > duration) {
                maxRangeValue = duration.toFloat()
            }
            // A step of 1000 makes the thumbs move in whole seconds.
            rangeSeekBar.setRange(minRangeValue, maxRangeValue, 1000f)
            // Both refs are shared by the seek listener and the confirm listener, so the confirm
            // button always reads the last dragged values rather than the initial ones.
            val start = Ref.FloatRef()
            start.element = currentPosition
            val end = Ref.FloatRef()
            // The initial selection is the 30 seconds after the current position.
            end.element = start.element + 30 * 1000f
            // The same guard as for the range. Example: position 100000 gives an end of 130000,
            // which stays under a duration of 200000.
            if (duration > minRangeValue && end.element > duration) {
                end.element = duration.toFloat()
            }
            rangeSeekBar.setProgress(start.element, end.element)
            updateRangeLabel(rangeLabel, start, end)
            rangeSeekBar.setOnRangeChangedListener(RangeSeekListener(start, end, rangeLabel))
            MaterialAlertDialogBuilder(anchorView.context)
                    .setTitle("拖动滑块选取时间范围")
                    .setView(dialogView)
                    .setPositiveButton("确定", RangeConfirmListener(videoCtrl, start, end))
                    .setNegativeButton("取消", DismissClickListener)
                    .showMaterialDialog()
        }
    }
}
