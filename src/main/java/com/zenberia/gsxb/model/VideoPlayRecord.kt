/*
 * Stores the playback position, duration and video size for one episode in ObjectBox; the unique
 * episodeId allows at most one row per episode.
 */
package com.zenberia.gsxb.model

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Unique

/**
 * 看看视频播放记录
 */
@Entity
class VideoPlayRecord {

    constructor()

    /**
     * Leaves id at 0, so ObjectBox assigns a new id when the record is first put.
     */
    constructor(episodeId: String, currentTime: Long, duration: Long, videoWidth: Int, videoHeight: Int) {
        this.episodeId = episodeId
        this.currentTime = currentTime
        this.duration = duration
        this.videoWidth = videoWidth
        this.videoHeight = videoHeight
    }

    @Id
    var id: Long = 0

    @Unique
    var episodeId = ""

    var currentTime: Long = 0

    var duration: Long = 0

    var videoWidth = 0
    var videoHeight = 0
}
