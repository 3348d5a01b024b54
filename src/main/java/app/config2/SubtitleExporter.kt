/*
 * Writes subtitle frames to a stream as SRT-style text. The output starts with an optional origin
 * header and a fixed notice, then each frame's counter, time range and text lines separated by
 * blank lines. Only when originDes is given does it add [MARK:] and [NOTE:] lines and language
 * prefixes.
 */
package app.config2

import app.subtitle3.SubtitleFileManager
import com.jallarix.common.model.SubTitleFrame
import com.jallarix.common.model.SubTitleFrameLine
import java.io.BufferedWriter
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter

object SubtitleExporter {
    /**
     * 写入指定的输出流中
     * @param outputStream 要写入的输出流
     * @param originDes 源头说明
     */
    fun export(frames: List<SubTitleFrame>, outputStream: OutputStream, originDes: String? = null) {
        // The stream is flushed but never closed, so the caller still owns it. OutputStreamWriter
        // uses the platform default charset.
        val writer = PrintWriter(BufferedWriter(OutputStreamWriter(outputStream)))
        val hasOrigin = !originDes.isNullOrBlank()
        if (hasOrigin) {
            writer.println("origin:$originDes")
            writer.println("")
        }
        writer.println("本字幕由【字幕助手】App导出，请用于个人学习，不要用于商业用途，否则法律后果由您承担。\n---------------------------------------------")

        frames.forEachIndexed { index, frame: SubTitleFrame ->
            // Counter and time range make the export a real SRT file.
            writer.println(index + 1)
            writer.println(SubtitleFileManager.formatTimeRange(frame.startTime, frame.endTime))
            if (hasOrigin && frame.isCollected) {
                writer.println("[MARK:]1")
            }
            if (hasOrigin && !frame.note.isNullOrBlank()) {
                writer.println("[NOTE:]${frame.note}")
            }
            // Language prefixes are written only if every line in the frame has a language; one
            // blank language drops the prefixes for the whole frame.
            var hasAllLanguage = true
            frame.lines?.forEach { line: SubTitleFrameLine ->
                // 判断是否所有都写了语言，如果其中一个语言为空 hasAllLanguage为false
                if (line.language.isNullOrBlank()) {
                    hasAllLanguage = false
                }
            }
            frame.lines?.forEach { line: SubTitleFrameLine ->
                var content = line.text
                // Newlines become <br> so each subtitle line stays on one output line.
                content = content.replace("\n", "<br>")
                // 必须所有语言都不为空才会加前缀
                if (hasAllLanguage && hasOrigin) {
                    content = "[${line.language}:]$content"
                }
                writer.println(content)
            }
            writer.println("")
            writer.flush()
        }
        writer.flush()
    }
}
