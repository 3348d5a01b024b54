/*
 * Stores one word of the new-word book as an ObjectBox entity. Equality and hash go by the word
 * text alone, so two records of one word with different ids or languages are equal in sets and
 * maps. compareTo orders by time, newest first. A word built from a cloud record is marked as
 * backed up. updateTranslation fills an empty translation from the offline dictionary and writes
 * it back only once the word has a database id.
 */
package com.jallarix.common.model

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import offline.words.NewWordManager
import offline.words.OfflineWordManager

/**
 * 生词本中的一个单词。两个单词相等当且仅当单词文本相同。
 */
@Entity
class NewWord : Comparable<NewWord> {
    @Id
    var id: Long = 0
    var language: String? = null
    var word: String = ""
    var translation: String? = null
    /** 加入生词本的时间 */
    var time: Long = System.currentTimeMillis()
    /** 删除时记下删除时间，云同步按它比较 */
    var isDeleted: Boolean = false
        set(value) {
            field = value
            // Setting the flag to false leaves the earlier deleteTime in place.
            if (value) deleteTime = System.currentTimeMillis()
        }
    var deleteTime: Long = 0
    /** 已备份到云端 */
    var backUp: Boolean = false

    constructor()

    constructor(language: String?, word: String) {
        this.language = language
        this.word = word
    }

    constructor(language: String?, word: String, translation: String?) : this(language, word) {
        this.translation = translation
    }

    constructor(cloudWord: CloudNewWord) {
        this.word = cloudWord.word
        this.time = cloudWord.addTimeLong
        this.backUp = true
    }

    /**
     * 没有释义时从离线词库取释义；已保存的单词同时写回数据库。
     */
    fun updateTranslation() {
        if (!translation.isNullOrBlank()) return
        val explains = OfflineWordManager.getExplains(word) ?: return
        translation = explains
        if (id > 0) {
            NewWordManager.saveTranslation(this, false)
        }
    }

    override fun equals(other: Any?): Boolean = other is NewWord && other.word == word

    /**
     * Newest first.
     */
    override fun compareTo(other: NewWord): Int = other.time.compareTo(time)

    override fun hashCode(): Int = word.hashCode()

    override fun toString(): String = word
}
