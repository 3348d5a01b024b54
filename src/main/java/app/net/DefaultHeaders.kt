package app.net

import app.util.DeviceInfo

/**
 * 网络请求的默认请求头
 */
object DefaultHeaders {
    fun headers(): MutableMap<String, String> {
        return hashMapOf("User-Agent" to DeviceInfo.getUserAgent(DeviceInfo.appName))
    }
}
