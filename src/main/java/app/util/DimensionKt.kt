/*
 * Converts dp values to pixels. Each value first looks for a dimen resource named after it and
 * falls back to plain density scaling when none exists.
 */
package app.util

import android.content.Context
import kotlin.math.abs

fun Context.dpToPx(dp: Float): Int {
    val scale = resources.displayMetrics.density
    // Adding 0.5 rounds positive values. For example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
    return (dp * scale + 0.5f).toInt()
}

fun dpToPx(dp: Float): Int {
    // Unlike Context.dpToPx, this goes through the sw_ dimen lookup using ContextHolder's context.
    return ContextHolder.getContext().getSwDimenPx(dp)
}

/**
 * Without these JvmName annotations, the receiver and parameter forms would compile to identical
 * static JVM signatures and clash.
 */
@JvmName("floatDpToPx")
fun Float.dpToPx(): Int = dpToPx(this)

@JvmName("contextDpToPx")
fun dpToPx(context: Context, dp: Float): Int = context.dpToPx(dp)

@JvmName("contextSwDimenPx")
fun getSwDimenPx(context: Context, dp: Float): Int = context.getSwDimenPx(dp)

/**
 * Looks up a "sw_<n>dp" (or "_sw_<n>dp" for negative values) dimen resource,
 * falling back to a plain density conversion when none exists.
 */
fun Context.getSwDimenPx(dp: Float): Int {
    val name = StringBuilder()
        .also { if (dp < 0) it.append("_") }
        .append("sw_")
        .append(abs(NumberUtils.truncateFloat(dp, 1)).let { v ->
            val int = v.toInt()
            // Any fractional part maps to "_5". For example, 12.5 gives "sw_12_5dp", -8 gives
            // "_sw_8dp", and 12.3 also gives "sw_12_5dp".
            if (v > int) "${int}_5" else v.toInt().toString()
        })
        .append("dp").toString()
    val id = resources.getIdentifier(name, "dimen", packageName)
    // getIdentifier returns 0 when no such dimen resource exists.
    if (id != 0) {
        return resources.getDimensionPixelSize(id)
    }
    return this.dpToPx(dp)
}
