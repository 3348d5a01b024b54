package app.util

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.Logging

/**
 * 日志扩展类
 */
object AppLogger : AnkoLogger {

    // Tag
    override val loggerTag: String = "CsqApp"

    /**
     * Each level passes this object as the logger, so every message carries the "CsqApp" tag.
     */
    @JvmStatic
    fun logDebug(msg: String) {
        Logging.debug(this, msg)
    }

    @JvmStatic
    fun logInfo(msg: String) {
        Logging.info(this, msg)
    }

    @JvmStatic
    fun logWarning(msg: String) {
        Logging.warn(this, msg)
    }

    @JvmStatic
    fun logError(msg: String) {
        Logging.error(this, msg)
    }

}
