/*
 * Extends GSResource with a description and an episode list that loads on first request.
 * queryEpisodes serves the cached list when there is one and otherwise calls queryAllEpisodes.
 * That method fetches every page on a background thread and delivers the result on the UI thread,
 * where it is cached. Callers choose fetched or reversed order on each call, while the cache keeps
 * the fetched order.
 */
package com.zenberia.gsxb.model

import cn.leancloud.annotation.JsonIgnore
import com.jallarix.common.model.Result
import app.config.ApiClient
import app.util2.numberOrZero
import app.util2.orElse
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class GSResourceDetail : GSResource() {
    var description = ""

    /**
     * The list is left out of serialization and JSON, so a deserialized copy arrives without
     * episodes and fetches them again.
     */
    @Transient
    @JsonIgnore
    var mediaEpisodes: List<GSEpisode>? = null

    /**
     * A null or single-episode list is not a series; two or more episodes make one.
     */
    val isSeriesMedia: Boolean
        get() = mediaEpisodes?.size.numberOrZero()
            .toInt() > 1

    val detail: String
        get() = description

    fun queryEpisodes(isAscOrder: Boolean, callback: Result<List<GSEpisode>>) {
        // An empty cached list is treated like null and fetched again.
        if (mediaEpisodes.isNullOrEmpty()) {
            queryAllEpisodes(id, object : Result<List<GSEpisode>> {
                override fun onResult(result: List<GSEpisode>) {
                    mediaEpisodes = result
                    // reversed() returns a new list, so asking for reversed order never changes
                    // the cached order.
                    callback.onResult(if (isAscOrder) mediaEpisodes!! else mediaEpisodes!!.reversed())
                }

                override fun onError(message: String?, throwable: Throwable?) {
                    callback.onError(message, throwable)
                }
            })
        } else {
            callback.onResult(if (isAscOrder) mediaEpisodes!! else mediaEpisodes!!.reversed())
        }
    }

    companion object {
        private fun queryAllEpisodes(mediaId: String, callback: Result<List<GSEpisode>>) {
            doAsync {
                val list: MutableList<GSEpisode> = ArrayList(200)
                var success = true
                var page: PageResponse? = null
                var pageNo = 0
                // pageNo is incremented before each request, so requests start at page 1 and stop
                // once pageNo reaches pageTotal. For example, a pageTotal of 3 requests pages 1, 2
                // and 3, and a null or zero total stops after page 1.
                while (success && (page == null || pageNo < page.pageTotal.orElse(0))) {
                    val response = try {
                        // Each request asks for 100 items and sends the current time in
                        // milliseconds.
                        ApiClient.gsService
                            .getMediaEpisodes(mediaId, ++pageNo, 100, null, System.currentTimeMillis())
                            .execute()
                    } catch (e: Exception) {
                        null
                    }
                    if (response != null && response.isSuccessful) {
                        val body = response.body()
                        val data = body?.data
                        if (data?.page != null) {
                            page = data.page
                            list.addAll(data.list ?: emptyList())
                            continue
                        }
                    }
                    // Reached on an exception, an unsuccessful response or a body without page
                    // data; the partial list is dropped and onError receives nulls.
                    success = false
                }
                uiThread {
                    if (success) {
                        callback.onResult(list)
                    } else {
                        callback.onError(null, null)
                    }
                }
            }
        }

    }
}
