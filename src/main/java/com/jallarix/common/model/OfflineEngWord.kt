/*
 * Builds a dictionary entry from one JSON line. Its lists are kept as JSON array text, and
 * examTypeList decodes them again on each read.
 */
package com.jallarix.common.model

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Index
import org.json.JSONArray
import org.json.JSONObject

/**
 * 离线词库中的一个单词，由词库文件的一行 JSON 生成：word、explains（释义数组）、exam_type（考试类型数组）。
 * explains 保存为 JSON 数组文本。
 */
@Entity
class OfflineEngWord {
    @Id
    var id: Long = 0
    @Index
    var word: String = ""
    var explains: String? = null
    var examTypes: String? = null

    constructor()

    constructor(jsonLine: String) {
        val json = JSONObject(jsonLine)
        word = json.getString("word")
        // An explains given as an array is stored as array text. Otherwise its plain string is
        // kept, or null when the key is absent.
        explains = json.optJSONArray("explains")?.toString() ?: json.optString("explains", null)
        examTypes = json.optJSONArray("exam_type")?.toString()
    }

    /** 考试类型列表，没有时为 null */
    val examTypeList: List<String>?
        get() = examTypes?.let {
            val array = JSONArray(it)
            List(array.length()) { i -> array.getString(i) }
        }
}
