/*
 * Loads subtitle frames from a cached index or from one or more subtitle sources, merges
 * multi-language sources onto the first source's timeline, and writes frames back out as SRT-style
 * text. Both loaders first query SubTitleFrameDao under a key from resolveSrtxObjectId. Only when
 * that result is empty do they call loadFramesFromUris, which loads each source through
 * downloadFrames and folds them together with mergeAlignedFrames. Only loadOrFetchFrames saves
 * what it loaded. The two file updaters rebuild index rows, write through writeSrtxFile and
 * writeFrames, and accept the written file only if it passes a size check.
 */
package app.subtitle3

import app.model.Duration
import app.storage.LanguageConfig
import app.subtitle.index.SubTitleFrameDao
import app.subtitle.index.SubTitleFrameIndexStore
import app.subtitle2.SubtitleLoader
import app.util.EventBusUtils
import app.util.FileUtils2
import app.util2.numberOrZero
import com.jallarix.common.model.EventSubtitleFileRenamed
import com.jallarix.common.model.SubTitleFrame
import com.jallarix.common.model.getSubtitleDownloadPathIfIsHttp
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter

/**
 * 字幕文件管理服务：负责字幕数据的加载、下载、合并及 SRTX 文件写入。
 */
object SubtitleFileManager {

    /**
     * 加载字幕帧：支持本地索引缓存优先，回退到多语言 URI 加载。
     */
    fun loadOrFetchFrames(
        subtitleUris: String,
        subtitleCacheFolder: String,
        languages: String?,
        title: String?,
        iconUrl: String?,
        tingleeSrtxObjectId: String?
    ): List<SubTitleFrame> {
        var frames = queryCachedFrames(subtitleUris, tingleeSrtxObjectId)
        // Any empty cache result triggers a full load from the sources.
        if (frames.isEmpty()) {
            frames = loadFramesFromUris(subtitleUris, subtitleCacheFolder, languages)
            if (frames.isNotEmpty()) {
                val srtxObjectId = resolveSrtxObjectId(tingleeSrtxObjectId, subtitleUris)
                SubTitleFrameDao.saveFrames(srtxObjectId, frames)
                // The returned list is read back from the DAO after saving, not the loaded list
                // itself, and is then filtered the same way as a cache hit.
                val newFrames = SubTitleFrameDao.query(srtxObjectId)
                frames = SubTitleFrame.filterNoSubtitleDatas(newFrames)
                // Title and icon are written when at least one of them is non-blank; a null one is
                // passed as an empty string.
                if (!title.isNullOrBlank() || !iconUrl.isNullOrBlank()) {
                    SubTitleFrameIndexStore.updateTitleAndIcon(srtxObjectId, title ?: "", iconUrl ?: "")
                }
            }
        }
        return frames
    }

    /**
     * 字幕索引 id：tingleeSrtxObjectId 为空或空白时使用 uris。
     */
    fun resolveSrtxObjectId(tingleeSrtxObjectId: String?, uris: String): String {
        // With no object id, the whole joined uris string, separators included, serves as the
        // index key.
        return if (tingleeSrtxObjectId.isNullOrBlank()) uris else tingleeSrtxObjectId
    }

    /**
     * 查询本地缓存的字幕帧（不下载）。
     */
    fun queryCachedFrames(subtitleUris: String, tingleeSrtxObjectId: String?): List<SubTitleFrame> {
        val srtxObjectId = resolveSrtxObjectId(tingleeSrtxObjectId, subtitleUris)
        val frames = SubTitleFrameDao.query(srtxObjectId)
        return SubTitleFrame.filterNoSubtitleDatas(frames)
    }

    /**
     * 获取字幕帧：有缓存查缓存，无缓存则加载。
     */
    fun getFramesOrFetch(
        subtitleUris: String,
        subtitleCacheFolder: String,
        languages: String?,
        tingleeSrtxObjectId: String?
    ): List<SubTitleFrame> {
        val frames = queryCachedFrames(subtitleUris, tingleeSrtxObjectId)
        return if (frames.isEmpty()) {
            // Unlike loadOrFetchFrames, nothing loaded here is saved to the index, so a later call
            // without a cache loads again.
            loadFramesFromUris(subtitleUris, subtitleCacheFolder, languages)
        } else {
            frames
        }
    }

