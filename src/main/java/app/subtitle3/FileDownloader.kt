/*
 * Downloads a URL into a local file, resuming an interrupted download, and works out file names
 * and sizes from HTTP responses. downloadFile writes into a sibling ".cache" file and renames it
 * to the target only when every byte is present. It reports progress and checks for cancellation
 * through ProgressListener. Before resuming, it asks getContentLength for the full size and sends
 * a RANGE header. fetchFileInfo and guessFileName both use parseFileName to turn a
 * Content-Disposition header into a bare file name.
 */
package app.subtitle3

import android.webkit.URLUtil
import app.net.DefaultHeaders
import app.util.AppLogger
import app.util.FileUtils2
import app.util.NetUtils
import app.util2.numberOrZero
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URLDecoder
import java.util.regex.Pattern

/**
 * 网络文件下载工具
 * 未传请求头时默认使用 DefaultHeaders.headers()
 */
object FileDownloader {

    /**
     * downloadFile polls this once before each read and once more after the loop, so a cancel
     * takes effect at the next 1024-byte chunk; onProgress receives bytes so far and the total,
     * both as Int.
     */
    public interface ProgressListener{
        /**
         * 设置进度
         * @param progress
         * @param max
         */
        public fun onProgress(progress: Int, max: Int)

        /**
         * 是否已经取消
         * @return
         */
        public fun isCanceled(): Boolean
    }

    /**
     * Filled by fetchFileInfo; any field can be null.
     */
    class FileInfo(public var fileName:String? = null,
                   public var contentLength:Long? = null,
                   public var contentType:String? = null){
    }

