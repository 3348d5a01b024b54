/*
 * Declares the Retrofit endpoints for sale codes, media browsing and purchase, orders, episodes,
 * VIP and account, plus two companion helpers for sale codes. Each helper reads the current
 * account's objectId, sends its request through ApiClient.gsService, and on success stores the
 * returned SaleCodeInfo in AppSettings under that objectId before handing it to the caller.
 * Failures reach the caller through onFail, carrying either a message or the wrapped Throwable.
 */
package app.config

import app.config2.AppSettings
import app.util2.booleanOrFalse
import com.valvotix.logic.AccountManager
import com.valvotix.model.AccountResponse
import com.valvotix.model.VipPayResponse
import com.valvotix.model.VipProductResponse
import com.zenberia.gsxb.model.AppConfigResponse
import com.zenberia.gsxb.model.BindSaleCodeRequest
import com.zenberia.gsxb.model.CreateVipOrderRequest
import com.zenberia.gsxb.model.ExchangeRequest
import com.zenberia.gsxb.model.MediaDetailResponse
import com.zenberia.gsxb.model.MediaEpisodeListResponse
import com.zenberia.gsxb.model.MediaLevelResponse
import com.zenberia.gsxb.model.MediaListResponse
import com.zenberia.gsxb.model.MediaOrderListResponse
import com.zenberia.gsxb.model.MediaPayResponse
import com.zenberia.gsxb.model.MediaPurchaseResponse
import com.zenberia.gsxb.model.NewUserGiveVipResponse
import com.zenberia.gsxb.model.PurchaseMediaRequest
import com.zenberia.gsxb.model.SaleCodeInfo
import com.zenberia.gsxb.model.SaleCodeResponse
import com.jallarix.common.model.HttpResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface GsxbApi {

    @POST("account/bindSaleCode")
    fun bindSaleCode(@Body request: BindSaleCodeRequest): Call<SaleCodeResponse>

    @GET("account/saleCodeInfo")
    fun getSaleCodeInfo(@Query("_ts") timestamp: Long = System.currentTimeMillis()): Call<SaleCodeResponse>

    @GET("media/level")
    fun getMediaLevels(@Query("_ts") timestamp: Long?): Call<MediaLevelResponse>

    /**
     * Shares the media/list path with searchMedia; this one filters by level and the other by
     * text.
     */
    @GET("media/list")
    fun searchMediaByLevel(
        @Query("level") level: Int,
        @Query("mediaType") mediaType: Int?,
        @Query("from") from: Int,
        @Query("size") size: Int,
        @Query("sort") sort: String?,
        @Query("_ts") timestamp: Long?
    ): Call<MediaListResponse>

    @GET("media/list")
    fun searchMedia(
        @Query("text") text: String,
        @Query("mediaType") mediaType: Int?,
        @Query("from") from: Int,
        @Query("size") size: Int,
        @Query("sort") sort: String?,
        @Query("_ts") timestamp: Long?
    ): Call<MediaListResponse>

    @GET("media")
    fun getMediaDetail(
        @Query("id") id: String,
        @Query("_ts") timestamp: Long?
    ): Call<MediaDetailResponse>

    /**
     * The request object goes in the body, while _ts stays in the query string.
     */
    @POST("media/pay")
    fun createPayOrder(
        @Body mediaRequest: PurchaseMediaRequest,
        @Query("_ts") timestamp: Long?
    ): Call<MediaPayResponse>

    @POST("exchange")
    fun exchange(@Body request: ExchangeRequest): Call<AccountResponse>

    /**
     * Order and episode lists page by page and size, whereas media/list uses from and size.
     */
    @GET("media/order")
    fun getMediaOrderList(
        @Query("orderStatus") orderStatus: Int,
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
        @Query("sort") sort: String?,
        @Query("_ts") timestamp: Long?
    ): Call<MediaOrderListResponse>

    @GET("media/episode/list")
    fun getMediaEpisodes(
        @Query("mediaId") mediaId: String,
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
        @Query("sort") sort: String?,
        @Query("_ts") timestamp: Long?
    ): Call<MediaEpisodeListResponse>

    @GET("media/isPurchased")
    fun isMediaPurchased(@Query("id") id: String, @Query("_ts") timestamp: Long?): Call<MediaPurchaseResponse>

    @POST("vip/pay")
    fun createVipOrder(@Body request: CreateVipOrderRequest): Call<VipPayResponse>

    @GET("vip/productList")
    fun getVipProductList(): Call<VipProductResponse>

    @POST("vip/give")
    fun giveNewUserVip(): Call<NewUserGiveVipResponse>

    @GET("account")
    fun getAccount(): Call<AccountResponse>

    @GET("appConfig")
    fun getAppConfig(@Query("_ts") timestamp: Long?): Call<AppConfigResponse>

    /**
     * Because the companion is named, these helpers can be called as GsxbApi.bindSaleCode or
     * GsxbApi.SaleCodeHelper.bindSaleCode.
     */
    companion object SaleCodeHelper {
        fun bindSaleCode(saleCode: String, callback: HttpResult<SaleCodeInfo?>) {
            // The objectId is read before the request is sent, so the result is stored for the
            // account that was current when the call began.
            val objectId = AccountManager.getAccount()?.objectId.orEmpty()
            ApiClient.gsService.bindSaleCode(BindSaleCodeRequest(saleCode))
                .enqueue(BindSaleCodeCallback(objectId, callback))
        }

        private class BindSaleCodeCallback(
            private val objectId: String,
            private val callback: HttpResult<SaleCodeInfo?>
        ) : Callback<SaleCodeResponse> {
            override fun onResponse(
                call: Call<SaleCodeResponse>,
                response: Response<SaleCodeResponse>
            ) {
                // Success needs both a 2xx HTTP status and a body whose isSuccess flag passes
                // booleanOrFalse.
                if (response.isSuccessful && response.body()?.isSuccess.booleanOrFalse()) {
                    // AppSettings is updated before the caller is notified, and a null data value
                    // is passed on as is.
                    AppSettings.setSaleCodeInfo(objectId, response.body()?.data)
                    callback.onSuccess(response.body()?.data)
                } else {
                    // Uses the server's msg when present and otherwise the HTTP reason phrase. For
                    // non-2xx responses Retrofit's body() is null, so those cases take the
                    // fallback.
                    callback.onFail(
                        response.body()?.msg ?: response.message(),
                        null
                    )
                }
            }

            override fun onFailure(call: Call<SaleCodeResponse>, t: Throwable) {
                // Network or conversion errors give no message, only the Throwable wrapped in an
                // Exception.
                callback.onFail(null, Exception(t))
            }
        }

        // Follows the same flow as bindSaleCode, but result may be null, in which case the
        // response only updates AppSettings.
        fun fetchSaleCodeInfo(result: HttpResult<SaleCodeInfo?>?) {
            val objectId = AccountManager.getAccount()?.objectId.orEmpty()
            ApiClient.gsService.getSaleCodeInfo().enqueue(
                SaleCodeInfoCallback(objectId, result)
            )
        }

        // Mirrors BindSaleCodeCallback, except that each use of callback is null-safe.
        private class SaleCodeInfoCallback(
            private val objectId: String,
            private val callback: HttpResult<SaleCodeInfo?>?
        ) : Callback<SaleCodeResponse> {
            override fun onResponse(
                call: Call<SaleCodeResponse>,
                response: Response<SaleCodeResponse>
            ) {
                if (response.isSuccessful && response.body()?.isSuccess.booleanOrFalse()) {
                    AppSettings.setSaleCodeInfo(objectId, response.body()?.data)
                    callback?.onSuccess(response.body()?.data)
                } else {
                    callback?.onFail(
                        response.body()?.msg ?: response.message(),
                        null
                    )
                }
            }

            override fun onFailure(call: Call<SaleCodeResponse>, t: Throwable) {
                callback?.onFail(null, Exception(t))
            }
        }
    }
}
