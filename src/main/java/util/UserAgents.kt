/*
 * Gathers the pieces of user agent strings from the package manager, resources, build info,
 * default time zone and connectivity service.
 */
package util

import android.content.Context

object UserAgents {
    /**
     * " <package>/<version name>", appended to a web view's user agent.
     */
    @JvmStatic
    fun buildUserAgentSuffix(context: Context): String {
        // A failed lookup leaves the version empty, giving " <package>/".
        val versionName = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }
        return " ${context.packageName}/${versionName ?: ""}"
    }

    /** The fields of the cashier's user agent. */
    @JvmStatic
    fun getOsType(): String = "Android"

    @JvmStatic
    fun getOsVersion(): String = android.os.Build.VERSION.RELEASE

    /** "<width>*<height>" in pixels. */
    @JvmStatic
    fun getScreenResolution(context: Context): String =
        context.resources.displayMetrics.let { "${it.widthPixels}*${it.heightPixels}" }

    @JvmStatic
    fun getLanguage(context: Context): String = context.resources.configuration.locales[0].toString()

    @JvmStatic
    fun getTimezone(context: Context): String = java.util.TimeZone.getDefault().id

    /** "wifi", "mobile" or "none", from the active network. */
    @JvmStatic
    fun getNetworkType(context: Context): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        // No active network, or no capabilities for it, gives "none".
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return "none"
        // Wi-Fi is checked first, so a network with both transports reports "wifi"; any other
        // transport, such as Ethernet, gives "none".
        return when {
            capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
            else -> "none"
        }
    }
}
