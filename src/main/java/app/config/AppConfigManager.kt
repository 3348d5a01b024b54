/*
 * Keeps a default and a remote app config in memory, both loaded from AppSettings on first use,
 * and picks which service info to expose. fetchInitialConfig refreshes the remote config through
 * xyService, and update refreshes the default through gsService, each asynchronously. A successful
 * response is saved to AppSettings and then replaces the matching field, so later startups load it
 * in init.
 */
package app.config

import app.config2.AppSettings
import com.zenberia.gsxb.model.AppConfig
import com.zenberia.gsxb.model.AppConfigResponse
import com.zenberia.gsxb.model.GsxbService
import retrofit2.Call
import retrofit2.Response

object AppConfigManager {
    //默认的配置
    @Volatile
    var defaultConfig: AppConfig? = null

    //从远程获取的配置
    @Volatile
    var remoteConfig: AppConfig? = null

    init {
        defaultConfig = AppSettings.getGsAppConfig()
        remoteConfig = AppSettings.getXyAppConfig()
    }

    fun getService(): GsxbService? {
        // The remote service info wins whenever it is present; otherwise the default's is used,
        // and null comes back when neither has one.
        return if (remoteConfig?.serviceInfo == null) {
            defaultConfig?.serviceInfo
        } else {
            remoteConfig?.serviceInfo
        }
    }


    fun fetchInitialConfig() {
        ApiClient.xyService.getAppConfig(System.currentTimeMillis())
            .enqueue(InitCallback())
    }

    class InitCallback : retrofit2.Callback<AppConfigResponse> {
        override fun onResponse(
            call: Call<AppConfigResponse>,
            response: Response<AppConfigResponse>
        ) {
            // A response with no body or no data, such as an HTTP error, leaves both the stored
            // and the in-memory config unchanged.
            val body = response.body()?.data ?: return

            AppSettings.setXyAppConfig(body)
            remoteConfig = body
        }

        override fun onFailure(call: Call<AppConfigResponse>, t: Throwable) {

        }
    }

    fun update() {
        ApiClient.gsService.getAppConfig(System.currentTimeMillis())
            .enqueue(UpdateCallback())
    }

    class UpdateCallback : retrofit2.Callback<AppConfigResponse> {
        override fun onResponse(
            call: Call<AppConfigResponse>,
            response: Response<AppConfigResponse>
        ) {
            val body = response.body()?.data ?: return
            AppSettings.setGsAppConfig(body)
            defaultConfig = body
        }

        override fun onFailure(call: Call<AppConfigResponse>, t: Throwable) {

        }
    }
}
