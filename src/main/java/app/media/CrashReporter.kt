/*
 * Acts as an uncaught-exception handler: logs the throwable's stack trace, formatted with the app
 * package name, then passes the throwable to LogRecorder.
 */
package app.media

import app.util.AppLogger
import app.util.ContextHolder
import app.util.StackTraceUtils
import com.jallarix.common.util.LogRecorder

internal object CrashReporter : Thread.UncaughtExceptionHandler {
  override fun uncaughtException(thread: Thread, ex: Throwable) {
    val pkgName: String = ContextHolder.getContext().packageName
    AppLogger.logInfo(StackTraceUtils.formatStackTrace(ex, pkgName))
    LogRecorder.recordException(ex)
  }
}
