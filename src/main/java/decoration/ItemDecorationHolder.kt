/*
 * Draws a divider below each list row except the adapter's last one. getItemOffsets reserves
 * height pixels under each such row, and onDraw fills exactly that reserved strip with the paint's
 * colour, so both must skip the same rows.
 */
package decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list divider: a line of the given height and colour under every row but the last.
 */
open class ItemDecorationHolder(private val height: Int, color: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Example: with five items, position 4 gets no bottom space while positions 0 to 3 get
        // height pixels each.
        if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
            outRect.set(0, 0, 0, 0)
        } else {
            outRect.set(0, 0, 0, height)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) == state.itemCount - 1) continue
            c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + height).toFloat(), paint)
        }
    }

    companion object {
        /** One pixel of light grey. */
        @JvmField
        val DEFAULT = ItemDecorationHolder(1, 0xFFEEEEEE.toInt())
    }
}
