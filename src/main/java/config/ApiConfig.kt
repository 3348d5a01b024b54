package config

import app.config2.AppSettings

/**
 * api相关配置
 */
object ApiConfig {
    val APP_NAME = "GaiShiXiaoBao"
    var baseUrl = "https://api.mediaapp.example/"

    /**
     * baseUrl only changes when this is called, so call it after the environment setting changes.
     */
    fun refreshBaseUrl() {
        baseUrl = if (AppSettings.isTestEnvironment()) {
            "http://203.0.113.7/api/"
        } else {
            "https://api.mediaapp.example/"
        }
    }
}
