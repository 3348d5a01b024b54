// Stand-in for Anko's view helpers under the obfuscated facade names the code calls: OooOOO_2
// (background, vertical and horizontal padding, text colour resource) and OooOo00_2 (toolbar title
// colour, text colour).
package org.jetbrains.anko

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import android.widget.Toolbar

object OooOOO_2 {
    @JvmStatic
    fun OooO00o(view: View, drawable: Drawable?) {
        view.background = drawable
    }

    @JvmStatic
    fun OooO0O0(view: View, padding: Int) {
        view.setPadding(view.paddingLeft, padding, view.paddingRight, padding)
    }

    @JvmStatic
    fun OooO0Oo(view: View, padding: Int) {
        view.setPadding(padding, view.paddingTop, padding, view.paddingBottom)
    }

    @JvmStatic
    fun OooO0OO(view: TextView, colorRes: Int) {
        view.setTextColor(view.context.getColor(colorRes))
    }
}

object OooOo00_2 {
    @JvmStatic
    fun OooO00o(toolbar: Toolbar, color: Int) {
        toolbar.setTitleTextColor(color)
    }

    @JvmStatic
    fun OooO0o0(view: TextView, color: Int) {
        view.setTextColor(color)
    }
}
