/*
 * Retrofit declaration of a GET request for app configuration, sending an optional _ts query
 * value.
 */
package app.config

import com.zenberia.gsxb.model.AppConfigResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface AppConfigApi {
    @GET("appConfig")
    fun getAppConfig(@Query("_ts") timestamp: Long?): Call<AppConfigResponse>
}
