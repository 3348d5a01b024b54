/*
 * Pairs a source video path with an error text, both read-only after construction.
 */
package com.jallarix.kankan.model

// 格式转换失败的通知
class EventVideoTranscodeFailed(videoPath: String, error: String) {
    val videoPath: String
    val error: String

    init {
        this.videoPath = videoPath
        this.error = error
    }
}
