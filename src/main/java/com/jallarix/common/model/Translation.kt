/*
 * ObjectBox entity for one cached translation, indexed on key for lookup.
 */
package com.jallarix.common.model

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Index

/**
 * 一条翻译记录，按 key、源语言和目标语言查找。
 */
@Entity
class Translation {
    @Id
    var id: Long = 0
    @Index
    var key: String = ""
    var fromLanguage: String = ""
    var toLanguage: String = ""
}
