/*
 * Mutable player state holder; numbers start at zero, speed at 1, flag false, references null.
 */
package com.jallarix.kankan.model

import android.net.Uri

class VideoPlayerStatus {

    var duration: Long = 0
    var currentTime: Long = 0
    var speed: Float = 1f
    var audioTrackInfo: TrackInfo? = null
    var isStarted: Boolean = false
    var videoUri: Uri? = null

}
