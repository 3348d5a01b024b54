/*
 * Wraps Resources.getColorStateList and passes the context's theme, so theme attribute references
 * inside the color resource resolve against that theme.
 */
package app.util

import android.content.Context
import android.content.res.ColorStateList
import androidx.annotation.ColorRes

object ColorUtils {
    fun getColorStateList2(context: Context, @ColorRes colorResId: Int): ColorStateList? {
        return context.resources.getColorStateList(colorResId, context.theme)
    }
}
