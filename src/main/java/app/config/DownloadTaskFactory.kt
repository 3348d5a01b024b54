/*
 * Builds okdownload tasks that save into folderPath under a temporary name, with optional request
 * headers added to each task.
 */
package app.config

import com.liulishuo.okdownload.DownloadTask
import java.io.File

object DownloadTaskFactory {
    const val downloadingSuffix: String = ".downloading"

    @JvmStatic
    fun create(
        url: String,
        folderPath: String,
        fileName: String,
        headerMap: MutableMap<String, String>?
    ): DownloadTask {
        val builder = DownloadTask.Builder(url, File(folderPath))
        // The file is written as fileName plus ".downloading", so "a.mp4" is saved as
        // "a.mp4.downloading".
        builder.setFilename(fileName + downloadingSuffix)
        builder.setMinIntervalMillisCallbackProcess(200)
        // With false, an existing completed file does not let the task pass without downloading.
        builder.setPassIfAlreadyCompleted(false)
        if (headerMap != null) {
            for (entry in headerMap.entries) {
                builder.addHeader(entry.key, entry.value)
            }
        }
        return builder.build()
    }
}
