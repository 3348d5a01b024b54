// Stand-in for Anko's view property facades the code calls: CustomViewPropertiesKt (background,
// vertical and horizontal padding, text colour resource) and Sdk27PropertiesKt (text colour, and the
// toolbar title colour; Anko's own Sdk27PropertiesKt has no toolbar title colour setter, so that one
// is named after the platform setter it calls).
package org.jetbrains.anko

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import android.widget.Toolbar

object CustomViewPropertiesKt {
    @JvmStatic
    fun setBackgroundDrawable(view: View, drawable: Drawable?) {
        view.background = drawable
    }

    @JvmStatic
    fun setVerticalPadding(view: View, padding: Int) {
        view.setPadding(view.paddingLeft, padding, view.paddingRight, padding)
    }

    @JvmStatic
    fun setHorizontalPadding(view: View, padding: Int) {
        view.setPadding(padding, view.paddingTop, padding, view.paddingBottom)
    }

    @JvmStatic
    fun setTextColorResource(view: TextView, colorRes: Int) {
        view.setTextColor(view.context.getColor(colorRes))
    }
}

object Sdk27PropertiesKt {
    @JvmStatic
    fun setTitleTextColor(toolbar: Toolbar, color: Int) {
        toolbar.setTitleTextColor(color)
    }

    @JvmStatic
    fun setTextColor(view: TextView, color: Int) {
        view.setTextColor(color)
    }
}
