/*
 * Classifies file names or URLs by suffix, ignoring case, into video, subtitle, audio and archive
 * types. It also detects the .gsa/.gsv, .kkv, .plk and .ytenc wrappers. isSubtitle also matches a
 * subtitle suffix followed by one of those wrappers.
 */
package app.subtitle3

/**
 * 媒体文件类型判断
 */
object MediaFileChecker {
    /**
     * 视频后缀
     */
    @JvmField
    val VIDEO_EXTENSIONS = arrayOf(
        ".3g2", ".3gp", ".3gp2", ".3gpp", ".amv", ".asf", ".avi",
        ".f4v", ".flv", ".gvi", ".h264", ".m1v", ".m2v", ".m2t", ".m2ts",
        ".m4v", ".mkv", ".mov", ".mp2",".mp2v", ".mp4", ".mp4v", ".mpe",
        ".mpeg", ".mpeg1", ".mpeg2", ".mpeg4", ".mpg", ".mpv2", ".mts",
        ".mtv", ".mxf", ".rec", ".rm", ".rmvb", ".webm", ".wm", ".wmv",
        ".wtv", ".m3u8",
        ".mpv", ".kkv", ".plk", ".gsv"
    )

    /**
     * 字幕后缀  可能有.ytxml.ytenc,.srt.kkv,.srt.plk
     */
    @JvmField
    val SUBTITLE_EXTENSIONS = arrayOf(".srtx", ".srt", ".ssa", ".ass", ".lrc", ".vtt", ".ytxml", ".srb")

    /**
     * Like the other lists, entries include the leading dot, so callers must match with endsWith
     * rather than compare bare extensions.
     */
    @JvmField
    val AUDIO_EXTENSIONS = arrayOf(".m4a", ".mp3", ".wma", ".aac", ".amr", ".ac3", ".gsa")

    /**
     * 是否为 .gsa 或 .gsv 文件
     * @return
     */
    fun isGsMedia(url: String?): Boolean {
        // A null input gives false, because the null-safe chain yields null and null == true is
        // false.
        return url?.lowercase()?.endsWith(".gsa") == true
                || url?.lowercase()?.endsWith(".gsv") == true
    }

    fun isKkv(url: String?): Boolean {
        return url?.lowercase()?.endsWith(".kkv") == true
    }

    /**
     * Only the last suffix is checked, so "a.tar.gz" matches through ".gz"; the argument must not
     * be null.
     */
    fun isArchive(filePath: String): Boolean {
        val path = filePath.lowercase()
        return path.endsWith(".7z")
                || path.endsWith(".rar")
                || path.endsWith(".tar")
                || path.endsWith(".zip") || path.endsWith(".zipx") || path.endsWith(".jar")
                || path.endsWith(".bz2") || path.endsWith(".bzip2")|| path.endsWith(".tbz2")|| path.endsWith(".tbz")
                || path.endsWith(".gz") || path.endsWith(".gzip")|| path.endsWith(".tgz")
                || path.endsWith(".xz") || path.endsWith(".txz")
    }

    fun isPlk(url: String?): Boolean {
        return url?.lowercase()?.endsWith(".plk") == true
    }

    fun isYtenc(url: String?): Boolean {
        return url?.lowercase()?.endsWith(".ytenc") == true
    }

    /**
     * Example: "Movie.SRT.KKV" lowercases to end with ".srt.kkv", so it returns true; ".srtx" and
     * ".srt" can both be listed because any match returns at once.
     */
    fun isSubtitle(dataString: String, ): Boolean {
        val url = dataString.lowercase()
        for (sub in SUBTITLE_EXTENSIONS) {
            // 文件名.srt
            if (url.endsWith(sub)) return true
            if (url.endsWith("$sub.ytenc")) return true
            if (url.endsWith("$sub.plk")) return true
            if (url.endsWith("$sub.kkv")) return true
        }
        return false
    }
}
