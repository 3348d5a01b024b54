/*
 * Static file helpers built on java.io and Android APIs, covering file names (compound suffixes,
 * extensions, illegal characters), creating folders and files, reading and writing text, recursive
 * deletion, and sharing through a FileProvider. Writers call createFile, which calls createFolder,
 * so parent directories exist before a stream opens. Deletion recurses from deleteDirectory to
 * deleteDirectoryContents to deleteFileOrDirectory and back. It skips the contents of a symbolic
 * link, so only the link itself is removed. Many helpers catch exceptions, print the stack trace
 * and report failure as false or an empty string, while the deletion chain throws IOException.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.text.TextUtils
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.PrintWriter
import java.util.regex.Pattern

object FileUtils2 {


    /**
     * isWindows depends on this being a backslash, and isSymbolicLink uses that to skip its check
     * on Windows.
     */
    @JvmField
    val fileSeparator: Char = File.separatorChar


    val isWindows: Boolean
        get() = fileSeparator == '\\'


    /**
     * Splits on every dot and walks back from the last piece. It keeps the last piece and, at
     * most, the one before it, then joins them with ".". For "a.tar.gz", where neither piece is
     * digits-only, the result is "tar.gz". A name with no dot returns "".
     */
    fun getFileSuffix(fileName: String): String {
        val names = fileName.split(".")
        if (names.size <= 1) return ""

        val fileExtensions = ArrayList<String>(8)
        var idx = names.size - 1
        while (idx >= 0) {
            var ext = names[idx]

            if (idx == names.size - 1) {
                // 网址：去掉 ? 之后的查询参数
                if (fileName.startsWith("http") && ext.contains("?")) {
                    ext = ext.split("?")[0].trim()
                } else {
                    ext = ext.trim()
                }
                // A piece for which StringUtils.isDigitsOnly is true is dropped, but the piece
                // before it is still examined.
                if (!StringUtils.isDigitsOnly(ext)) {
                    fileExtensions.add(0, ext)
                }
                --idx
                continue
            }

            // The guards pass only for the second-to-last piece, and only when it is not the first
            // piece. So "name.gz" yields just "gz", and a second-to-last piece longer than six
            // characters is never kept.
            if (idx > 0 && idx >= names.size - 2 && ext.length <= 6 && !StringUtils.isDigitsOnly(ext)) {
                fileExtensions.add(0, ext)
                --idx
                continue
            }

            --idx
        }

        return StringUtils2.joinWithSeparator(fileExtensions, ".")
    }

    /**
     *
     * 保存文件
     *
     * @param msg
     * 消息
     */
    fun appendToFile(filePath: File, msg: String): Boolean {
        var out: PrintWriter? = null
        // Creates missing parent folders first. If creation fails, the FileWriter below throws,
        // and the method returns false.
        createFile(filePath)


        try {
            // Append mode keeps existing content, and println ends the message with the line
            // separator.
            out = PrintWriter(BufferedWriter(FileWriter(filePath, true)))
            out.println(msg)
            out.flush()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            if (out != null) {
                out.close()
            }
        }
    }


    /**
     * @param folderPath 文件夹路径
     * @return `true` 文件夹已存在或创建成功
     */
    fun createFolder(folderPath: String): Boolean {
        // Any path shorter than five characters is rejected without touching the disk. For
        // example, "/tmp" returns false.
        if (folderPath.length < 5) return false
        val file = File(folderPath)
        return if (!file.exists()) {
            // mkdirs also creates missing ancestors and returns false if any of them cannot be
            // made.
            file.mkdirs()
        } else true
    }


    /**
     *
     * 创建文件
     *
     * @param file
     */
    fun createFile(file: File?): Boolean {
        var ok = false
        if (file != null) {
            // An existing file counts as success. A bare name such as "a.txt" has no parent and
            // returns false.
            if (file.exists()) return true
            val dir = file.parent ?: return false
            // The parent goes through createFolder's length rule, so "/tmp/x" fails because its
            // parent "/tmp" has only four characters.
            if (createFolder(dir)) {
                try {
                    ok = file.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return ok
    }


    /**
     * Deletes a directory recursively.
     *
     * @param directory directory to delete
     */
    fun deleteDirectory(directory: File) {
        if (directory.exists()) {
            // For a symbolic link, the target's contents are left alone and only the link entry is
            // deleted.
            val isSymbolicLink = isSymbolicLink(directory)
            if (!isSymbolicLink) {
                //清除目录中的文件和子目录
                deleteDirectoryContents(directory)
            }
            // Deletion fails if entries remain, for example when deleteDirectoryContents could not
            // remove them. In that case an IOException reports the directory.
            if (!directory.delete()) {
                val message = "Unable to delete directory $directory."
                throw IOException(message)
            }
        }
    }

    @Throws(IOException::class)
    fun isSymbolicLink(file: File?): Boolean {
        if (file == null) {
            throw NullPointerException("File must not be null")
        }
        // On Windows the check always answers false, so every directory there has its contents
        // deleted.
        if (isWindows) {
            return false
        }
        var fileInCanonicalDir: File? = null
        // The parent is resolved to its canonical form first, so links higher up the path do not
        // count. Only the last name element is tested.
        if (file.parent == null) {
            fileInCanonicalDir = file
        } else {
            val canonicalDir = file.parentFile.canonicalFile
            fileInCanonicalDir = File(canonicalDir, file.name)
        }

        // The two forms differ only when the last element is a link. For example, if /d/link
        // points to /d/real, the canonical path is /d/real and the absolute path is /d/link.
        return fileInCanonicalDir.canonicalFile != fileInCanonicalDir.absoluteFile
    }

    fun deleteDirectoryContents(directory: File) {
        // Holds the most recent failure so one undeletable entry does not stop the rest from being
        // removed.
        var exception: IOException? = null
        if (!directory.exists()) {
            throw IllegalArgumentException("$directory does not exist")
        }
        if (!directory.isDirectory()) {
            throw IllegalArgumentException("$directory is not a directory")
        }

        // listFiles returns null on an I/O error or when the path cannot be listed.
        val files = directory.listFiles()
                ?: throw IOException("Failed to list contents of $directory")

        for (file in files) {
            try {
                deleteFileOrDirectory(file)
            } catch (ioe: IOException) {
                // 继续删除其他文件
                exception = ioe
            }

        }

        //再次抛出异常返回到调用堆栈
        if (exception != null) {
            // Only the last caught IOException is rethrown, and earlier ones are lost.
            throw exception
        }
    }


    @Throws(IOException::class)
    fun deleteFileOrDirectory(file: File) {
        // Directories recurse back through deleteDirectory, which makes the three deletion methods
        // mutually recursive.
        if (file.isDirectory()) {
            deleteDirectory(file)
        } else {
            // Existence is checked before deleting, so a failure can be reported as
            // FileNotFoundException for a missing file or as IOException for an undeletable one.
            val filePresent = file.exists()
            if (!file.delete()) {
                if (!filePresent) {
                    throw FileNotFoundException("File does not exist: $file")
                }
                val message = "Unable to delete file: $file"
                throw IOException(message)
            }
        }
    }



    /**
     * 获取文件扩展名
     * @param file 文件名
     * @return  String...
     */
    fun getFileExtension(file: String): String? {
        // MimeTypeMap returns an empty string when it finds no extension. The fallback then takes
        // everything after the last dot, which can include path or query text. With no dot at all,
        // the empty result is returned.
        var ext: String? = MimeTypeMap.getFileExtensionFromUrl(file)
        if (TextUtils.isEmpty(ext)) {
            val index = file.lastIndexOf('.')
            if (index >= 0) {
                ext = file.substring(index + 1)
            }
        }
        return ext
    }



    fun ensureFolder(folderPath: String): String {
        // Returns the input path whether or not creation succeeded, so callers can use it inline.
        createFolder(folderPath)
        return folderPath
    }


    fun getFileNameWithoutExtension(name: String): String {
        // Uses the compound suffix, so "a.tar.gz" becomes "a".
        val extend = getFileSuffix(name)
        if (extend.isNullOrBlank()) return name
        val idx = name.lastIndexOf("." + extend)
        // idx must be above zero, so ".bashrc" (suffix "bashrc", found at index 0) is returned
        // unchanged.
        return if (idx > 0) {
            name.substring(0, idx)
        } else name
    }


    fun getPrivateDirectoryPath(folderName: String): String {
        // Context.getDir creates the private directory when it is missing. The Context comes from
        // ContextHolder.
        val dir = ContextHolder.getContext().getDir(folderName, Context.MODE_PRIVATE)
        if (!dir.exists()) {
            dir.createNewFile()
        }
        return dir.absolutePath
    }

    /**
     * 从文件中读取所有内容
     *
     * @param filePath 文件完全路径
     * @return  String
     */
    fun readFileToString(filePath: String): String? {

        try {
            // A missing or unreadable file yields "" rather than null, even though the return type
            // is nullable.
            return readInputStream(FileInputStream(filePath))
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

    }


    /**
     * 读取文件内容
     *
     * @param inputStream 文件流
     * @return String
     */
    @Throws(IOException::class)
    fun readInputStream(inputStream: InputStream?): String {
        if (inputStream == null) return ""
        // Each line gets '\n', so CRLF input becomes LF. The final trim drops the last newline and
        // any leading or trailing whitespace in the content.
        val stringBuffer = StringBuffer()
        var reader: BufferedReader? = null
        var streamReader: InputStreamReader? = null
        try {
            // No charset is given, so the platform default decodes the bytes.
            streamReader = InputStreamReader(inputStream)
            reader = BufferedReader(streamReader)
            while (true) {
                val data = reader.readLine() ?: break
                stringBuffer.append(data).append('\n')
            }
        } catch (e: Exception) {
            // If reading fails partway, the text read so far is still returned.
            e.printStackTrace()
        } finally {
            reader?.close()
            streamReader?.close()
            // Closes the caller's stream as well, so the caller must not reuse it.
            inputStream.close()
        }
        return stringBuffer.toString().trim()
    }

    /**
     * 逐行读取文件，每行交给回调
     */
    fun readFileLines(filePath: String, lineCallback: app.util.StringCallback) {
        // The reader is built outside the try, so a missing file throws FileNotFoundException to
        // the caller.
        val reader = BufferedReader(FileReader(File(filePath)))

        try {
            while (true) {
                // Returning at end of input still runs the finally block, which closes the reader.
                val data = reader.readLine() ?: return
                // An exception from the callback is printed and reading moves on to the next line.
                try {
                    lineCallback.onValue(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            reader.close()
        }
    }

    /**
     * 写入字符串到文件，失败时删除该文件
     *
     * @return `true` 写入成功
     */
    @Throws(IOException::class)
    fun writeStringToFile(data: String, filePath: String): Boolean {
        val file = File(filePath)
        var stream: FileOutputStream? = null
        try {
            createFile(file)
            // FileOutputStream without append truncates any existing content.
            stream = FileOutputStream(file)
            // Kotlin's toByteArray encodes as UTF-8.
            stream.write(data.toByteArray())
            stream.flush()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the file is deleted, so no partial file is left behind.
            deleteFile(file)
            return false
        } finally {
            stream?.close()
        }
    }

    /**
     *
     * 删除文件或文件夹
     *
     * @param filePath
     * @return `true` if the deletion was successful
     */
    fun deleteFileByPath(filePath: String?): Boolean {

        // Null or blank input returns false. A path that does not exist returns true.
        if (filePath == null || filePath.isBlank())
            return false

        var success = true
        val file = File(filePath)
        if (file.exists()) {

            if (file.isDirectory) {
                try {
                    // If recursive deletion fails partway, the method reports false and some
                    // contents may already be gone.
                    deleteDirectory(file)
                } catch (e: IOException) {
                    e.printStackTrace()
                    success = false
                }

            } else {
                success = file.delete()
            }
        }

        return success
    }


    fun deleteFile(file: File?): Boolean {
        // Unlike deleteFileByPath, a null file counts as success.
        var success = true
        if (file != null && file.exists()) {
            if (file.isDirectory) {
                try {
                    deleteDirectory(file)
                } catch (e: IOException) {
                    e.printStackTrace()
                    success = false
                }

            } else {
                success = file.delete()
            }
        }

        return success
    }

    fun getFileUri(context: Context, file: File): Uri {
        // The authority must match a FileProvider declared in the manifest as packageName +
        // ".fileprovider". getUriForFile throws IllegalArgumentException if none matches or the
        // file lies outside its configured paths.
        return FileProvider.getUriForFile(context, context.packageName + ".fileprovider",
                file)
    }

    /**
     * @param fileName 文件名
     * @param replacement 用来替换非法字符的字符串
     * @return String
     */
    fun replaceIllegalChars(fileName: String, replacement: String): String {
        var fileName = fileName
        // The character class lists ASCII and full-width punctuation. The ASCII '.', '-' and '_'
        // are not in it, so extension dots survive.
        val regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]"
        val p = Pattern.compile(regEx)
        val m = p.matcher(fileName)
        fileName = m.replaceAll(replacement)
        // Spaces are replaced as well, so "a b!c" becomes "a_b_c".
        fileName = Regex(" ").replace(fileName, replacement)
        // The doubled replacement is collapsed in a single non-overlapping pass. So "a!!b" gives
        // "a_b", but "a!!!b" gives "a__b".
        fileName = fileName.replace(replacement + replacement, replacement)


        return fileName
    }

    /**
     *
     * 去除文件名中非法字符
     *
     * @param fileName 文件名
     * @return String
     */
    fun sanitizeFileName(fileName: String): String {
        return replaceIllegalChars(fileName, "_")
    }


    /**
     * Sends the given file as plain text via ACTION_SEND.
     *
     * @param context the context used to start the activity
     * @param file the file to share
     * @param resolveInfo data for the target application, null lets the system choose
     */
    fun shareFileAsText(context: Context, file: File, resolveInfo: ResolveInfo?) {
        shareFile(context, file, "text/plain", resolveInfo)
    }

    /**
     * Sends the given file via ACTION_SEND.
     *
     * @param context the context used to start the activity
     * @param file the file to share
     * @param mimeType the MIME type, null uses any type
     * @param resolveInfo data for the target application, null lets the system choose
     */
    fun shareFile(context: Context, file: File, mimeType: String?, resolveInfo: ResolveInfo?) {
        val uri = getFileUri(context, file)
        shareUri(context, uri, mimeType, resolveInfo)
    }

    /**
     * Sends the given uri via ACTION_SEND.
     *
     * @param context the context used to start the activity
     * @param fileUri the file to share
     * @param mimeType the MIME type, null uses any type
     * @param resolveInfo data for the target application, null lets the system choose
     */
    fun shareUri(context: Context, fileUri: Uri, mimeType: String?, resolveInfo: ResolveInfo?) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = mimeType ?: "*/*"

        intent.putExtra(Intent.EXTRA_STREAM, fileUri)

        if (resolveInfo != null) {
            // Naming the component sends the intent straight to that activity. Without a
            // ResolveInfo, the intent stays implicit.
            intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name)
        }

        AppLauncher.startActivity(context, intent)
    }


}
