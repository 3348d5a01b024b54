package app.util2

import android.content.Context

/**
 * Context 扩展：dp → px（取整）。
 */
fun Context.dpToPx(dp: Float): Int = (dp * resources.displayMetrics.density).toInt()
