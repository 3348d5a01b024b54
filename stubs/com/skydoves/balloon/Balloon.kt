// Stand-in for the skydoves Balloon library (an AAR): a builder and a popup on
// android.widget.PopupWindow holding the given layout on a rounded background, shown above its
// anchor and closed by a touch outside. Members carry the library's names, except the builder's
// six Boolean options and its alignment option: the stand-in ignores those, so nothing shows which
// library option each one is, and they keep the scrambled names the code calls.
package com.skydoves.balloon

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow

class Balloon private constructor(builder: Builder) {

    private val contentView: View
    private val popup: PopupWindow
    private val above: Boolean = builder.arrowOrientation?.name != "TOP"

    init {
        val context = builder.context
        val frame = FrameLayout(context)
        frame.background = GradientDrawable().apply {
            setColor(builder.backgroundColor)
            cornerRadius = builder.cornerRadius * context.resources.displayMetrics.density
        }
        contentView = LayoutInflater.from(context).inflate(builder.layoutRes, frame, false)
        frame.addView(contentView)
        popup = PopupWindow(frame, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.isOutsideTouchable = true
    }

    /** The inflated layout. */
    fun getContentView(): View = contentView

    /** Shows the popup over the anchor (this stand-in puts it below when the arrow points up). */
    fun showAlignTop(anchor: View) {
        val root = popup.contentView
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val yOff = if (above) -(anchor.height + root.measuredHeight) else 0
        popup.showAsDropDown(anchor, 0, yOff)
    }

    /** Dismisses the popup. */
    fun dismiss() {
        popup.dismiss()
    }

    /** The builder; the options whose meaning only the library knows are taken and kept aside. */
    class Builder(internal val context: Context) {
        internal var layoutRes = 0
        internal var arrowOrientation: Enum<*>? = null
        internal var cornerRadius = 0f
        internal var backgroundColor = 0

        /** Layout of the content. */
        fun setLayout(layoutRes: Int) = apply { this.layoutRes = layoutRes }

        /** Side the arrow points to. */
        fun setArrowOrientation(orientation: Enum<*>) = apply { this.arrowOrientation = orientation }

        /** Corner radius in dp. */
        fun setCornerRadius(radius: Float) = apply { this.cornerRadius = radius }

        /** Background colour. */
        fun setBackgroundColor(color: Int) = apply { this.backgroundColor = color }

        /** Arrow size (no arrow is drawn). */
        fun setArrowSize(size: Int) = this

        /** Arrow alignment (no arrow is drawn). */
        fun o0000O0O(alignment: Enum<*>) = this

        /** Show animation (none is played). */
        fun setBalloonAnimation(animation: Enum<*>) = this

        /** Lifecycle owner. */
        fun setLifecycleOwner(owner: Any?) = this

        fun o0000o0(value: Boolean) = this
        fun o0000OOo(value: Boolean) = this
        fun o0000OOO(value: Boolean) = this
        fun o0000Oo(value: Boolean) = this
        fun o0000o0O(value: Boolean) = this
        fun o0000Oo0(value: Boolean) = this

        /** Builds the balloon. */
        fun build(): Balloon = Balloon(this)
    }
}
