/*
 * Context helpers: the first reads a dimension in pixels, and the second finds the
 * ComponentActivity behind a Context.
 */
package app.ui.extensions

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.annotation.DimenRes

fun Context.getDimensionSize(@DimenRes dimenRes: Int) = resources.getDimension(dimenRes)

val Context.activity: ComponentActivity?
    get() {
        var context = this
        // Unwraps baseContext links until it reaches a ComponentActivity, and returns null once a
        // context is no longer a ContextWrapper.
        while (context is ContextWrapper) {
            if (context is ComponentActivity) {
                return context
            }
            context = context.baseContext
        }

        return null
    }
