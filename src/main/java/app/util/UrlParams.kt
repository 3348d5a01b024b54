/*
 * Extracts URL query parameters into a HashMap. getParamsFromUrl finds the query after "?" and
 * decodes a fully percent-encoded URL once when it has no literal "?". It then passes the query to
 * parseParams, which splits on "&", splits each pair at its first "=", and optionally URL-decodes
 * the values while keeping literal plus signs.
 */
package app.util

import java.net.URLDecoder
import java.net.URLEncoder

object UrlParams {

    /**
     * @param decodedUrl 例：http://app.example?id=xx&name=yy
     * @return HashMap
     */
    fun getParamsFromUrl(decodedUrl: String): HashMap<String, String> {
        var url = decodedUrl
        var startIdx = url.indexOf("?")

        if (startIdx < 0) {
            try {
                // The encoded form is "%3F". The contains check is case-sensitive, so "h%3Fid%3D1"
                // decodes to "h?id=1", while a lowercase "%3f" is not matched.
                val qTag = URLEncoder.encode("?", "utf-8")
                if (url.contains(
                        qTag
                ))
                    url = URLDecoder.decode(url, "utf-8")
                startIdx = url.indexOf("?")
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        // The index must be above zero, so a string that starts with "?" yields an empty map.
        if (startIdx > 0) {
            val params = url.substring(startIdx + 1)
            return parseParams(params)
        }
        return HashMap()
    }


    /**
     * @param params 格式 id=1&name=2
     * @return  HashMap
     */
    fun parseParams(params: String): HashMap<String, String> {
        return parseParams(params, true)
    }


    /**
     * @param params 格式 id=1&name=2
     * @param decodeValue 是否对值进行 URL 解码
     * @return  HashMap
     */
    fun parseParams(params: String, decodeValue: Boolean): HashMap<String, String> {

        val result = HashMap<String, String>()
        val paramSplits = Regex("&").split(params, 0).toTypedArray()
        if (paramSplits.size > 0) {
            for (sp in paramSplits) {
                try {
                    var deUrlEncode = sp
                    var eqIdx = deUrlEncode.indexOf("=")
                    if (eqIdx < 0) {
                        // A pair with no literal "=" is decoded once in case it was sent as "%3D".
                        deUrlEncode = URLDecoder.decode(deUrlEncode, "utf-8")
                        eqIdx = deUrlEncode.indexOf("=")
                    }
                    // Pairs such as "=x" or "x" are skipped. A repeated key overwrites the earlier
                    // value.
                    if (eqIdx > 0) {
                        val key: String
                        var value = ""
                        key = deUrlEncode.substring(0, eqIdx)
                        if (deUrlEncode.length - 1 > eqIdx) {
                            value = deUrlEncode.substring(eqIdx + 1)
                        }

                        // Each "+" is turned into "%2B" before decoding, so "a=1+2" yields "1+2"
                        // instead of "1 2". Without decoding, the value stays "1%2B2".
                        value = Regex("\\+").replace(
                                value,
                                URLEncoder.encode("+", "utf-8")
                        )
                        if (decodeValue) {
                            value = URLDecoder.decode(value, "utf-8")
                        }
                        result[key] = value
                    }

                } catch (e: Exception) {
                    // A malformed escape makes URLDecoder throw, and only that pair is dropped.
                    e.printStackTrace()
                }

            }
        }
        return result
    }


}
