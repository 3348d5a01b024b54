/*
 * Links a source video path to its output path; neither is checked for emptiness.
 */
package com.jallarix.kankan.model

// 格式转换成功，返回mp4路径的通知
class EventVideoTranscodeSuccess(videoPath: String, mp4Path: String) {
    val videoPath: String
    val mp4Path: String

    init {
        this.videoPath = videoPath
        this.mp4Path = mp4Path
    }
}
