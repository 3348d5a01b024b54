/*
 * Stores one ObjectBox row per recently watched item, kept unique by mediaId, with one constructor
 * per media type. Each constructor fills mediaId, title and type, and puts type-specific data in
 * typeInfo: JSON of the resource and episode for type 1, JSON of the URL info for type 2, and the
 * raw path for type 0. The getters decode typeInfo only when the type matches.
 */
package com.zenberia.gsxb.model

import app.subtitle3.JsonHelper
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Unique
import app.util.StringUtils
import app.util.UriUtils
import java.io.File

@Entity
class RecentlyWatchRecord {

    /**
     * No-arg constructor that ObjectBox uses to build records read from the store.
     */
    constructor()

    @Id
    var id: Long = 0

    /**
     * 媒体ID，kankan:id、视频url 或本地路径
     */
    @Unique
    var mediaId: String = ""

    /**
     * 媒体名
     */
    var mediaTitle: String = ""

    /**
     * 媒体封面
     */
    var videoCover: String? = null

    /**
     * 媒体时长
     */
    var videoDuration = 0L

    /**
     * 媒体播放时间
     */
    var videoPlayTime = 0L

    /**
     * 记录观看时间
     */
    var watchTime = 0L

    /**
     * 类型 0 Local Video   1 Kankan Video   2 UrlInfo
     */
    @MediaType
    var type = 0

    /**
     * [type] = 1 -> kankan resource
     * [type] = 2 -> urlInfo
     */
    var typeInfo: String? = null

    /**
     * kankan 专用字段
     */
    var episodePosition: Int = 0

    /**
     * Keyed by the resource id, not the episode id, so with the unique index one record covers a
     * whole series and episodePosition marks the episode. Duration, play time and watch time stay
     * 0 until the caller sets them.
     */
    constructor(mediaInfo: GSResourceDetail, mediaEpisode: GSEpisode, currentPlayPosition: Int = 0) {
        //mediaId
        this.mediaId = mediaInfo.id
        //title
        this.mediaTitle = mediaEpisode.showTitle
        //cover
        this.videoCover = mediaInfo.coverFileUrl
        //type = 1 -> kankan resource
        this.type = 1
        //typeInfo = resource + episode
        this.typeInfo = JsonHelper.toJson(GSResourceAndEpisode(mediaInfo, mediaEpisode))
        //episodePosition
        this.episodePosition = currentPlayPosition
    }

    constructor(videoUrlInfo: VideoUrlInfo) {
        //mediaId
        this.mediaId = videoUrlInfo.videoUrl ?: ""
        //title
        this.mediaTitle = videoUrlInfo.title ?: File(mediaId).name
        //cover
        this.videoCover = videoUrlInfo.coverUrl
        //type = 2 -> UrlInfo
        this.type = 2
        //typeInfo = UrlInfo
        this.typeInfo = JsonHelper.toJson(videoUrlInfo)
    }

    constructor(localVideoPath: String) {
        //mediaId
        this.mediaId = localVideoPath
        //title
        this.mediaTitle = UriUtils.decodedFileName(localVideoPath)
        //type = 0 -> LocalVideo
        this.type = 0
        //typeInfo
        this.typeInfo= localVideoPath
    }

    fun getMediaResourceInfo(): GSResourceAndEpisode? {
        // Returns null when the record is not type 1, when typeInfo is null or empty, or when JSON
        // parsing throws; a parse error is only printed.
        return if (type != 1) null else typeInfo.let {
            if (it == null || StringUtils.isEmpty(it)) null else {
                try {
                    JsonHelper.parseObject(it, GSResourceAndEpisode::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }
    }

    fun getVideoUrlInfo(): VideoUrlInfo? {
        // Follows the same null rules as getMediaResourceInfo, but for type 2 records.
        return if (type != 2) null else typeInfo.let {
            if (it == null || StringUtils.isEmpty(it)) null else {
                try {
                    JsonHelper.parseObject(it, VideoUrlInfo::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }
    }

    fun getGSEpisodeDetail(): GSEpisode? {
        return getMediaResourceInfo()?.episode
    }

    fun getGSResourceDetail(): GSResourceDetail? {
        return getMediaResourceInfo()?.resource
    }
}
