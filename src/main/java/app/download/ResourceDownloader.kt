/*
 * Copies a resource named by a URI string into a local file. If that file already exists and is
 * longer than 100 bytes, it is reused instead. downloadFile picks the target: the caller's path,
 * or buildCachePath, which names a file in StoragePaths.deDir by the MD5 hash of the source plus
 * its suffix. It then opens the stream through UriUtils2 and passes it to writeStream. writeStream
 * writes to a sibling ".cache" file and renames that file onto the target only when the copy is
 * complete and was not canceled.
 */
package app.download

import app.arrays.AppContextHolder
import app.subtitle3.FileDownloader.ProgressListener
import app.storage.StoragePaths
import app.util.StringUtils
import app.util.AppLogger
import app.util.ContextHolder
import app.util.FileUtils2
import app.util.Md5Utils
import app.util.UriUtils2
import app.util2.booleanOrFalse
import com.valvotix.jni.GsCryption
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * 通用资源下载器。
 */
object ResourceDownloader {

    /**
     * 下载文件到指定路径（或缓存目录）。
     * @param uri 资源地址
     * @param destFilePath 目标路径，传 null 或空白表示使用缓存路径
     * @return 成功返回文件路径，否则返回 null
     */
    fun downloadFile(uri: String?, destFilePath: String? = null): String? {
        // A null or blank URI returns null before any file is touched.
        if (uri == null || StringUtils.isBlank(uri)) return null
        val destPath = if (destFilePath == null || StringUtils.isBlank(destFilePath)) {
            // The hashed cache name maps the same URI to the same file, which makes the reuse
            // check below effective.
            buildCachePath(uri)
        } else {
            destFilePath
        }
        val dstFile = File(destPath)
        // 已有足够大的文件时直接复用
        if (dstFile.exists() && dstFile.length() > 100) {
            return destPath
        }
        var input: InputStream? = null
        try {
            input = UriUtils2.openInputStream2(uri)
            // fileSize 0 leaves totalSize to available(). deleteCache true discards any partial
            // ".cache" file, so no resume happens from here. isGs true sends every chunk through
            // decryptData.
            if (!writeStream(input, 0, dstFile, true, true, null)) {
                return null
            }
            return dstFile.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            input?.close()
        }
    }

    fun buildCachePath(srcPath: String): String {
        var suffix = FileUtils2.getFileSuffix(srcPath)
        // A suffix without a leading dot gets one, so "mp3" becomes ".mp3".
        if (!suffix.isNullOrBlank() && !StringUtils.startsWith(suffix, ".", false)) {
            suffix = ".$suffix"
        }
        // These ".gsa", ".gsv" and ".srb" parts are removed wherever they appear, so such sources
        // are cached under the bare hash.
        suffix = StringUtils.replace(suffix, ".gsa", "", false)
        suffix = StringUtils.replace(suffix, ".gsv", "", false)
        suffix = StringUtils.replace(suffix, ".srb", "", false)
        return StoragePaths.deDir + "/" +
            Md5Utils.hashObject(srcPath) + suffix
    }

    fun writeStream(
        isSrc: InputStream?,
        fileSize: Int,
        destFile: File,
        deleteCache: Boolean,
        isGs: Boolean,
        saveListener: ProgressListener?
    ): Boolean {
        if (isSrc == null) return false
        // Bytes go to "<dest>.cache" first, so destFile only appears once the copy has finished.
        val midFile = File(destFile.absolutePath + ".cache")
        var os: FileOutputStream? = null
        try {
            if (deleteCache) midFile.delete()
            FileUtils2.createFile(midFile)
            var totalSize = isSrc.available()
            // If available() and fileSize are both 0, totalSize stays 0, and the check readedBytes
            // < totalSize can never fail.
            if (totalSize == 0) totalSize = fileSize
            AppLogger.logInfo("down  " + destFile.name + "  totalSize=" + totalSize)
            // 续传：跳过缓存文件中已写入的部分，跳过失败则重新开始
            var readedBytes = midFile.length().toInt()
            if (readedBytes > 0) {
                if (isSrc.markSupported()) {
                    // The mark lets reset() rewind to the start if the skip falls short. For
                    // example, with 5000 cached bytes and a skip of 4096, the cache is emptied and
                    // the copy restarts from 0.
                    isSrc.mark(readedBytes + 1)
                    val realSkip = isSrc.skip(readedBytes.toLong())
                    AppLogger.logInfo("down " + destFile.name + "  skip=" +
                        readedBytes + "  realSkip=" + realSkip)
                    if (realSkip != readedBytes.toLong()) {
                        readedBytes = 0
                        isSrc.reset()
                        midFile.delete()
                        FileUtils2.createFile(midFile)
                    }
                } else {
                    // A stream without mark support cannot be rewound, so the partial cache is
                    // dropped and the copy starts over.
                    readedBytes = 0
                    midFile.delete()
                    FileUtils2.createFile(midFile)
                }
            }

            val gs = GsCryption
            // Append mode keeps the bytes already in midFile when resuming.
            os = FileOutputStream(midFile, true)
            val buffer = ByteArray(1024)
            // A null listener counts as not canceled, so the loop ends only when read returns 0 or
            // -1.
            while (!(saveListener?.isCanceled()).booleanOrFalse()) {
                val bytes = isSrc.read(buffer)
                if (bytes <= 0) break

                if (isGs) {
                    // Only the bytes just read are copied, so decryptData gets exactly that
                    // length.
                    val tmpBuff = AppContextHolder.copyRange(buffer, 0, bytes)
                    gs.decryptData(ContextHolder.getContext(), tmpBuff, bytes)
                    os.write(tmpBuff, 0, bytes)
                } else {
                    os.write(buffer, 0, bytes)
                }

                readedBytes += bytes
                // readedBytes includes any resumed bytes, so progress is measured against the
                // whole file.
                saveListener?.onProgress(readedBytes, totalSize)
            }
            os.flush()
            AppLogger.logInfo("down  " + destFile.name + "  finish readedBytes=" + readedBytes)
            // A canceled or short copy returns false but leaves the ".cache" file in place.
            if ((saveListener?.isCanceled()).booleanOrFalse() == true || readedBytes < totalSize) {
                return false
            } else {
                val renameTo = midFile.renameTo(destFile)
                AppLogger.logInfo("down  " + destFile.name + "  rename=" + renameTo)
                return renameTo
            }
        } catch (e: Exception) {
            // Only destFile is deleted here; midFile stays on disk.
            destFile.delete()
            e.printStackTrace()
            return false
        } finally {
            os?.close()
            // The input is closed on every path, so the caller's stream cannot be used after this
            // call.
            isSrc.close()
        }
    }
}
