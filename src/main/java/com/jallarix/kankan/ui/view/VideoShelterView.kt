/*
 * Draws a movable, resizable blurred panel over a sibling video view to hide part of the picture,
 * such as burned-in subtitles. The panel's position lives in two forms: pixel insets from each
 * edge of this view, and the shared fractional shelterRatio that is saved to AppSettings.
 * onSizeChanged turns the ratios into insets, touch drags change the insets, and updateRatio
 * writes them back as ratios and redraws. Each draw crops the matching region of the video's
 * current frame, darkens and blurs it, and paints it into the panel. A hint line and corner marks
 * appear while the panel is touched or made visible, and a delayed task hides them.
 */
package com.jallarix.kankan.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.Layout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.config2.AppSettings
import media.BitmapBlur
import app.subtitle3.TextLayoutDrawer
import app.util.ScheduledExecutorUtils
import app.util.dpToPx
import com.jallarix.kankan.R
import com.jallarix.kankan.model.IVideoView
import java.util.concurrent.ScheduledFuture
import kotlin.math.min

class VideoShelterView(
        context: Context, attrs: AttributeSet?
) : View(context, attrs) {

    /**
     * Because the ratio object is shared, a drag in one instance changes where every other
     * instance crops and places its panel.
     */
    companion object {
        // Shelter insets as fractions of the view size, shared between instances
        var shelterRatio = AppSettings.getShelterPaddingRatio()
    }

    private var leftInset = 0
    private var rightInset = 0
    private var topInset = 0
    private var bottomInset = 0
    private val bitmapPaint: Paint
    private val borderPaint: Paint
    private val textPaint: TextPaint
    /**
     * Length in pixels of each corner mark, reduced for small panels in onDraw.
     */
    private val cornerLength = dpToPx(15f)
    /**
     * Touches within this distance of a corner resize rather than move, capped at 40% of the panel
     * size in onTouchEvent.
     */
    private val edgeThreshold = dpToPx(30f)
    /**
     * Resizing never shrinks the panel below this width or the minHeight below it.
     */
    private val minWidth = dpToPx(80f)
    private val minHeight = dpToPx(40f)
    private var showHint = false
    private var videoView: View? = null
    private var hideFuture: ScheduledFuture<*>? = null
    /**
     * Invalidates this view each time the video view is about to draw, so the blurred copy follows
     * playback. Returning true lets the video's own draw proceed.
     */
    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        if (visibility == VISIBLE) postInvalidate()
        true
    }

    init {
        bitmapPaint = Paint().apply {
            color = 0xff000000.toInt()
            isAntiAlias = true
        }
        borderPaint = Paint().apply {
            color = 0xffaaaaaa.toInt()
            isAntiAlias = true
            strokeWidth = dpToPx(1.5f).toFloat()
        }
        textPaint = TextPaint().apply {
            color = 0xaaffffff.toInt()
            isAntiAlias = true
            textSize = dpToPx(12f).toFloat()
        }
    }

    private var lastX = 0
    private var lastY = 0
    private var downTime = 0L
    private var dragging = false
    private var dragMode = -1 // 0=Move, 1-4=Resize

    private val shelterRect: Rect
        get() = Rect(leftInset, topInset, width - rightInset, height - bottomInset)

    /**
     * Only a sibling with the playerView id that implements IVideoView is tracked; otherwise
     * videoView stays null and onDraw paints a plain black panel.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        parent?.let { p ->
            val v = (p as ViewGroup).findViewById<View>(R.id.playerView)
            if (v != null && v is IVideoView) {
                videoView = v
                v.viewTreeObserver.addOnPreDrawListener(preDrawListener)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes the listener so the video view holds no reference to a detached panel.
        videoView?.viewTreeObserver?.removeOnPreDrawListener(preDrawListener)
        videoView = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rect = shelterRect
        // shortSide limits the corner marks so they fit small panels.
        val shortSide = min(rect.width(), rect.height())
        val bitmap = (videoView as IVideoView?)?.currentFrame
        if (bitmap != null) {
            val shelterBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
            val offscreenCanvas = Canvas(shelterBitmap)
            // Crops the frame with the same fractions as the panel. For a 1920-wide frame with
            // left 0.1 and right 0.2, the source spans x 192 to 1536, so the panel shows the part
            // of the video it covers.
            val area = Rect(
                    (bitmap.width * shelterRatio.left).toInt(),
                    (bitmap.height * shelterRatio.top).toInt(),
                    (bitmap.width - bitmap.width * shelterRatio.right).toInt(),
                    (bitmap.height - bitmap.height * shelterRatio.bottom).toInt()
            )
            offscreenCanvas.drawBitmap(
                    bitmap, area,
                    Rect(0, 0, shelterBitmap.width, shelterBitmap.height),
                    bitmapPaint
            )
            // Darkens the cropped frame before blurring, so the panel reads as a dim, blurred
            // patch rather than a copy of the video.
            offscreenCanvas.drawColor(0xe0000000.toInt())
            BitmapBlur.blur(shelterBitmap, 24, true)
            canvas?.drawBitmap(shelterBitmap, null, rect, bitmapPaint)
        } else {
            canvas?.drawRect(rect, bitmapPaint)
        }

        if (showHint) {
            canvas?.run {
                // The hint text sits in a band starting 6 dp below the panel top, about 1.3 text
                // heights tall.
                val textRect = Rect(rect)
                textRect.top += dpToPx(6f)
                textRect.bottom = (textRect.top + textPaint.textSize * 1.3).toInt()
                TextLayoutDrawer.drawText(this, textRect, "遮挡区域可拖动，拖动角落可调整大小",
                        Layout.Alignment.ALIGN_CENTER, textPaint, dpToPx(2f).toFloat())
            }
            // For a 120×60 px panel with cornerLength 45, cutLen is min(45, 20) = 20, so marks
            // never overlap along a short side.
            val cutLen = min(cornerLength, shortSide / 3)
            // Each mark is shifted inward by half the stroke width so the whole stroke stays
            // inside the panel edge.
            canvas?.drawLine(rect.left.toFloat(), rect.top + borderPaint.strokeWidth / 2,
                    rect.left + cutLen.toFloat(), rect.top + borderPaint.strokeWidth / 2, borderPaint)
            canvas?.drawLine(rect.right - cutLen.toFloat(), rect.top + borderPaint.strokeWidth / 2,
                    rect.right.toFloat(), rect.top + borderPaint.strokeWidth / 2, borderPaint)
            canvas?.drawLine(rect.left.toFloat(), rect.bottom - borderPaint.strokeWidth / 2,
                    rect.left + cutLen.toFloat(), rect.bottom - borderPaint.strokeWidth / 2, borderPaint)
            canvas?.drawLine(rect.right - cutLen.toFloat(), rect.bottom - borderPaint.strokeWidth / 2,
                    rect.right.toFloat(), rect.bottom - borderPaint.strokeWidth / 2, borderPaint)
            canvas?.drawLine(rect.left + borderPaint.strokeWidth / 2, rect.top.toFloat(),
                    rect.left + borderPaint.strokeWidth / 2, rect.top + cutLen.toFloat(), borderPaint)
            canvas?.drawLine(rect.right - borderPaint.strokeWidth / 2, rect.top.toFloat(),
                    rect.right - borderPaint.strokeWidth / 2, rect.top + cutLen.toFloat(), borderPaint)
            canvas?.drawLine(rect.left + borderPaint.strokeWidth / 2, rect.bottom - cutLen.toFloat(),
                    rect.left + borderPaint.strokeWidth / 2, rect.bottom.toFloat(), borderPaint)
            canvas?.drawLine(rect.right - borderPaint.strokeWidth / 2, rect.bottom - cutLen.toFloat(),
                    rect.right - borderPaint.strokeWidth / 2, rect.bottom.toFloat(), borderPaint)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Each time the view is shown, the hint appears and is hidden again after the delay.
        if (visibility == VISIBLE) {
            dragging = false
            showHint = true
            scheduleHide()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero size is skipped so the insets keep their last values instead of collapsing to
        // zero.
        if (w > 0 && h > 0) {
            leftInset = (w * shelterRatio.left).toInt()
            rightInset = (w * shelterRatio.right).toInt()
            topInset = (h * shelterRatio.top).toInt()
            bottomInset = (h * shelterRatio.bottom).toInt()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt(); val y = event.y.toInt()
        // The delta is taken from the previous event before the action is checked. On ACTION_DOWN
        // the result is discarded, and lastX/lastY are reset for the coming moves.
        val dx = x - lastX; val dy = y - lastY
        lastX = x; lastY = y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dragMode = -1
                downTime = System.currentTimeMillis()
                val rect = shelterRect
                if (rect.contains(x, y)) {
                    dragging = true
                    dragMode = 0
                    showHint = true
                    postInvalidate()
                    cancelHide()
                    // Picks the nearest corner from the distances to each edge. With a 300×150 px
                    // panel and edgeThreshold 90, leftLimit is min(90, 120) = 90 and topLimit is
                    // min(90, 60) = 60. A touch 20 px from the left and 30 px from the top gives
                    // mode 1 (top-left). A touch near an edge but not a corner keeps mode 0
                    // (move).
                    val dl = x - rect.left; val dr = rect.right - x
                    val dt = y - rect.top; val db = rect.bottom - y
                    val sizeLimit = rect.width() * 0.4
                    val leftLimit = min(edgeThreshold, sizeLimit.toInt())
                    val topLimit = min(edgeThreshold, (rect.height() * 0.4).toInt())
                    if (min(dl, dr) < leftLimit && min(dt, db) < topLimit) {
                        if (dl < dr) {
                            if (dt < db) {
                                if (dl < leftLimit && dt < topLimit) dragMode = 1
                            } else if (dl < leftLimit && db < topLimit) dragMode = 3
                        } else {
                            if (dt < db) {
                                if (dr < leftLimit && dt < topLimit) dragMode = 2
                            } else if (dr < leftLimit && db < topLimit) dragMode = 4
                        }
                    }
                } else {
                    // Touches outside the panel leave dragMode at -1, so the event is not consumed
                    // and reaches the views below.
                    dragging = false
                    if (showHint) scheduleHide()
                }
            }
            MotionEvent.ACTION_MOVE -> if (dragging) dragBy(dx, dy)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    dragging = false
                    // The final delta is applied only when the press lasted past the tap timeout,
                    // so a quick tap does not nudge the panel.
                    if (System.currentTimeMillis() - downTime > ViewConfiguration.getTapTimeout()) {
                        dragBy(dx, dy)
                    }
                    scheduleHide()
                }
            }
        }
        // dragMode is set only on ACTION_DOWN, so the whole gesture is consumed or passed on
        // together with its first event.
        return dragMode >= 0
    }

    private fun scheduleHide() {
        cancelHide()
        // The task runs on ScheduledExecutorUtils after 2500 ms. It uses postInvalidate because
        // that call is valid from a non-UI thread. If a drag is in progress, the hint stays
        // visible.
        hideFuture = ScheduledExecutorUtils.scheduleDelayed({
            if (!dragging) {
                showHint = false
                postInvalidate()
            }
        }, 2500)
    }

    private fun cancelHide() {
        hideFuture?.let {
            ScheduledExecutorUtils.cancelFuture(it, true)
            hideFuture = null
        }
    }

    private fun dragBy(dx: Int, dy: Int) {
        when (dragMode) {
            0 -> moveShelter(dx, dy)
            // Modes 1 to 4 are the top-left, top-right, bottom-left and bottom-right corners; each
            // moves only the two edges that meet there.
            1 -> adjustShelter(left = dx, top = dy)
            2 -> adjustShelter(right = dx, top = dy)
            3 -> adjustShelter(left = dx, bottom = dy)
            4 -> adjustShelter(right = dx, bottom = dy)
        }
    }

    private fun adjustShelter(left: Int = 0, right: Int = 0, top: Int = 0, bottom: Int = 0) {
        if (left != 0) {
            // A positive dx grows the left inset, shrinking the panel from the left. The result is
            // clamped between zero and the value that keeps minWidth.
            leftInset += left
            if (leftInset < 0) leftInset = 0
            else if (width - leftInset - rightInset < minWidth) leftInset = width - rightInset - minWidth
        }
        if (right != 0) {
            // The right inset shrinks as the finger moves right. The first check resets it to zero
            // when it would go negative; the second keeps at least minWidth.
            var newRight = rightInset - right
            if (width - rightInset + right > width) newRight = 0
            else if (width - leftInset - newRight < minWidth) newRight = width - leftInset - minWidth
            rightInset = newRight
        }
        if (top != 0) {
            topInset += top
            if (topInset < 0) topInset = 0
            else if (height - topInset - bottomInset < minHeight) topInset = height - bottomInset - minHeight
        }
        if (bottom != 0) {
            // This mirrors the right-edge logic for the bottom inset, using height and minHeight.
            var newBottom = bottomInset - bottom
            if (height - bottomInset + bottom > height) newBottom = 0
            else if (height - topInset - newBottom < minHeight) newBottom = height - topInset - minHeight
            bottomInset = newBottom
        }
        updateRatio()
    }

    private fun moveShelter(dx: Int, dy: Int) {
        val rect = shelterRect
        // Moving shifts both opposite insets by the same amount, so the size is kept. The step is
        // cut short at the view edge: with left 10 and dx -25, only -10 is applied.
        if (dx < 0) {
            val dl = if (rect.left + dx < 0) -rect.left else dx
            leftInset += dl; rightInset -= dl
        } else if (dx > 0) {
            val dr = if (rect.right + dx > width) width - rect.right else dx
            leftInset += dr; rightInset -= dr
        }
        if (dy < 0) {
            val dt = if (rect.top + dy < 0) -rect.top else dy
            topInset += dt; bottomInset -= dt
        } else if (dy > 0) {
            val db = if (rect.bottom + dy > height) height - rect.bottom else dy
            topInset += db; bottomInset -= db
        }
        updateRatio()
    }

    /**
     * Stores the insets as fractions of the current size so the panel keeps its relative place
     * after resizing or a restart. The new ratios are then persisted and a redraw is requested.
     */
    private fun updateRatio() {
        shelterRatio.left = (leftInset.toFloat() / width)
        shelterRatio.right = (rightInset.toFloat() / width)
        shelterRatio.top = (topInset.toFloat() / height)
        shelterRatio.bottom = (bottomInset.toFloat() / height)
        AppSettings.setShelterPaddingRatio(shelterRatio)
        postInvalidate()
    }
}
