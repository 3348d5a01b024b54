package config

import app.config2.AppSettings

/**
 * api相关配置
 */
object ApiConfig {
    val APP_NAME = "GaiShiXiaoBao"
    var baseUrl = "https://api.mediaapp.example/"
    var xyBaseUrl = "https://api.service.example/"

    /**
     * baseUrl only changes when this is called, so call it after the environment setting changes.
     * The settings gsxb.baseUrl, gsxb.testBaseUrl and gsxb.xyBaseUrl (system properties) point the
     * bases elsewhere, e.g. at the local stub server.
     */
    fun refreshBaseUrl() {
        baseUrl = if (AppSettings.isTestEnvironment()) {
            System.getProperty("gsxb.testBaseUrl") ?: "http://203.0.113.7/api/"
        } else {
            System.getProperty("gsxb.baseUrl") ?: "https://api.mediaapp.example/"
        }
        xyBaseUrl = System.getProperty("gsxb.xyBaseUrl") ?: "https://api.service.example/"
    }
}
