/*
 * Serves as the base for a FrameLayout that hosts a web page: subclasses supply navigation, URL
 * and lifecycle handling, while the base routes some video page URLs to an app scheme and runs
 * file downloads. A download goes from confirmDownload, which checks that the target stays inside
 * the local download folder, to downloadFile, which fetches on a background thread behind a
 * non-cancelable progress dialog, then to showDownloadSuccess, which can post an event to open the
 * folder. The view is on the default EventBus only while attached.
 */
package com.jallarix.common.ui.view.webview

import event.EventMessage
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.UiThread
import app.storage.StoragePaths
import app.subtitle3.FileDownloader
import app.ui.loading.LoadingDialog
import app.util.AppLauncher
import app.util.ContextHolder
import app.util.EventBusUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.tencent.smtt.sdk.CookieManager
import com.jallarix.common.model.EventGotoAppFolder
import java.io.File
import java.net.URLEncoder
import toast.ToastHelper
import offline.words.showMaterialDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

abstract class BaseWebLayout(mContext: Context, attr: AttributeSet?) : FrameLayout(mContext, attr) {
    var loadListener: LoadListener? = null

    var webUrl: WebUrl? = null

    var pageListener: PageListener?
        get() = null
        set(onReceivePageListener) {

        }

    var curPageUrl: String = ""

    var title: String = ""

    open fun openAppScheme(context: Context, url: String): Boolean {
        if (ContextHolder.getContext().packageName.contains("pollykann")) {
            return false
        }

        return false
    }

    /**
     * Puts the whole page URL, URL-encoded, into the videourl query of a custom-scheme URI;
     * returns true only when some app can handle that URI and was asked to open it, and false
     * means nothing was opened.
     */
    open fun openTedTalk(context: Context, url: String): Boolean {
        if (!url.contains("ted.com/talks/")) {
            return false
        }

        val realUri = "pollykann://tedtalks?videourl=${URLEncoder.encode(url)}"
        if (AppLauncher.canHandleUri(realUri)) {
            AppLauncher.openWebUri(context, realUri)
            return true
        }

        return false
    }

    open fun openYoutube(context: Context, url: String): Boolean {
        if (url.contains(".youtube.com/watch") || url.contains(".youtube.com/shorts")) {
            val realUri = "pollykann://youtubevideo?videourl=${URLEncoder.encode(url)}"
            if (AppLauncher.canHandleUri(realUri)) {
                AppLauncher.openWebUri(context, realUri)
                return true
            }
        }

        return false
    }