    /**
     * 从多语言 URI 加载字幕帧。
     * URI 可能为 ";;" 分隔的多个字幕链接。
     */
    fun loadFramesFromUris(
        subtitleUris: String,
        subtitleCacheFolder: String,
        languages: String?
    ): List<SubTitleFrame> {
        // Splitting an empty string still yields one element, so subtitles[0] always exists.
        val subtitles = subtitleUris.split(";;")
        val languageArray = languages?.split(";;")
        val language0 = if (languageArray?.size.numberOrZero()>0 && languageArray != null) languageArray.get(0) else null
        var frames: List<SubTitleFrame> = downloadFrames(subtitles[0], language0, subtitleCacheFolder)
        if (subtitles.size > 1) {
            for (i in 1 until subtitles.size) {
                // Languages pair with sources by position, and a source past the end of the
                // language list gets null; e.g. sources "a.srt;;b.srt" with languages "en" load
                // b.srt with no language.
                val lan = if (languageArray?.size.numberOrZero()>i && languageArray != null) languageArray.get(i) else null
                val subs2 = downloadFrames(subtitles[i], lan, subtitleCacheFolder)
                // Each further source is merged into the accumulated list, so the first source's
                // frames define the timeline and keep all their lines.
                frames = mergeAlignedFrames(frames, subs2)
            }
        }
        return SubTitleFrame.filterNoSubtitleDatas(frames)
    }

    /**
     * 按时间轴合并两组字幕帧（时间轴对齐，支持多语言）。
     * 将 subs2 中与 subs1 交叉的帧合并到 subs1 中。
     */
    fun mergeAlignedFrames(subs1: List<SubTitleFrame>, subs2: List<SubTitleFrame>): List<SubTitleFrame> {
        // The last frame flagged isAlign in each list serves as that list's sync anchor.
        var lastSyncIndex1 = -1
        for (i in subs1.indices) {
            if (subs1[i].isAlign) {
                lastSyncIndex1 = i
            }
        }
        var lastSyncIndex2 = -1
        for (i in subs2.indices) {
            if (subs2[i].isAlign) {
                lastSyncIndex2 = i
            }
        }
        // Without an anchor in both lists no shift is applied; e.g. anchors starting at 10000 in
        // subs1 and 10500 in subs2 give a syncDelta of 500, which is passed to getStartTime and
        // getEndTime of every subs2 frame.
        val syncDelta = if (lastSyncIndex1 >= 0 && lastSyncIndex2 >= 0) {
            subs2[lastSyncIndex2].startTime - subs1[lastSyncIndex1].startTime
        } else 0

        var startIndex = 0
        for (s2 in subs2) {
            var max = 0
            var start = -1
            var max_index = -1
            // Scans forward from startIndex; once some overlap has been found, the first frame
            // with no overlap ends the scan.
            for (i in startIndex until subs1.size) {
                val s1 = subs1[i]
                val ss2 = s1.getTimeIntersection(
                    s2.getStartTime(syncDelta),
                    s2.getEndTime(syncDelta)
                )
                if (ss2 > 0) {
                    if (start == -1) start = i
                    // Only a strictly larger overlap wins, so on a tie the earlier frame keeps the
                    // lines; e.g. overlaps of 200 and then 500 pick the second frame.
                    if (max < 1 || max < ss2) {
                        max = ss2
                        max_index = i
                    }
                } else if (max > 0) {
                    break
                }
            }
            // A subs2 frame that overlaps no subs1 frame is dropped.
            if (max > 0) {
                val s1 = subs1[max_index]
                val lines = s2.lines
                if (lines != null) {
                    for (ii in lines) {
                        s1.addLine(ii, true)
                    }
                }
            }
            // 下一帧从本帧第一个交叉位置开始查找
            if (start != -1) startIndex = start
        }
        // subs1 is changed in place and returned.
        return subs1
    }

    /**
     * 下载单个 URI 的字幕并解析为帧列表。
     */
    fun downloadFrames(
        uri: String,
        language: String?,
        downloadFolder: String
    ): List<SubTitleFrame> {
        val uri2 = getSubtitleDownloadPathIfIsHttp(uri, language, downloadFolder)
        return SubtitleLoader.load(uri2, language)
    }

    /**
     * 将字幕帧写入 SRTX 文件。
     */
    fun writeSrtxFile(frames: List<SubTitleFrame>, destFile: File, origin: String?) {
        var fo: FileOutputStream? = null
        try {
            // Passing false truncates any existing file.
            fo = FileOutputStream(destFile, false)
            writeFrames(frames, fo, origin)
        } catch (ex: Exception) {
            // Errors are not rethrown and the partial file is deleted, so callers detect a failure
            // by the file being absent.
            ex.printStackTrace()
            destFile.delete()
        } finally {
            fo?.close()
        }
    }

