/*
 * Carries a video URI and the audio track, possibly null, to switch it to.
 */
package com.jallarix.kankan.model

class EventChangeAudioTrack(playVideoUri: String, trackInfo: TrackInfo?) {
    val playVideoUri: String
    val trackInfo: TrackInfo?

    init {
        this.playVideoUri = playVideoUri
        this.trackInfo = trackInfo
    }
}
