/*
 * Decides whether a download URL has passed the expiry time in its query string; only URLs
 * containing both marker strings are parsed.
 */
package app.media

import app.util.UrlParams
import app.util2.longOrZero

object ExpiredUrlChecker {

    /** URL中判断是否存在的关键字段 */
    private const val existKey = "pcs.baidu.com/file/"

    /** 百度网盘链接中的过期时间参数 */
    private const val expireTimeMs = "&expireTimeMs="

    /** 百度云链接是否过期 */
    fun isExpired(url: String) =
        if (url.contains(existKey) && url.contains(expireTimeMs)) {
            // A non-numeric expireTimeMs makes toLong throw, and the catch then reports the URL as
            // not expired.
            try {
                val paramValues = UrlParams.getParamsFromUrl(url)
                val lastTime = paramValues["expireTimeMs"]?.toLong().longOrZero()
                val currentTime = System.currentTimeMillis()
                currentTime > lastTime
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        } else false
}
