/*
 * Shows a caller's view below a MaterialToolbar inside a themed AppCompat dialog.
 * setContentViewWithToolbar must run first: it inflates the shared toolbar layout, captures the
 * toolbar and adds the view to the container. Until then toolbar is null, so the title, subtitle
 * and icon setters silently do nothing. setNavigationIcon picks a tint and hands off to
 * setNavigationIconAndTint, which also makes the navigation button dismiss the dialog.
 */
package app.ui.dialog

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatDialog
import app.ui.toolbar.ToolbarUtils
import com.solratra.common.R
import com.google.android.material.appbar.MaterialToolbar

@Suppress("MemberVisibilityCanBePrivate")
open class ToolbarDialog(context: Context, themeResId: Int): AppCompatDialog(context, themeResId) {
    var toolbar: MaterialToolbar? = null
        private set

    fun setToolbarTitle(title: String?) {
        toolbar?.title = title
    }

    fun setToolbarSubtitle(subtitle: String?) {
        toolbar?.subtitle = subtitle
    }

    fun setNavigationIconAndTint(@DrawableRes resId: Int, color: Int) {
        toolbar?.apply {
            ToolbarUtils.setNavigationIcon(this, resId)
            setNavigationIconTint(color)
            setNavigationOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * The tint is the theme's colorOnPrimary when that attribute resolves, otherwise the fixed
     * title bar content color.
     */
    fun setNavigationIcon(@DrawableRes resId: Int) {
        val typedValue = TypedValue()
        val color =
                if (context.theme.resolveAttribute(R.attr.colorOnPrimary, typedValue, true))
                    typedValue.data
                else context.resources.getColor(R.color.title_bar_content_color)
        setNavigationIconAndTint(resId, color)
    }

    fun setContentViewWithToolbar(view: View) {
        super.setContentView(R.layout.activity_base_with_toolbar)
        toolbar = findViewById(R.id.tbBaseToolbar)
        val viewContainer: ViewGroup? = findViewById(R.id.flViewContainer)
        // If the layout has no flViewContainer, the view is dropped without error.
        viewContainer?.addView(view)
        setToolbarTitle("")
    }
}
