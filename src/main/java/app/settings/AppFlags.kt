/*
 * Process-wide mode switches; devBuild is read once from DeviceInfo.isWebViewAvailable.
 */
package app.settings

import app.util.DeviceInfo

object AppFlags {
    var testMode = false
    var offlineMode = false
    val devBuild = DeviceInfo.isWebViewAvailable
}
