/*
 * Holds small UI helpers: a rounded background drawable built from a colour, and screen-size and
 * night-mode flags read from the configuration of ContextHolder's context.
 */
package app.media

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import app.util.ColorUtils
import app.util.ContextHolder
import com.zenberia.gsxb.R

internal object UiStyles {

  internal fun createRoundedDrawable(context: Context, color: Int): Drawable {
    val defaultBg = GradientDrawable()
    val colorStateList = ColorUtils.getColorStateList2(context, color)
    defaultBg.setColor(colorStateList)
    // The corner radius is the dp_16 dimension rounded to whole pixels.
    defaultBg.cornerRadius = context.resources.getDimensionPixelSize(R.dimen.dp_16).toFloat()
    return defaultBg
  }

  internal val isLargeScreen: Boolean
    internal get() {
      val screenLayout = ContextHolder.getContext().resources.configuration.screenLayout
      val size = screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
      // True for large and xlarge layouts; undefined, small and normal give false.
      return size >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

  internal val isNightMode: Boolean
    internal get() {
      val conf = ContextHolder.getContext().resources.configuration
      // Compares only the night bits of uiMode, so other uiMode flags do not affect the result.
      return conf.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }
}
