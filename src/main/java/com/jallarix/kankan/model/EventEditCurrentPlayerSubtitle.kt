package com.jallarix.kankan.model

/**
 * Holds one subtitle URI, set once at construction and never changed.
 */
class EventEditCurrentPlayerSubtitle(curSubtitleUri: String) {
    val curSubtitleUri: String

    init {
        this.curSubtitleUri = curSubtitleUri
    }
}
