/*
 * Appends timestamped entries to one text file per day in the log directory, all gated by a
 * preference that defaults to on. Exceptions are written with the app version and the full stack
 * trace. A background task deletes log files older than five days.
 */
package com.jallarix.common.util

import app.storage.StoragePaths
import app.util.DateUtils
import app.util.DeviceInfo
import app.util.FileUtils2
import app.util.PreferenceUtils
import org.jetbrains.anko.doAsync
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

object LogRecorder {
    @Retention(AnnotationRetention.RUNTIME)
    annotation class LogType

    val logDir = StoragePaths.logDir

    fun cleanOldLogs() {
        doAsync {
            // Log files older than five days are deleted
            val time5DaysAgo = System.currentTimeMillis() - 5 * 86_400_000
            File(logDir).listFiles()?.forEach {
                if (it.lastModified() < time5DaysAgo) {
                    it.delete()
                }
            }
        }
    }

    fun currentLogFilePath() =
        "$logDir${File.separator}${DateUtils.formatDate(System.currentTimeMillis())}.txt"

    fun isLogRecordOn() = PreferenceUtils.getBoolean2("isLogRecordOn", true)

    fun writeLog(@LogType logType: String, info: String) =
        appendToFile(currentLogFilePath(), logType, info)

    fun recordException(throwable: Throwable) {
        if (isLogRecordOn()) {
            var info = "${DeviceInfo.versionName}-${DeviceInfo.versionCode}\n"

            val localArrayOutputStream = ByteArrayOutputStream()
            try {
                // The stack trace is printed into an in-memory buffer so it can be appended after
                // the version line.
                throwable.printStackTrace(PrintStream(localArrayOutputStream))
            } finally {
                localArrayOutputStream.close()
            }
            info = info + localArrayOutputStream.toString()
            writeLog("Exception", info)
        }
    }

    fun appendToFile(path: String, @LogType logType: String, info: String) {
        // Each entry is the timestamp, "------", the type and the info, followed by a blank line
        // that separates entries.
        val intro = DateUtils.formatWithPattern(System.currentTimeMillis(),
            "yyyy-MM-dd  HH:mm:ss.SSS", "") + "  ------  $logType : "
        FileUtils2.appendToFile(File(path), intro + info + "\n\n")
    }

    fun writeLogAsync(@LogType logType: String, info: String) {
        doAsync {
            if (isLogRecordOn()) {
                writeLog(logType, info)
            }
        }
    }
}
