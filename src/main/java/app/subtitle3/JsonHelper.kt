/*
 * Wraps a shared Gson instance for parsing JSON strings into lists, maps and objects and for
 * serialising objects. Blank or null input returns null without parsing. parseList, parseObject
 * and toJson retry with LeanCloud's JSON after Gson throws. parseMap has no fallback and returns
 * null on failure.
 */
package app.subtitle3

import cn.leancloud.json.JSON
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import java.util.HashMap

object JsonHelper {
    /**
     * Complex map key serialisation writes maps with non-primitive keys as arrays, and pretty
     * printing makes toJson output multi-line.
     */
    @JvmField
    var gson: Gson = GsonBuilder().enableComplexMapKeySerialization().setPrettyPrinting()
        .create()

    /**
     * 解析列表，Gson 解析失败时改用 LeanCloud JSON
     * @param jsonString
     * @param clazz
     * @return
     */
    fun <T : Any> parseList(jsonString: String?, clazz: Class<T>): MutableList<T>? {
        if (jsonString.isNullOrBlank()) return null

        try {
            // Reading the whole array first and converting element by element means a non-array
            // input or any element that fails to convert throws, so the whole list is retried with
            // LeanCloud.
            val jsonArray = gson.fromJson(jsonString, JsonArray::class.java)
            val resultList = ArrayList<T>(jsonArray.size())
            for (i in 0..<jsonArray.size()) {
                val jsonElement = jsonArray[i]
                val element = gson.fromJson(
                    jsonElement,
                    clazz
                )
                resultList.add(element)
            }
            return resultList
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return JSON.parseArray(jsonString, clazz)
    }

    /**
     * 解析map
     * @param jsonString
     * @param kClazz
     * @param vClazz
     * @return
     */
    fun <K : Any, V : Any> parseMap(jsonString: String?, kClazz: Class<K>, vClazz: Class<V>): HashMap<K, V>? {
        if (jsonString.isNullOrBlank()) return null

        try {
            // Builds the runtime type HashMap<K, V> so Gson knows both key and value classes,
            // which erasure would otherwise lose.
            val type = TypeToken.getParameterized(HashMap::class.java, kClazz, vClazz).type
            val resultMap: HashMap<K, V> = gson.fromJson(jsonString, type)
            return resultMap
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * 解析对象，Gson 解析失败时改用 LeanCloud JSON
     * @param jsonString
     * @param clazz
     * @return
     */
    fun <T> parseObject(jsonString: String?, clazz: Class<T>): T? {
        if (jsonString.isNullOrBlank()) return null

        try {
            return gson.fromJson(jsonString, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return JSON.parseObject(jsonString, clazz)
    }

    /**
     * 解析字符串map
     * @param transcriptString
     * @return
     */
    fun parseStringMap(transcriptString: String?): HashMap<String, String>? {
        return parseMap<String, String>(transcriptString, String::class.java, String::class.java)
    }

    fun toJson(`object`: Any?): String? {
        if (`object` == null) return null

        try {
            return gson.toJson(`object`)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached only after Gson throws; a null argument never gets here.
        return JSON.toJSONString(`object`)
    }
}
