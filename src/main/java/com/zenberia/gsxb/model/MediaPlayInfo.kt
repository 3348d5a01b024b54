/*
 * Describes one video to play, built by one of three factories: a catalog episode (type 1), a
 * local file (type 0) or a network URL (type 2). Each factory sets mediaType, which later decides
 * whether subtitles are editable and whether a finished download is looked up. The subtitleUris
 * setter reads mediaType, so mediaType has to be set before the subtitles are.
 * getVideoUriFirstDownloaded prefers a downloaded file over videoUri, and only for type 1.
 */
package com.zenberia.gsxb.model

import download.GsDownloadManager
import app.player.PlayerHelper
import collection.CollectionUtils
import app.util.StringUtils
import app.util.UriUtils
import java.io.File
import java.io.Serializable
import java.net.URLDecoder

/**
 * 通过[MediaPlayInfo.newKankanPlayInfo]、[MediaPlayInfo.newLocalFilePlayInfo]、[MediaPlayInfo.newNetUrlPlayInfo]来创建实例
 * 三个方法依次处理原看看视频、本地视频、网络视频
 */
class MediaPlayInfo : Serializable {


    /**
     * 视频地址，可以是Http地址、URI、URL
     */
    var videoUri: String = ""

    /**
     * 第三方视频id，用于查找已下载的视频
     */
    var videoThirdId: String? = null
    var videoRequestHeaders: Map<String, String>? = null
    var name: String? = null
    var iconUrl: String? = null

    /**
     * 1 看看资源(kankan resource)
     * 0 本地资源(local resource)
     * 2 网络Url(网络视频)
     */
    @MediaType
    var mediaType: Int = 1

    /**
     * key是标题，value是字幕地址, 标题为空的字幕是默认字幕
     */
    var subtitleUris: HashMap<String, String>? = null
        set(value) {
            // Editability is only ever switched on here, never off. For a type 0 item it turns on
            // when the first subtitle path in the map exists as a file.
            field = value
            if (!value.isNullOrEmpty() && mediaType == 0) {
                //如果是本地资源，且字幕存在，认为是可以编辑字幕的
                if (File(CollectionUtils.firstValue(value.values)).exists()) {
                    isSubtitleEditable = true
                }
            }
        }

    /**
     * 字幕UI是否可以编辑
     */
    var isSubtitleEditable: Boolean = false

    fun getAllLanguageSubtitles(translateLanguage: String): LinkedHashMap<String, String> {
        return PlayerHelper.filterSubtitleUris(subtitleUris, translateLanguage)
    }

    /**
     * 当前要播放的视频的地址，如果已下载并且存在，返回本地地址（只针对看看视频）
     */
    fun getVideoUriFirstDownloaded(): String {
        // Falls back to videoUri when the download record is missing, has a status other than 2,
        // or its file has been deleted, so a stale record still plays from the network.
        return if (mediaType == 1 /* kankan */) {
            val downloadInfo = GsDownloadManager.getDownloadInfo(videoThirdId ?: "")
            if (downloadInfo != null && downloadInfo.status == 2) {
                //本地是已下载的状态
                val localFile = downloadInfo.getMediaFilePath()
                if (File(localFile).exists()) {
                    //本地文件存在，使用本地文件
                    localFile
                } else {
                    //本地文件不存在，使用网络地址
                    videoUri
                }
            } else {
                //不是已下载状态，使用网络地址
                videoUri
            }
        } else {
            //只有看看的视频才拥有下载
            videoUri
        }
    }


    companion object {
        fun newKankanPlayInfo(episode: GSEpisode, title: String, media: GSResourceDetail?): MediaPlayInfo {
            val mediaPlayInfo = MediaPlayInfo()
            // If the episode has no URL for this media type, videoUri becomes empty.
            mediaPlayInfo.videoUri = episode.getMediaUrl(media?.mediaType, 0) ?: ""
            mediaPlayInfo.videoThirdId = episode.id
            // Type 1 is set before subtitleUris, so the setter sees a non-local type and does
            // nothing. Editability is then forced on for every catalog episode.
            mediaPlayInfo.mediaType = 1
            mediaPlayInfo.name = title
            mediaPlayInfo.subtitleUris = episode.subtitleMap
            mediaPlayInfo.isSubtitleEditable = true
            if (media != null) {
                mediaPlayInfo.iconUrl = media.coverFileUrl
            }
            return mediaPlayInfo
        }

        fun newLocalFilePlayInfo(videoFilePath: String, subtitleFilePath: String?): MediaPlayInfo {
            val mediaPlayInfo = MediaPlayInfo()
            mediaPlayInfo.videoUri = videoFilePath
            // The path also serves as the third-party id, so local items are keyed by their path.
            mediaPlayInfo.videoThirdId = videoFilePath
            // Type 0 must be set before subtitleUris below, so the setter can check that the
            // subtitle file exists and enable editing.
            mediaPlayInfo.mediaType = 0
            mediaPlayInfo.name = UriUtils.decodedFileName(mediaPlayInfo.videoUri)
            if (null != subtitleFilePath && !StringUtils.isEmpty(subtitleFilePath)) {
                val map = HashMap<String, String>()
                // A single subtitle is stored under an empty title, which subtitleUris treats as
                // the default subtitle.
                map[""] = subtitleFilePath
                mediaPlayInfo.subtitleUris = map
            }
            return mediaPlayInfo
        }

        fun newNetUrlPlayInfo(videoUrlInfo: VideoUrlInfo): MediaPlayInfo {
            val mediaPlayInfo = MediaPlayInfo()
            mediaPlayInfo.videoUri = videoUrlInfo.videoUrl ?: ""
            mediaPlayInfo.videoThirdId = videoUrlInfo.thirdId
            mediaPlayInfo.videoRequestHeaders = videoUrlInfo.videoRequestHeaders
            mediaPlayInfo.mediaType = 2
            mediaPlayInfo.name = videoUrlInfo.title ?: File(URLDecoder.decode(mediaPlayInfo.videoUri)).getName()
            mediaPlayInfo.iconUrl = videoUrlInfo.coverUrl
            if (videoUrlInfo.subtitleUris.isNullOrEmpty()) {
                if (!StringUtils.isEmpty("")) {
                    val map = HashMap<String, String>()
                    map[""] = ""
                    mediaPlayInfo.subtitleUris = map
                }
            } else {
                mediaPlayInfo.subtitleUris = videoUrlInfo.subtitleUris
            }
            // Editing is enabled for network items whether or not any subtitles were set.
            mediaPlayInfo.isSubtitleEditable = true

            return mediaPlayInfo
        }
    }
}
