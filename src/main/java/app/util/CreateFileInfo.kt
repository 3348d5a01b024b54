/*
 * Describes one document to create: its name, its MIME type, and a Writable that produces its
 * bytes. writeFile writes the content once into DocumentSaver.tempDir, and the result is exposed
 * through file and checked by isFileSaved.
 */
package app.util

import app.util2.booleanOrFalse
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class CreateFileInfo(
    val fileName: String,
    val mimeType: String,
) {
    @JvmField
    var saver: Writable? = null

    private var savedFile: File? = null

    val file: File?
        get() = savedFile

    var saveEnabled = true

    @Throws(IOException::class)
    fun writeFile() {
        val saver = saver
        // Writes only once. After a successful write savedFile is set and later calls do nothing.
        // Without a saver nothing happens.
        if (savedFile == null && saver != null) {
            val file = File(DocumentSaver.tempDir + "/" + fileName)
            FileUtils2.deleteFile(file)
            // use closes the stream before the result is checked. A false result deletes the
            // partly written file.
            if (FileOutputStream(file).use { saver.writeTo(it) }) {
                savedFile = file
            } else {
                FileUtils2.deleteFile(file)
            }
        }
    }

    fun isFileSaved(): Boolean {
        // True only while the saved file still exists and its path contains cachePath. The default
        // tempDir lies under cachePath.
        return savedFile?.exists().booleanOrFalse()
                && savedFile!!.absolutePath.contains(DeviceInfo.cachePath)
    }

    fun setSaver(saveToOutputStream: Writable): CreateFileInfo {
        saver = saveToOutputStream
        return this
    }
}