    /**
     * 将字幕帧列表写入输出流。
     */
    fun writeFrames(frames: List<SubTitleFrame>, foEx: OutputStream, origin: String?) {
        // The writer is flushed but never closed here; the caller owns and closes the stream.
        val writer = PrintWriter(BufferedWriter(OutputStreamWriter(foEx)))
        // Without a non-blank origin the output is plain SRT: no header, marks, notes or language
        // tags, and text is printed with its own line breaks.
        val showLan = origin != null && origin.isNotBlank()
        if (showLan) {
            writer.println("origin:$origin")
            writer.println("")
        }
        for (i in frames.indices) {
            val frame = frames[i]
            writer.println((i + 1).toString())
            writer.println(formatTimeRange(frame.startTime, frame.endTime))
            if (showLan && frame.isCollected) {
                writer.println("[MARK:]1")
            }
            if (showLan && !frame.note.isNullOrBlank()) {
                writer.println("[NOTE:]" + frame.note)
            }
            // singleLan stays true only if every line has a non-blank language; in that case each
            // line is prefixed with its language, as in "[en:]".
            var singleLan = true
            val lanLines = frame.lines
            if (lanLines != null) {
                for (line in lanLines) {
                    if (line.language.isNullOrBlank()) {
                        singleLan = false
                    }
                }
            }
            val textLines = frame.lines
            if (textLines != null) {
                for (l in textLines) {
                    val text: String = l.text
                    if (!showLan) writer.println(text)
                    else if (singleLan) {
                        // Newlines become <br>, so each stored line takes up exactly one output
                        // line.
                        writer.println("[" + l.language + ":]" + text.replace("\n", "<br>"))
                    } else writer.println(text.replace("\n", "<br>"))
                }
            }
            writer.println("")
            writer.flush()
            // PrintWriter hides IO errors, so calling checkError after each frame's flush turns a
            // failure into an exception that stops the write.
            if (writer.checkError()) throw IOException("Failed to write subtitle frames")
        }
    }

    /**
     * 重建字幕索引，并将帧列表写回 SRT 文件。
     */
    fun updateSrtFile(srtFile: File, frames: List<SubTitleFrame>) {
        val fileName = FileUtils2.getFileNameWithoutExtension(srtFile.name)
        // Every frame carries the index key (added frames copy it); an empty list changes nothing.
        val srtxObjectId = frames.firstOrNull()?.srtxObjectId ?: return
        // Index rows are replaced before the file is written, so they change even if the write
        // later fails.
        SubTitleFrameDao.delete(srtxObjectId)
        for (frame in frames) {
            frame.id = 0
        }
        SubTitleFrameDao.saveFrames(srtxObjectId, frames)
        val tempFile = File(srtFile.parentFile, "$fileName.cache.srt")
        if (tempFile.exists()) tempFile.delete()
        // The frames are written to a side file first, so the original file stays intact if
        // writing fails.
        writeSrtxFile(frames, tempFile, LanguageConfig.currentLanguage)
        // Every complete frame writes at least its number, a 29-character time line and a blank
        // line, so a full write exceeds 6 bytes per frame; e.g. 10 frames need more than 60 bytes.
        if (tempFile.exists() && tempFile.length() > frames.size * 6) {
            srtFile.delete()
            tempFile.renameTo(srtFile)
        }
    }

    /**
     * 替换字幕文件：删除旧文件，将帧写入新 SRTX 文件，重建索引。
     */
    fun replaceSubtitleFile(oldFile: File, frames: List<SubTitleFrame>) {
        val fileName = FileUtils2.getFileNameWithoutExtension(oldFile.name)
        // The new file keeps the old base name, takes the .srtx extension, and sits in the same
        // folder.
        val newFile = File(oldFile.parentFile, "$fileName.srtx")
        if (newFile.exists()) newFile.delete()
        writeSrtxFile(frames, newFile, LanguageConfig.currentLanguage)
        // The index, the store entry and the old file change only after the new file passes the
        // same size check that updateSrtFile uses.
        if (newFile.exists() && newFile.length() > frames.size * 6) {
            // The old index key comes from the first frame; added frames copy it.
            val oldObjectId = frames.firstOrNull()?.srtxObjectId ?: return
            val newPath = newFile.absolutePath
            SubTitleFrameDao.delete(oldObjectId)
            for (frame in frames) {
                frame.id = 0
                // Frames are rekeyed to the new file's absolute path, which matches the key saved
                // next.
                frame.srtxObjectId = newPath
            }
            SubTitleFrameDao.saveFrames(newPath, frames)
            SubTitleFrameIndexStore.delete(oldFile.absolutePath)
            SubTitleFrameIndexStore.updateNoteNum(newFile.absolutePath)
            // Listeners receive the old and new paths before the old file is deleted.
            EventBusUtils.post2(EventSubtitleFileRenamed(oldFile.absolutePath, newFile.absolutePath))
            FileUtils2.deleteFile(oldFile)
        }
    }

    /**
     * 将起止时间格式化为 SRT 时间范围字符串。
     */
    fun formatTimeRange(startTime: Int, endTime: Int): String {
        // Each time is split by Duration, zero-padded to hh:mm:ss,mmm, and the two are joined by "
        // --> ".
        val dstart = Duration(startTime.toLong())
        val start = String.format(
            "%02d:%02d:%02d,%03d",
            dstart.hours, dstart.minutes, dstart.seconds, dstart.millis
        )
        val dend = Duration(endTime.toLong())
        val end = String.format(
            "%02d:%02d:%02d,%03d",
            dend.hours, dend.minutes, dend.seconds, dend.millis
        )
        return String.format("%s --> %s", start, end)
    }
}