    /**
     * 下载文件，支持断点续传
     * @return 是否下载成功
     */
    public fun downloadFile(url:String,
                            destFile:File,
                            saveListener: ProgressListener? = null,
                            headers: MutableMap<String, String>? = null): Boolean {

        // 文件存在直接返回
        if (destFile.exists()==true) {
            // An existing target counts as success without any request, so a stale or partial file
            // here is never replaced.
            AppLogger.logInfo("down  ${destFile.name}  结束  已存在下载文件")
            return true
        }

        // Copying into a fresh map lets RANGE be added without touching the caller's map or the
        // default headers.
        val headerMap = HashMap<String, String>()
        headerMap.putAll(headers ?: DefaultHeaders.headers())

        // 打开缓存文件并做断点续传
        val tempDestFile = File("${destFile.absolutePath}.cache")
        // The length of the cache left by an earlier run is the resume point; a missing cache
        // gives 0.
        var downloadedCached = tempDestFile.length().toInt()
        AppLogger.logInfo("down  ${destFile.name}  cachedSize=${downloadedCached}")
        var totalSize = 0L
        if (downloadedCached > 0) {
            // The total is fetched separately because a ranged response reports only the remaining
            // length.
            totalSize = getContentLength(url, headers)
            AppLogger.logInfo("down  ${destFile.name}  totalSize=${totalSize}")
            if (totalSize<=0L){
                AppLogger.logInfo("down  ${destFile.name}  结束  获取文件大小失败")
                return false
            }
            // Example: with 400 of 1000 bytes cached, the header is bytes=400-1000; a cache at
            // least as large as the total is discarded and the download starts from zero.
            if (downloadedCached<totalSize){
                // 有缓存文件
                AppLogger.logInfo("down  ${destFile.name}  addRange  bytes=${downloadedCached}-${totalSize}")
                headerMap["RANGE"] = "bytes=${downloadedCached}-${totalSize}"
            }else {
                AppLogger.logInfo("down  ${destFile.name}  删除缓存重新下载")
                // 删除缓存文件
                tempDestFile.delete()
                FileUtils2.createFile(tempDestFile)
                downloadedCached=0
            }
        }else{
            FileUtils2.createFile(tempDestFile)
        }

        val connection = NetUtils.openConnection(url, headerMap) ?: return false
        // Append mode makes the new bytes follow the cached ones.
        val outputStream = FileOutputStream(tempDestFile, true)
        var inputStream: InputStream? = null
        try {
            val responseCode = connection.responseCode
            if (responseCode in 200..299) {
                val curSize = connection.getContentLengthLong()
                AppLogger.logInfo("down  ${destFile.name}  curSize=${curSize}")
                // With no resume, the response's own length becomes the total. When resuming, a
                // ranged reply should be shorter, such as 600 of 1000; a length of 1000 or more
                // means the whole body was sent, so appending it would duplicate data.
                if (totalSize < 1L) {
                    totalSize = curSize
                } else if (curSize >= totalSize) {
                    // Range 未生效，服务端返回了完整内容
                    AppLogger.logInfo("down  ${destFile.name}  结束  Range设置无效")
                    tempDestFile.delete()
                    return false
                }
                inputStream = connection.inputStream
                if (inputStream != null) { // 再次确认inputStream不为null
                    val buffer = ByteArray(1024)
                    saveListener?.onProgress(downloadedCached, totalSize.toInt())
                    var bytesRead = 0
                    // Stops on cancel or when read returns 0 or less at end of stream; each chunk
                    // is appended and reported.
                    while (saveListener?.isCanceled() != true && inputStream.read(buffer).also{bytesRead=it} > 0) {
                        outputStream.write(buffer, 0, bytesRead)
                        downloadedCached += bytesRead
                        saveListener?.onProgress(downloadedCached, totalSize.toInt())
                    }
                    outputStream.flush() // 确保所有数据都已写入文件
                    if(saveListener?.isCanceled() == true) {
                        AppLogger.logInfo("down  ${destFile.name}  结束  取消了")
                    }
                    AppLogger.logInfo("down  ${destFile.name}  readedBytes=${downloadedCached}")
                    // A cancelled or short download keeps its cache so the next call can resume;
                    // the result is whatever renameTo returns.
                    if (saveListener?.isCanceled() != true && downloadedCached >= totalSize) {
                        val rename = tempDestFile.renameTo(destFile)
                        AppLogger.logInfo("down  ${destFile.name}  rename=${rename}")
                        return rename
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            // Runs on every return path, including the early ones inside the try.
            inputStream?.close()
            outputStream.close()
            connection.disconnect()
        }
        // Reached for non-2xx responses, a null stream, cancellation or incomplete data.
        return false
    }

    /**
     * Makes an ordinary request only to read its declared length; downloadFile treats 0 or less as
     * failure.
     */
    fun getContentLength(url: String, headers: MutableMap<String, String>?): Long {
        val connection = NetUtils.openConnection(url, headers)
        val contentLength = connection?.contentLengthLong.numberOrZero().toLong()
        connection?.disconnect()
        return contentLength
    }

    /**
     * Example: attachment; filename="my file.srt" gives my_file.srt, since quotes are removed and
     * spaces become underscores. Each filename attribute found overwrites the previous one, so the
     * last one wins. Splitting on "=" keeps only the text before a second "=".
     */
    fun parseFileName(contentDisposition: String?): String? {
        if (contentDisposition == null || contentDisposition.isNullOrBlank()==true) {
            return null
        }

        var fileName: String? = null
        // 尝试 filename=
        for (part in contentDisposition.split("Content-Disposition:")) {
            if (part.contains("filename")) {
                for (part2 in part.trim().split(";")) {
                    if (part2.contains("filename")) {
                        val attrs = part2.trim().split("=")
                        if (attrs.size > 1) {
                            // In the filename* form, the charset and language before '' are
                            // dropped; the rest is URL-decoded, so spaces produced by decoding are
                            // kept.
                            val value = if (attrs[0].trim().endsWith("*")) attrs[1].trim().substringAfter("''") else attrs[1]
                            val raw = value.trim().replace("\"", "").replace(" ", "_")
                            fileName = try { URLDecoder.decode(raw) } catch (e: IllegalArgumentException) { raw }
                        }
                    }
                }
            }
        }
        // Only used when the split pass found nothing. The header must end with attachment;
        // filename=..., quotes are optional but must pair through the \1 backreference, and group
        // 2 holds the name.
        if (fileName == null || fileName.isNullOrBlank()==true) {
            var matcher: java.util.regex.Matcher? = null
            // 正则匹配
            val regex = "attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$"
            try {
                val pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE)
                matcher = pattern.matcher(contentDisposition)
                if (matcher.find()) {
                    fileName = matcher.group(2)?.replace(" ","_")
                }
            } catch (e: Exception) {
                // 忽略异常
                return fileName
            }
            if (fileName == null) {
                return null
            }

            // 去掉路径部分
            try {
                // Example: "dir/sub/a.srt" gives index 8 and leaves "a.srt"; with no slash the
                // index is 0 and the name is kept.
                val index =  fileName.lastIndexOf('/')+1
                if(index>0){
                    fileName = fileName.substring(index)
                }
            } catch (e: Exception) {
                // 忽略异常
            }
        }

        return fileName
    }

    /**
     * 获取下载文件信息
     * @param url
     * @param headers
     * @return
     */
    fun fetchFileInfo(url: String, headers: MutableMap<String, String>? = null): FileInfo? {
        // The headers are passed on as given, not replaced with defaults; non-2xx responses and
        // exceptions both yield null, and the connection is disconnected either way.
        val connection = NetUtils.openConnection(url, headers) ?: return null

        try {
            val responseCode = connection.responseCode
            if (responseCode in 200..299) {
                val contentDisposition: String? = connection.getHeaderField("Content-Disposition")
                val fileName = parseFileName(contentDisposition)

                val contentLength = connection.contentLengthLong
                val contentType = connection.contentType
                return FileInfo(fileName, contentLength, contentType)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            connection.disconnect()
        }
        return null
    }

    /**
     * 获取文件名，解析不到时使用 URLUtil.guessFileName
     * @param url
     * @param contentDisposition
     * @param mimeType
     * @return
     */
    fun guessFileName(url: String, contentDisposition: String?, mimeType: String?): String? {
        var fileName: String? = null

        if (contentDisposition != null && contentDisposition.isNullOrBlank()==false) {
            fileName = parseFileName(contentDisposition)
        }
        // Android's URLUtil guess is used only when the header gives no usable name; spaces are
        // then replaced the same way parseFileName does.
        if (fileName == null || fileName.isNullOrBlank()==true) {
            fileName = URLUtil.guessFileName(url, contentDisposition, mimeType)
            fileName = fileName?.replace(" ","_")
        }
        return fileName
    }
}
