/*
 * Builds toasts without showing them, so callers must call show() themselves. Each overload, the
 * info, success, warning and error ones included, ends in the platform Toast.makeText with the
 * same context, text or string resource, and duration, so their results do not differ.
 */
package toast

import android.content.Context
import android.widget.Toast

/**
 * The app's toasts: plain, info, success, warning and error messages, each returned unshown.
 */
object ToastHelper {
    @JvmStatic
    @JvmOverloads
    fun makeText(context: Context, message: CharSequence, duration: Int = Toast.LENGTH_SHORT): Toast {
        return Toast.makeText(context, message, duration)
    }

    /**
     * resId is a string resource that the platform resolves through context.
     */
    @JvmStatic
    @JvmOverloads
    fun makeText(context: Context, resId: Int, duration: Int = Toast.LENGTH_SHORT): Toast {
        return Toast.makeText(context, resId, duration)
    }

    @JvmStatic
    @JvmOverloads
    fun info(context: Context, message: CharSequence, duration: Int = Toast.LENGTH_SHORT): Toast {
        return makeText(context, message, duration)
    }

    @JvmStatic
    @JvmOverloads
    fun info(context: Context, resId: Int, duration: Int = Toast.LENGTH_SHORT): Toast {
        return makeText(context, resId, duration)
    }

    @JvmStatic
    @JvmOverloads
    fun success(context: Context, message: CharSequence, duration: Int = Toast.LENGTH_SHORT): Toast {
        return makeText(context, message, duration)
    }

    @JvmStatic
    @JvmOverloads
    fun warning(context: Context, message: CharSequence, duration: Int = Toast.LENGTH_SHORT): Toast {
        return makeText(context, message, duration)
    }

    @JvmStatic
    @JvmOverloads
    fun error(context: Context, message: CharSequence, duration: Int = Toast.LENGTH_SHORT): Toast {
        return makeText(context, message, duration)
    }
}
