/*
 * Shows the app-update prompt and, when the user picks the in-app route, downloads the new APK
 * behind a progress dialog. showUpdateDialog reads the cached AppConfig and decides whether the
 * version is newer and whether the update is forced. It wires its buttons to goToMarket,
 * downloadUpdate or exitIfForced. downloadUpdate hands the URL and version to showDownloadDialog,
 * which downloads on a background thread and opens the file on the UI thread. Declining,
 * cancelling or a failed download all call ActivityStack.finishAll when the update is forced.
 */
package app.config2

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.subtitle3.FileDownloader
import app.util.ActivityStack
import app.util.AppLauncher
import app.util.DeviceInfo
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenberia.gsxb.R
import com.zenberia.gsxb.model.AppConfig
import com.jallarix.common.ui.view.VerticalChoiceButtonView
import config2.StoragePaths
import java.io.File
import app.util.StringUtils
import toast.ToastHelper
import offline.words.showMaterialDialog
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

object UpdateDialogs {

    /**
     * Single gate for leaving the app: it does nothing for an optional update, so callers can
     * invoke it unconditionally.
     */
    private fun exitIfForced(forced: Boolean) {
        if (forced) ActivityStack.finishAll()
    }

    /**
     * The store is launched before the activity stack is finished for a forced update.
     */
    private fun goToMarket(activity: Activity, forced: Boolean) {
        AppLauncher.openMarket(activity)
        exitIfForced(forced)
    }

    private fun downloadUpdate(
        activity: Activity, gsAppConfig: AppConfig, forced: Boolean
    ) {
        // The !! rely on the callers: the download button is only added when gsApkDownloadUrl is
        // non-empty, and showUpdateDialog has already returned if gsLatestVersion was null.
        gsAppConfig.run {
            showDownloadDialog(activity, gsApkDownloadUrl!!, forced, gsLatestVersion!!)
        }
    }

    private fun onUpdateDialogCancel(forced: Boolean, di: DialogInterface) {
        exitIfForced(forced)
    }

    private fun onDownloadDialogCancel(forced: Boolean, di: DialogInterface) {
        exitIfForced(forced)
    }

    fun showUpdateDialog(activity: Activity?) {

        val gsAppConfig = AppSettings.getGsAppConfig()
        // 是否有新版本
        val latestVersion = gsAppConfig?.gsLatestVersion

        // Returns when there is no version, no activity, or the activity is finishing, because no
        // dialog can be shown then.
        if (latestVersion == null || activity == null || activity.isFinishing) return

        if (!DeviceInfo.isVersionNewer(latestVersion)) return

        // 是否强制升级
        val forced = gsAppConfig.gsForceUpdateLowestVersion?.let {
            // Forced when the lowest allowed version is above this build, for example 120 > 115; a
            // null minimum leaves the update optional.
            it > DeviceInfo.getVersionNumber()
        } ?: false

        // A var, so the forced notice can be appended below the change log.
        var tip = "检测到有新版本V${gsAppConfig.gsLatestVersion}：\n${gsAppConfig.gsUpgradeChangeInfo}\n\n"

        val ablePartUpgrade =  gsAppConfig.run {
            // In-app download is offered only when the URL is non-null and not empty according to
            // StringUtils.isEmpty.
            gsApkDownloadUrl?.let { !StringUtils.isEmpty(it) } ?: false
        }
        if (forced) {
            tip += "需要升级才能使用"
        }

        val answer = VerticalChoiceButtonView(activity)
            .setTitle("升级提醒")
            .setMessage(tip)
            .also {
                // Left-aligns the multi-line change log; the safe call skips this when the view
                // has no tvMessage1.
                it.findViewById<TextView>(R.id.tvMessage1)?.gravity =
                    Gravity.LEFT
            }.addButton("去应用市场升级", R.color.colorTextPrimary) {
                goToMarket(activity, forced)
            }.also {
                if (ablePartUpgrade) {
                    it.addButton("下载升级", R.color.colorTextPrimary) {
                        downloadUpdate(activity, gsAppConfig, forced)
                    }
                }
            }.addButton(if (forced) "退出" else "取消", R.color.colorTextLight) {
                exitIfForced(forced)
            }.createDialog()
        with(answer) {
            // Back and outside taps cannot dismiss it, so the buttons are the way out; the cancel
            // listener still exits if the dialog is cancelled while forced.
            setCancelable(false)
            setOnCancelListener { di ->
                onUpdateDialogCancel(forced, di)
            }
        }

    }

    fun showDownloadDialog(
        activity: Activity, apkUrl: String,
        forced: Boolean, latestVersion: String
    ) {

        val downloadProgressDialogView = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_download_progress, null)
        val progressBar = downloadProgressDialogView
            .findViewById<ProgressBar>(R.id.download_progress_bar)!!

        // Declared before doAsync and assigned at the end, so the background block reads it later;
        // the safe call covers a result arriving before the assignment.
        var progressDialog: Dialog? = null

        // 下载升级包
        doAsync {
            // 下载apk
            val apkFileName = File("${DeviceInfo.appName}-v$latestVersion.apk").name
            val apkFile = File(StoragePaths.apkDir, apkFileName)
            val downloadResult = FileDownloader.downloadFile(apkUrl, apkFile,
                object : FileDownloader.ProgressListener {
                    override fun onProgress(curr: Int, total: Int) {
                        // Float math avoids integer truncation: 512 of 2048 gives 25.0, shown as
                        // 25.
                        val progress = curr * 100f / total
                        // 设置进度条位置
                        progressBar.post {
                            // Posted to the bar so the change is applied on the UI thread.
                            progressBar.progress = progress.toInt()
                        }// post
                    }// onProgress

                    // Always false, so the download cannot be aborted through this listener.
                    override fun isCanceled() = false
                })
            uiThread {
                progressDialog?.dismiss()
                // On success the bar is pinned to 100 and the installer is launched; on failure a
                // toast is shown and the app exits if the update is forced.
                if (downloadResult) {
                    progressBar.post { progressBar.progress = 100 }
                    // 拉起安装界面
                    AppLauncher.openFile(apkFile)
                }// if
                else {
                    ToastHelper.makeText(activity, "升级失败，请重新启动升级", Toast.LENGTH_LONG).show()
                    exitIfForced(forced)
                }// else
            } // uiThread
        }// doAsync

        // 显示下载进度
        progressDialog = MaterialAlertDialogBuilder(activity)
            .setTitle("升级中")
            .setView(downloadProgressDialogView)
            .setCancelable(false)
            .setOnCancelListener { di -> onDownloadDialogCancel(forced, di) }
            .showMaterialDialog()
    }
}
