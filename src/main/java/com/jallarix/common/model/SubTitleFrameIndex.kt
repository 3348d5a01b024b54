/*
 * Keeps one stored record per subtitle uri, indexed for lookup by uri, holding the note count,
 * title, icon and time offset.
 */
package com.jallarix.common.model

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Index
import java.io.File

/**
 * 字幕文件索引：每个字幕文件（或 ";;" 连接的多个字幕地址）一条，记录笔记数、标题、图标和时间偏移
 */
@Entity
class SubTitleFrameIndex() {
    @Id
    var id: Long = 0

    @Index
    var uri: String = ""

    //有笔记或收藏的帧数
    var noteNum = 0

    var title: String? = null

    var iconUrl: String? = null

    //字幕时间偏移，单位毫秒
    var timeOffsetMs = 0

    constructor(uri: String) : this() {
        this.uri = uri
    }

    /**显示名：有标题用标题，否则用第一个字幕的文件名*/
    val name: String
        get() = title?.takeIf { it.isNotBlank() } ?: File(uri.split(SubTitleFrame.SubTitleUrlSeparator)[0]).name

    /**
     * Drops only the last extension: "a.en.srt" gives "a.en", and a name without a dot stays
     * whole.
     */
    val nameWithoutSuffix: String
        get() = name.substringBeforeLast('.')
}
