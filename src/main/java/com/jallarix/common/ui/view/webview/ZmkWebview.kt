/*
 * Subtitle-download web view: it sends the current page URL as the Referer header, saves each
 * confirmed download into the subtitles directory under a checked name, and once the download
 * finishes processes the file on a background thread behind a loading dialog. Archives are
 * extracted before anything is reported. On success the top activity is finished and an
 * EventSubTitleDownloaded event carries the folder and paths; on failure a toast is shown instead.
 */
package com.jallarix.common.ui.view.webview

import android.content.Context
import android.util.AttributeSet
import app.storage.StoragePaths
import app.subtitle3.ArchiveExtractor
import app.subtitle3.MediaFileChecker
import app.ui.loading.LoadingDialog
import app.util.ActivityStack
import app.util.EventBusUtils
import com.jallarix.common.model.EventSubTitleDownloaded
import toast.ToastHelper
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.File

class ZmkWebview : TbsWebView {
    @JvmOverloads
    constructor(context: Context, attr: AttributeSet? = null): super(context, attr)

    override fun onExtraHeaders(map: MutableMap<String, String>?) {
        // When the map is null, no header is added.
        map?.put("Referer", curPageUrl)
    }

    override fun confirmDownload(url: String, fileName: String, mimeType: String?) {
        // Taking only the last path part drops any directories, so "a/b/sub.srt" becomes
        // "sub.srt"; empty, "." and ".." are rejected because they would name the directory itself
        // or its parent.
        val name = File(fileName).name
        if (name.isEmpty() || name == "." || name == "..") {
            return
        }
        val file = File(StoragePaths.subtitlesDir, name)
        // Resolving links can move the file's real parent away from the subtitles directory; in
        // that case the download is dropped.
        if (file.canonicalFile.parentFile != file.parentFile?.canonicalFile) {
            return
        }
        downloadFile(url, file, mimeType)
    }

    override fun showDownloadSuccess(downloadFile: File) {
        val dialog = LoadingDialog(context)
        dialog.setMessage("")
        dialog.setCancelable(false)
        dialog.show()
        // The dialog cannot be cancelled, so it stays up until uiThread dismisses it after the
        // file has been processed.
        doAsync {
            var success = false
            var folder: String? = null
            val toDownloads = ArrayList<String>(4)
            // Archives are extracted, including archives nested one level inside
            if (MediaFileChecker.isArchive(downloadFile.absolutePath)) {
                val tempFolder = ArchiveExtractor.defaultOutputFolder(downloadFile.absolutePath)
                // Only a result of 0 marks the download as successful. Results of the nested
                // extractions below are ignored, so they never change success.
                if (ArchiveExtractor.extract(downloadFile.absolutePath, tempFolder) == 0) {
                    success = true
                    folder = tempFolder
                    toDownloads.add(tempFolder)
                    File(tempFolder).listFiles()?.forEach {
                        if (MediaFileChecker.isArchive(it.absolutePath)) {
                            ArchiveExtractor.extract(it.absolutePath, null)
                        }
                    }
                }
            } else {
                // A non-archive file always counts as a success, reported with its parent folder
                // and its own path.
                success = true
                folder = downloadFile.parentFile.absolutePath
                toDownloads += downloadFile.absolutePath
            }

            uiThread {
                dialog.dismiss()
                if (success) {
                    ActivityStack.getTopActivity()?.finish()
                    // When folder is null, the event falls back to the subtitles directory.
                    EventBusUtils.post2(EventSubTitleDownloaded(folder ?: StoragePaths.subtitlesDir, toDownloads))
                } else {
                    ActivityStack.getTopActivity()?.let {
                        ToastHelper.makeText(it, "文件下载/解压失败，请尝试下载其他资源", 1).show()
                    }
                }
            }
        }
    }
}
