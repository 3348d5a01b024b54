package com.jallarix.common.model

import android.net.Uri

/**
 * Makes the line player of the subtitle editor for a media uri and its request headers.
 */
interface AudioRangeLoopPlayerFactory {
    fun createPlayer(uri: Uri, headers: Map<String, String>?): IAudioRangeLoopPlayer?
}
