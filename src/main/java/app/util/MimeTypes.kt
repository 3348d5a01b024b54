package app.util

/**
 * 文件后缀名与Mime类型的对应表
 */
object MimeTypes {

    /**
     * 得到文件后缀名的类型（mime-type）
     */
    fun getMimeType(filePath: String): String {
        // The extension from FileUtils2 gets a dot prefix to match the table keys; if the
        // extension is empty, the key is just ".", which matches no branch.
        val extension = "." + FileUtils2.getFileExtension(filePath)
        // Default for any extension not in the table, such as ".psd".
        var type = "*/*"
        // Lowercasing makes the match case-insensitive: "Report.PDF" becomes ".pdf" and yields
        // "application/pdf". Several keys share one type; for example, ".jpg" and ".jpeg" both
        // give "image/jpeg", and ".c", ".java" and ".log" give "text/plain". A new type needs one
        // branch with a lowercase dotted key. A duplicate key is never reached, because the first
        // matching branch wins.
        when (extension.lowercase()) {
            ".3gp" -> type = "video/3gpp"
            ".amr" -> type = "audio/amr"
            ".apk" -> type = "application/vnd.android.package-archive"
            ".avi" -> type = "video/x-msvideo"
            ".bmp" -> type = "image/bmp"
            ".c" -> type = "text/plain"
            ".class" -> type = "application/octet-stream"
            ".conf" -> type = "text/plain"
            ".cpp" -> type = "text/plain"
            ".doc" -> type = "application/msword"
            ".docx" -> type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            ".xls" -> type = "application/vnd.ms-excel"
            ".xlsx" -> type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            ".exe" -> type = "application/octet-stream"
            ".gif" -> type = "image/gif"
            ".gpx" -> type = "application/gpx+xml"
            ".gtar" -> type = "application/x-gtar"
            ".gz" -> type = "application/x-gzip"
            ".h" -> type = "text/plain"
            ".htm" -> type = "text/html"
            ".html" -> type = "text/html"
            ".jar" -> type = "application/java-archive"
            ".java" -> type = "text/plain"
            ".jpeg" -> type = "image/jpeg"
            ".jpg" -> type = "image/jpeg"
            ".js" -> type = "application/x-javascript"
            ".kml" -> type = "application/vnd.google-earth.kml+xml"
            ".kmz" -> type = "application/vnd.google-earth.kmz"
            ".log" -> type = "text/plain"
            ".m3u" -> type = "audio/x-mpegurl"
            ".m4a" -> type = "audio/mp4a-latm"
            ".m4b" -> type = "audio/mp4a-latm"
            ".m4p" -> type = "audio/mp4a-latm"
            ".m4u" -> type = "video/vnd.mpegurl"
            ".m4v" -> type = "video/x-m4v"
            ".mov" -> type = "video/quicktime"
            ".mp2" -> type = "audio/x-mpeg"
            ".mp3" -> type = "audio/x-mpeg"
            ".mp4" -> type = "video/mp4"
            ".mpc" -> type = "application/vnd.mpohun.certificate"
            ".mpe" -> type = "video/mpeg"
            ".mpeg" -> type = "video/mpeg"
            ".mpg" -> type = "video/mpeg"
            ".mpg4" -> type = "video/mp4"
            ".mpga" -> type = "audio/mpeg"
            ".msg" -> type = "application/vnd.ms-outlook"
            ".ogg" -> type = "audio/ogg"
            ".pdf" -> type = "application/pdf"
            ".png" -> type = "image/png"
            ".pps" -> type = "application/vnd.ms-powerpoint"
            ".ppt" -> type = "application/vnd.ms-powerpoint"
            ".pptx" -> type = "application/vnd.openxmlformats-officedocument.presentationml.presentation"
            ".prop" -> type = "text/plain"
            ".rc" -> type = "text/plain"
            ".rmvb" -> type = "audio/x-pn-realaudio"
            ".rtf" -> type = "application/rtf"
            ".sh" -> type = "text/plain"
            ".srt" -> type = "application/x-subrip"
            ".srtx" -> type = "application/x-subrip"
            ".tar" -> type = "application/x-tar"
            ".tgz" -> type = "application/x-compressed"
            ".txt" -> type = "text/plain"
            ".wav" -> type = "audio/x-wav"
            ".wma" -> type = "audio/x-ms-wma"
            ".wmv" -> type = "audio/x-ms-wmv"
            ".wps" -> type = "application/vnd.ms-works"
            ".xml" -> type = "text/plain"
            ".z" -> type = "application/x-compress"
            ".zip" -> type = "application/x-zip-compressed"
            else -> {}
        }
        // Never null, so callers can pass the result straight to setDataAndType.
        return type
    }

}
