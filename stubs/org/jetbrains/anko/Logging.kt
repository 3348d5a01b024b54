// Stand-in for Anko's logger: a class whose tag names the log lines, and the facade
// OooOOOO_2 whose calls are debug, info, warn and error (in the order the code calls them).
package org.jetbrains.anko

import android.util.Log

interface AnkoLogger {
    val loggerTag: String
        get() = javaClass.simpleName.take(23)
}

object OooOOOO_2 {
    @JvmStatic
    fun OooO0O0(logger: AnkoLogger, message: Any?) {
        Log.d(logger.loggerTag, message?.toString() ?: "null")
    }

    @JvmStatic
    fun OooO0Oo(logger: AnkoLogger, message: Any?) {
        Log.i(logger.loggerTag, message?.toString() ?: "null")
    }

    @JvmStatic
    fun OooO0o(logger: AnkoLogger, message: Any?) {
        Log.w(logger.loggerTag, message?.toString() ?: "null")
    }

    @JvmStatic
    fun OooO0oo(logger: AnkoLogger, message: Any?) {
        Log.e(logger.loggerTag, message?.toString() ?: "null")
    }
}
