package app.util

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.OooOOOO_2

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
        OooOOOO_2.OooO0O0(this, msg)
    }

    @JvmStatic
    fun logInfo(msg: String) {
        OooOOOO_2.OooO0Oo(this, msg)
    }

    @JvmStatic
    fun logWarning(msg: String) {
        OooOOOO_2.OooO0o(this, msg)
    }

    @JvmStatic
    fun logError(msg: String) {
        OooOOOO_2.OooO0oo(this, msg)
    }

}
