/*
 * Carries a media-info id and an episode id, both fixed once constructed.
 */
package com.jallarix.kankan.model

// 基于剧集信息的位置变更
class EventEpisodePositionChanged(kannMediaInfoId: String, episodeId: String) {
    val kannMediaInfoId: String
    val episodeId: String

    init {
        this.kannMediaInfoId = kannMediaInfoId
        this.episodeId = episodeId
    }
}
