/*
 * Carries only the path of a video, stored read-only at construction.
 */
package com.jallarix.kankan.model

class EventVideoTranscodeStart(videoPath: String) {
    val videoPath: String

    init {
        this.videoPath = videoPath
    }
}
