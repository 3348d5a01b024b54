package app.util

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.OooOOOO_2

/**
 * 日志扩展类
 */
object DownloadLog : AnkoLogger {

    // Tag
    override val loggerTag: String = "CsqApp"

    /**
     * Each level passes this object as the logger, so every message carries the "CsqApp" tag.
     */
    fun logDebug(msg: String) {
        OooOOOO_2.OooO0O0(this, msg)
    }

    fun logInfo(msg: String) {
        OooOOOO_2.OooO0Oo(this, msg)
    }

    fun logWarning(msg: String) {
        OooOOOO_2.OooO0o(this, msg)
    }

    fun logError(msg: String) {
        OooOOOO_2.OooO0oo(this, msg)
    }

}
