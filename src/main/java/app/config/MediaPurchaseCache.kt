/*
 * Answers whether the current account has bought a resource and keeps each answer in memory per
 * token and resource id. checkPurchased returns false when there is no token and returns a cached
 * value when one exists. Otherwise it asks the server and stores the answer, while markPurchased
 * records true locally.
 */
package app.config

import app.util.StringUtils
import app.util2.booleanOrFalse
import com.valvotix.logic.AccountManager
import com.zenberia.gsxb.model.MediaPurchaseResponse
import com.jallarix.common.model.Result
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object MediaPurchaseCache {
    // Keyed by "<token>-<resourceId>"
    private val purchases = HashMap<String, Boolean>()

    fun markPurchased(resourceId: String) {
        val token = AccountManager.getAccount()?.token
        if (token != null && !StringUtils.isEmpty(token)) {
            purchases.put("$token-$resourceId", true)
        }
    }

    fun checkPurchased(resourceId: String, callback: Result<Boolean>) {
        val token = AccountManager.getAccount()?.token
        if (token == null || StringUtils.isEmpty(token)) {
            callback.onResult(false)
            return
        }

        val cache = purchases["$token-$resourceId"]
        if (cache != null) {
            callback.onResult(cache)
            return
        }

        ApiClient.gsService.isMediaPurchased(resourceId, System.currentTimeMillis())
            .enqueue(PurchaseCheckCallback(token, resourceId, callback))
    }

    private class PurchaseCheckCallback(
        var token: String,
        var resourceId: String,
        var callback: Result<Boolean>
    ) : Callback<MediaPurchaseResponse> {
        override fun onResponse(
            call: Call<MediaPurchaseResponse>,
            response: Response<MediaPurchaseResponse>
        ) {
            // Any response is cached, even an HTTP error, and missing data is stored as false.
            // Later checks for that key then skip the server until markPurchased overwrites the
            // entry with true.
            purchases.put(
                "$token-$resourceId",
                response.body()?.data.booleanOrFalse()
            )
            callback.onResult(response.body()?.data.booleanOrFalse())
        }

        override fun onFailure(call: Call<MediaPurchaseResponse>, t: Throwable?) {
            // Transport failures are reported as false but are not cached, so the next check asks
            // the server again.
            callback.onResult(false)
        }
    }
}
