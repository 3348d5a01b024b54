/*
 * Holds one application-wide Context. init must run before getContext, which throws
 * NullPointerException while appContext is still null.
 */
package app.util

import android.content.Context

object ContextHolder {
    @Volatile
    @JvmField
    var appContext: Context? = null

    fun init(context: Context) {
        appContext = context
    }

    fun getContext(): Context {
        return appContext!!
    }
}
