/*
 * Holds one video's address, request headers and descriptive metadata, and derives names and
 * status from them. It builds a sanitized video file name that always carries an extension, and a
 * subtitle file name tagged with languages. It also decides whether the URL is still usable, from
 * an explicit expiration or, failing that, from ExpiredUrlChecker.
 */
package com.zenberia.gsxb.model

import app.media.ExpiredUrlChecker
import app.util.FileUtils2
import app.util.StringUtils2
import app.util2.booleanOrFalse
import app.util2.longOrZero
import java.io.File

class VideoUrlInfo {
    var source: String? = null
    var videoUrl: String? = null
    var videoRequestHeaders: Map<String, String>? = null
    var fileSize: Long? = null
    var thirdId: String? = null
    var title: String? = null
    var coverUrl: String? = null
    var extension: String? = null
    var subtitleUris: HashMap<String, String>? = null
    var description: String? = null
    var expiration: Long? = null
    var fileFolderPath: String? = null

    /**
     * For a bare path or URL, the title is its last path segment, so "/movies/a.mkv" gives the
     * title "a.mkv".
     */
    constructor(videoUrl: String) {
        this.videoUrl = videoUrl
        title = File(videoUrl).name
    }

    constructor(
        videoUrl: String, videoRequestHeaders: Map<String, String>?,
        thirdId: String?, title: String?, coverUrl: String?, subtitleUris: HashMap<String, String>?,
        description: String?, extension: String?, source: String?,
        expiration: Long?, fileFolderPath: String?
    ) {
        this.source = source
        this.videoUrl = videoUrl
        this.videoRequestHeaders = videoRequestHeaders
        this.thirdId = thirdId
        this.title = title
        this.coverUrl = coverUrl
        this.extension = extension
        this.subtitleUris = subtitleUris
        this.description = description
        this.expiration = expiration
        this.fileFolderPath = fileFolderPath
    }

    fun getSrtFileName(languages: Collection<String?>?): String {
        // Null languages are dropped and the rest are joined with underscores behind a leading
        // underscore, so ["en", null, "fr"] adds "_en_fr" before ".srt". Null or empty input adds
        // nothing.
        var langStr = if (languages.isNullOrEmpty()) "" else StringUtils2.joinWithSeparator(languages.filterNotNull(), "_").toString()
        if (langStr.isNotBlank()) langStr = "_$langStr"
        return "${FileUtils2.sanitizeFileName(FileUtils2.getFileNameWithoutExtension(title ?: ""))}$langStr.srt"
    }

    val videoFileNameByTitle: String
        get() {
            // The extension falls back from the field to the URL's suffix, then to ".mp4", and
            // gets a leading dot, so "mkv" becomes ".mkv". It is appended only when the title does
            // not already end with it.
            var ext =
                if (extension.isNullOrBlank()) FileUtils2.getFileSuffix(videoUrl ?: "") else extension
            if (ext.isNullOrBlank()) ext = ".mp4"
            if (!ext.startsWith(".")) ext = ".$ext"
            return if ((title ?: "").endsWith(ext)) FileUtils2.sanitizeFileName(
                title ?: ""
            )
            else FileUtils2.sanitizeFileName(title ?: "") + ext
        }

    /**
     * Each host check is a substring match on source, and a null source gives false.
     */
    fun isYoutube(): Boolean {
        return source?.contains(".youtube.com").booleanOrFalse
    }

    fun isBaiduNetdisk(): Boolean {
        return source?.contains("pcs.baidu.com/file/").booleanOrFalse
    }

    fun isTed(): Boolean {
        return source?.contains("www.ted.com").booleanOrFalse
    }

    val isValid: Boolean
        get() {
            // A positive expiration is read as epoch seconds, and the URL stays valid only while
            // more than 300 seconds remain. For example, expiration 1000 at a clock of 600000 ms
            // leaves 400 s, so it is valid.
            return if (expiration.longOrZero > 0) !(expiration!! * 1000 - System.currentTimeMillis() <= 300 * 1000) else !ExpiredUrlChecker.isExpired(
                videoUrl ?: ""
            )
        }
}
