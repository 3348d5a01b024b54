/*
 * Holds the paths of a local video and its optional subtitle; the no-arg constructor gives an
 * empty path and no subtitle.
 */
package com.zenberia.gsxb.model

/**
 * 本地视频的媒体和字幕地址
 */
data class VideoLocalFileInfo(
    val videoFilePath:String,
    val subtitleFilePath:String?
) {
    constructor() : this("", null)
}
