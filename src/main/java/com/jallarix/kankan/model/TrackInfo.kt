/*
 * Identifies a track by type, nullable language and index or id; equality checks all three fields,
 * and the hash is built from a string joining them.
 */
package com.jallarix.kankan.model

data class TrackInfo(
    val trackType: Int,
    val language: String?,
    val trackIndexOrId: String
) {

    override fun equals(other: Any?): Boolean {
        if (other == null || !(other is TrackInfo)) return false
        return (trackType == other.trackType &&
                language == other.language &&
                trackIndexOrId == other.trackIndexOrId)
    }

    override fun hashCode(): Int {
        return "$trackType#$language+$trackIndexOrId".hashCode()
    }
}
