/*
 * Loads media details by id, serving them from an in-memory LRU cache when present and otherwise
 * fetching them from the server and caching successful results.
 */
package app.config

import android.util.LruCache
import app.util2.booleanOrFalse
import com.zenberia.gsxb.model.GSResourceDetail
import com.zenberia.gsxb.model.MediaDetailResponse
import com.jallarix.common.model.Result
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ResourceDetailCache {
    /**
     * sizeOf is not overridden, so LruCache counts entries and holds up to 200 details, evicting
     * the least recently used.
     */
    private val cache = LruCache<String, GSResourceDetail>(200)

    fun getDetail(id: String): GSResourceDetail? {
        return cache.get(id)
    }

    fun loadDetail(id: String, callback: Result<GSResourceDetail>) {
        val cacheData = getDetail(id)
        if (cacheData != null) {
            callback.onResult(cacheData)
            return
        }

        ApiClient.gsService.getMediaDetail(id, System.currentTimeMillis())
            .enqueue(DetailCallback(id, callback))
    }

    private class DetailCallback(
        var id: String,
        var callback: Result<GSResourceDetail>
    ) : Callback<MediaDetailResponse> {
        override fun onResponse(
            call: Call<MediaDetailResponse>,
            response: Response<MediaDetailResponse>
        ) {
            val data = response.body()

            val detail = data?.data
            // Only a body that has isSuccess set and non-null data is cached. Any other response
            // goes to onError with the server msg, or with null when the body itself is null.
            if (data?.isSuccess.booleanOrFalse() && detail != null) {
                cache.put(id, detail)
                callback.onResult(detail)
            } else {
                callback.onError(data?.msg, null)
            }
        }

        override fun onFailure(call: Call<MediaDetailResponse>, t: Throwable?) {
            callback.onError(null, t)
        }
    }
}
