// Stand-in for Anko's logger: a class whose tag names the log lines, and the facade Logging
// (Anko's Logging.kt) with debug, info, warn and error.
package org.jetbrains.anko

import android.util.Log

interface AnkoLogger {
    val loggerTag: String
        get() = javaClass.simpleName.take(23)
}

object Logging {
    @JvmStatic
    fun debug(logger: AnkoLogger, message: Any?) {
        Log.d(logger.loggerTag, message?.toString() ?: "null")
    }

    @JvmStatic
    fun info(logger: AnkoLogger, message: Any?) {
        Log.i(logger.loggerTag, message?.toString() ?: "null")
    }

    @JvmStatic
    fun warn(logger: AnkoLogger, message: Any?) {
        Log.w(logger.loggerTag, message?.toString() ?: "null")
    }

    @JvmStatic
    fun error(logger: AnkoLogger, message: Any?) {
        Log.e(logger.loggerTag, message?.toString() ?: "null")
    }
}
