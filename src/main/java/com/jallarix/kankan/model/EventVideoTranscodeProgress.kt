/*
 * Pairs a video path with a Float progress; no range is enforced on progress here.
 */
package com.jallarix.kankan.model

class EventVideoTranscodeProgress(videoPath: String, progress: Float) {
    val videoPath: String
    val progress: Float

    init {
        this.videoPath = videoPath
        this.progress = progress
    }
}
