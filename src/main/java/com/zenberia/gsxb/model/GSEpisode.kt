/*
 * Models one episode's media and subtitle URLs and derives local download file names, a
 * language-keyed subtitle map and display values from them. Each derived value is a getter that is
 * recomputed from the current fields on every read, so changing a URL changes every result that
 * depends on it.
 */
package com.zenberia.gsxb.model

import com.jallarix.common.model.getDownloadMd5FileName
import java.io.Serializable

class GSEpisode : Serializable {
    var id = ""
    var title = ""
    var audioUrl: String? = null
    var subZhUrl: String? = null
    var subEnUrl: String? = null
    var mediaUrl: String? = null
    var duration: String? = null

    // Every media type and definition currently resolves to the same URL
    fun getMediaUrl(mediaType: Int?, videoDefinition: Int): String? {
        if (mediaType != 1 && videoDefinition != 1) {
            return mediaUrl
        }
        return mediaUrl
    }

    val audioFileName: String?
        get() = getUrlFileName(mediaUrl)

    val videoFileName: String?
        get() = getUrlFileName(mediaUrl)

    val subZhFileName: String?
        get() = getUrlFileName(subZhUrl)

    val subEnFileName: String?
        get() = getUrlFileName(subEnUrl)

    /**
     * Returns null for a null or blank URL; any other URL is passed to getDownloadMd5FileName with
     * both extra arguments null.
     */
    fun getUrlFileName(url: String?): String? {
        return if (url.isNullOrBlank()) null else getDownloadMd5FileName(
            url, null, null
        )
    }

    val defaultVideoUrl: String?
        get() = mediaUrl

    val subtitleMap: HashMap<String, String>
        get() {
            // A new map is built on each read, with "en" and "zh" entries only for non-blank URLs,
            // so an episode with no subtitles gives an empty map.
            val map = HashMap<String, String>()
            if (!subEnUrl.isNullOrBlank()) {
                map["en"] = subEnUrl ?: ""
            }
            if (!subZhUrl.isNullOrBlank()) {
                map["zh"] = subZhUrl ?: ""
            }
            return map
        }

    val showTitle: String
        get() = title
}
