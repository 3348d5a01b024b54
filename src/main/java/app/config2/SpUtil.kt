/*
 * Exposes the player settings as read-only properties and one function. Each one forwards to
 * AppSettings on every call, so nothing is cached here and each read returns whatever AppSettings
 * gives at that moment.
 */
package app.config2

import java.util.TreeSet

/**
 * The player's settings read as properties; each one is kept by AppSettings.
 */
object SpUtil {

    /**
     * This setting is a function while the others are properties, but it forwards to AppSettings
     * in the same way.
     */
    fun getSubtitleLineVisibleConfig(): TreeSet<Int> = AppSettings.getSubtitleLineVisibleConfig()

    val loopSpeeds: List<Float>
        get() = AppSettings.getLoopSpeeds()

    val singleLoopRepeatNum: Int
        get() = AppSettings.getSingleLoopRepeatNum()

    val isEpisodeSingleLoop: Boolean
        get() = AppSettings.isEpisodeSingleLoop()

    val isTabScreenPause: Boolean
        get() = AppSettings.isTabScreenPause()

    val isVideoCtrlBtnLandLeft: Boolean
        get() = AppSettings.isVideoCtrlBtnLandLeft()

    val isFullscreenAutoHideToolbar: Boolean
        get() = AppSettings.isFullscreenAutoHideToolbar()
}
