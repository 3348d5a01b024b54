package app.subtitle3

import app.util.Md5Utils

/**
 *  请求签名
 */
object RequestSigner {

    /**
     * 对 info 与 apiKey 拼接后的字符串签名
     * @param info
     * @param apiKey
     * @return
     */
    fun sign(info: String, apiKey: String): String? {
        // info comes first, then apiKey, joined with no separator.
        return Md5Utils.md5String(info + apiKey)
    }
}
