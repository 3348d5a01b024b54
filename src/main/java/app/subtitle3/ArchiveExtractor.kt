/*
 * Turns an archive path and an optional output folder into a 7z extract command string and runs it
 * through the native library, returning the library's result code. When no output folder is given,
 * a folder next to the archive, named after the archive, is created first.
 */
package app.subtitle3

import app.util.FileUtils2
import com.hzy.libp7zip.P7ZipApi
import java.io.File

/**
 * Extracts an archive with the native 7-Zip library.
 */
object ArchiveExtractor {
    fun extract(archivePath: String, outFolder: String?): Int {
        val realTmpPath = outFolder ?: defaultOutputFolder(archivePath)
        return P7ZipApi.executeCommand(buildCommand(archivePath, realTmpPath))
    }

    fun defaultOutputFolder(archivePath: String): String {
        val fileDir: String = File(archivePath).getParentFile().absolutePath
        val zipFileName = FileUtils2.sanitizeFileName(FileUtils2.getFileNameWithoutExtension(File(archivePath).name))
        val outputFolderPath = File(fileDir, zipFileName).absolutePath
        FileUtils2.createFolder(outputFolderPath)
        return outputFolderPath
    }

    fun buildCommand(archivePath: String, outFolder: String): String {
        // Each path is quoted; -o sets the output folder and -aoa overwrites existing files
        // without prompting.
        return String.format("7z x '%s' '-o%s' -aoa", escapeQuoted(archivePath), escapeQuoted(outFolder))
    }

    private fun escapeQuoted(value: String): String {
        return value.replace("\\", "\\\\").replace("'", "\\'")
    }
}
