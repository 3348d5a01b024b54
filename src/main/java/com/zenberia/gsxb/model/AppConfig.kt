/*
 * Holds the server's app configuration as two raw JSON strings and exposes typed values read from
 * them on demand. Each property getter reparses its string through getAndroidConfig or
 * getCommConfig, so nothing is cached and a changed string takes effect on the next read. Missing,
 * blank or malformed JSON yields null rather than an exception.
 */
package com.zenberia.gsxb.model

import app.media.StoragePathProvider
import app.util.DeviceInfo
import org.json.JSONObject

class AppConfig {
    var android: String? = null
    var comm: String? = null

    /**
     * Null or blank input returns null, and a parse error is printed and also returns null.
     */
    fun getAndroidConfig(): JSONObject? {
        try {
            val android = this.android

            if (!android.isNullOrBlank()) {
                return JSONObject(android)
            }
        } catch (err: Exception) {
            err.printStackTrace()
        }

        return null
    }

    fun getCommConfig(): JSONObject? {
        try {
            val comm = this.comm

            if (!comm.isNullOrBlank()) {
                return JSONObject(comm)
            }
        } catch (err: Exception) {
            err.printStackTrace()
        }

        return null
    }

    val gsLatestVersion: String? get() {
        return getAndroidConfig()?.optJSONObject("upgradeInfo")?.optString("latestVersion", null)
    }

    val gsUpgradeChangeInfo: String? get() {
        return getAndroidConfig()?.optJSONObject("upgradeInfo")?.optString("upgradeChangeInfo", null)
    }

    val gsApkDownloadUrl: String? get() {
        return getAndroidConfig()?.optJSONObject("upgradeInfo")?.optString("apkDownloadUrl", null)
    }

    val gsForceUpdateLowestVersion: Int? get() {
        // Without a fallback, optString gives an empty string for an absent key, which the blank
        // check turns into null.
        val str = getAndroidConfig()?.optString("forceUpdateLowestVersion")

        if (!str.isNullOrBlank()) {
            return DeviceInfo.parseVersionCode(str)
        }

        return null
    }

    val gsSubmitReviewVersionInt: Int? get() {
        // The version is looked up under a key equal to the current storage path.
        val str = getAndroidConfig()?.optJSONObject("submitReviewingVersion")?.optString(StoragePathProvider.getStoragePath(), null)

        if (!str.isNullOrBlank()) {
            return DeviceInfo.parseVersionCode(str)
        }

        return null
    }

    val gsShowWeixinPay: Boolean? get() {
        // False when the key is absent, and null only when the android config itself is missing.
        return getAndroidConfig()?.optBoolean("showWeixinPay")
    }

    val serviceInfo: GsxbService? get() {
        val comm = getCommConfig()

        val lk = comm?.optJSONObject("gsxb_lk")

        val code = lk?.optString("code")

        // Any code other than exactly "9527" hides the service info.
        if (lk == null || code != "9527") {
            return null
        }

        val message = lk.optString("message")

        return GsxbService(code, message)
    }
}
