/*
 * Decides where to read a subtitle from and which parser to apply. Sources of type plk, kkv and
 * ytenc are first fetched to a local path by their helpers, and other uris go through the optional
 * resolver. Whenever a step yields null, the original uri is used instead. The result is
 * dispatched by extension in parseByName, and when a language is given, every frame is switched to
 * it.
 */
package app.subtitle2

import app.subtitle3.KkvCache
import app.subtitle3.MediaFileChecker
import app.subtitle3.PlkDownloader
import app.subtitle3.YtencCache
import app.util2.booleanOrFalse
import com.jallarix.common.model.SubTitleFrame
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.util.LinkedList
import java.util.Locale

object SubtitleLoader {
    /**
     * Optional hook for uris of none of the special types; when it is null or returns null, the
     * uri itself is parsed.
     */
    var resolver: UriTextReader? = null
    fun load(uri: String, language: String?): List<SubTitleFrame> {
        // The lowercased uri, without the encrypted suffix, is used only to match extensions;
        // fetching and parsing use the original.
        val path = uri.lowercase(Locale.getDefault()).removeSuffix(".plk").removeSuffix(".kkv").removeSuffix(".ytenc")
        val cacheFile = when {
            MediaFileChecker.isPlk(uri) -> PlkDownloader.instance.downloadFile(uri) ?: uri
            MediaFileChecker.isKkv(uri) -> KkvCache.instance.fetchToCache(uri) ?: uri
            MediaFileChecker.isYtenc(uri) -> YtencCache.instance.fetchToCache(uri) ?: uri
            else -> resolver?.readText(uri) ?: uri
        }

        // 如果URI发生转变了，优先使用utf-8解码
        val fileEncode: String? = if (uri != cacheFile) "utf-8" else null

        // A blank path from the fetch step yields an empty list without parsing.
        val rvalue: List<SubTitleFrame> = if (cacheFile.isBlank()) {
            LinkedList()
        }
        else {
            parseByName(path, cacheFile, fileEncode)
        }

        if (language != null && !language.isBlank()) {
            for (frame in rvalue) {
                frame.changeLanguage(language)
            }
        }

        return rvalue
    }

    /**
     * Matches on the lowercased path but reads cacheFile; for example, "Movie.SRT.kkv" becomes
     * "movie.srt" and goes to CueSubtitleParser. The .srt and .vtt checks match anywhere in the
     * path, while the other extensions must be at the end.
     */
    private fun parseByName(path: String, cacheFile: String, fileEncode: String?): List<SubTitleFrame> {
        if (path.endsWith(".ssa") || path.endsWith(".ass")) {
            //先按ass/ssa解析。若解析结果为空，且文件开头带有as标记，则改按cue格式解析
            var rvalue = HtmlSubtitleParser().parse(cacheFile, fileEncode)
            if (rvalue.isEmpty()) {
                // Any exception while opening or reading the file counts as no marker, because
                // runCatching maps it to false.
                if (runCatching { hasAsMarker(cacheFile) }.getOrDefault(false)) {
                    rvalue = CueSubtitleParser().parse(cacheFile, fileEncode)
                }
            }
            return rvalue
        }
        else if (path.endsWith(".lrc")) {
            //歌词
            return LyricSubtitleParser().parse(cacheFile, fileEncode)
        }
        else if (path.endsWith(".ytxml")) {
            //youtube
            return YtXmlSubtitleParser().parse(cacheFile, fileEncode)
        }
        else if (path.contains(".srt") || path.endsWith(".srb")) {
            //srt, srb
            return CueSubtitleParser().parse(cacheFile, fileEncode)
        }
        else if (path.contains(".vtt")) {
            return SubtitleLoader2().loadFrames(cacheFile, fileEncode)
        }
        else {
            return LinkedList()
        }
    }

    /**
     * Reports whether any of the first three lines, once trimmed, ends with ".as.srtx}". The loop
     * stops at the first match. In a shorter file, the null from readLine ends the loop through
     * the caught exception, keeping the current result.
     */
    private fun hasAsMarker(path: String): Boolean {
        var found = false
        var lineNum = 0
        BufferedReader(FileReader(File(path))).use { reader ->
            try {
                while (!found && lineNum < 3) {
                    val lyc: String = reader.readLine()
                    val trimcue = lyc.trim()
                    found = trimcue.endsWith(".as.srtx}").booleanOrFalse()
                    lineNum++
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return found
    }
}
