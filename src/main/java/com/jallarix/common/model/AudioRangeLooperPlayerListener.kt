package com.jallarix.common.model

/**
 * Progress of the range being played, 0..1.
 */
interface AudioRangeLooperPlayerListener {
    fun onProgress(progress: Float)

    fun onError()
}