    @UiThread
    open fun downloadFile(url: String, destFile: File, referer: String?) {
        val loadingDialog = LoadingDialog(context)
        loadingDialog.setMessage("下载中")
        loadingDialog.setCancelable(false)
        // Shown at once (this runs on the UI thread): a dialog not yet showing reads as cancelled.
        loadingDialog.show()

        // The cookie lookup and the download run on a background thread; dialog updates and the
        // final result are posted back with uiThread.
        doAsync {
            val progressListener = object : FileDownloader.ProgressListener {
                var lastPercent: Int = 0

                override fun isCanceled(): Boolean {
                    // The dialog is not cancelable, so this reports cancellation only once the
                    // dialog stops showing, as after dismiss() below.
                    return !loadingDialog.isShowing
                }

                override fun onProgress(current: Int, total: Int) {
                    // Skips unknown totals (zero or negative) and the finished state; otherwise
                    // current 512 of total 2048 gives 512 * 100f / 2048 = 25 percent, and the
                    // float math keeps current * 100 from overflowing Int. The message is posted
                    // only when the whole percent changes.
                    if (total <= 0 || total <= current) {
                        return
                    }

                    val percent = (current * 100f / total).toInt()
                    if (lastPercent != percent) {
                        uiThread {
                            loadingDialog.setMessage("下载中（ ${percent}% ）")
                        }
                        lastPercent = percent
                    }
                }
            }
            val headers = HashMap<String, String>()
            // Cookies are only attached when the download comes with a referer.
            if (referer != null && !referer.isBlank()) {
                headers["Referer"] = referer
                try {
                    // Despite its name this holds the cookie string for the URL, taken first from
                    // the Tencent X5 CookieManager; if that call throws, the platform
                    // android.webkit CookieManager is asked instead.
                    val cookieManager = CookieManager.getInstance().getCookie(url)

                    if (cookieManager != null) {
                        headers["Cookie"] = cookieManager
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()

                    val cookieManager = android.webkit.CookieManager.getInstance().getCookie(url)

                    if (cookieManager != null) {
                        headers["Cookie"] = cookieManager
                    }
                }
            }

            val result = FileDownloader.downloadFile(url, destFile, progressListener, headers)

            uiThread {
                loadingDialog.dismiss()
                if (result) {
                    showDownloadSuccess(destFile)
                } else {
                    ToastHelper.makeText(context, "文件下载失败").show()
                }
            }
        }
    }

    open fun onExtraHeaders(headers: MutableMap<String, String>?) {

    }

    open fun confirmDownload(url: String, fileName: String, referer: String?) {
        MaterialAlertDialogBuilder(context).setTitle("文件下载").setMessage("$fileName，\n\n是否下载此文件？")
            .setPositiveButton("下载") { dialog, which ->
                dialog.dismiss()

                // File(dir, name) alone does not keep a name such as ../x.apk or a/../../x inside
                // the folder; isInsideDir compares canonical paths, and a name that escapes gets
                // the failure toast instead of a download.
                val destFile = File(StoragePaths.localDownloadDir, fileName)
                if (isInsideDir(File(StoragePaths.localDownloadDir, ""), destFile)) {
                    downloadFile(url, destFile, referer)
                } else {
                    ToastHelper.makeText(context, "文件下载失败").show()
                }
            }.setNegativeButton("取消") { dialog, which ->
                dialog.dismiss()
            }.showMaterialDialog()
    }

    private fun isInsideDir(baseDir: File, file: File): Boolean {
        val basePath = baseDir.canonicalPath
        // The trailing separator keeps /data/dl2/x from passing as inside /data/dl; a destination
        // equal to the folder itself, as from an empty file name, also fails because its path
        // lacks the separator.
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return file.canonicalPath.startsWith(prefix)
    }

    open fun showDownloadSuccess(destFile: File) {
        MaterialAlertDialogBuilder(context).setTitle("文件下载成功")
            .setMessage("文件已下载至：${destFile.absolutePath}，\n\n是否进入目录查看？")
            .setPositiveButton("是") { dialog, which ->
                dialog.dismiss()
                // Sends the file's parent folder and a one-item list holding the file's absolute
                // path.
                EventBusUtils.post2(
                    EventGotoAppFolder(destFile.parent, arrayListOf(destFile.absolutePath))
                )
            }.setNegativeButton("否") { dialog, which ->
                dialog.dismiss()
            }.showMaterialDialog()
    }


    @UiThread
    abstract fun getUrl(): String?

    abstract fun setUrl(url: WebUrl)

    abstract fun goBack()

    abstract fun onPause()

    abstract fun onReleaseResources()

    abstract fun canGoBack(): Boolean

    abstract fun onResume()

    /**
     * Paired with unregister in onDetachedFromWindow, so the view receives bus events only while
     * attached to a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
        // Runs on every detach, after the bus registration is dropped, so subclasses free their
        // web resources here.
        onReleaseResources()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventMessage) {
    }

    class WebUrl(val url: String, val title: String?)

    interface LoadListener {
        fun onPageStarted(url: String?, favicon: Bitmap?)

        fun onError(errorCode: Int, description: String?, failingUrl: String?)

        fun onUrlChanged(urlString: String)

        fun onTitleChanged(title: String?)
    }

    interface PageListener
}
