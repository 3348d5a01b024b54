package app.ui.toolbar

import android.widget.Toolbar
import androidx.annotation.DrawableRes

object ToolbarUtils {
    /**
     * Sets the toolbar's navigation icon from a drawable resource.
     */
    @JvmStatic
    fun setNavigationIcon(toolbar: Toolbar, @DrawableRes resId: Int) {
        toolbar.setNavigationIcon(resId)
    }
}
