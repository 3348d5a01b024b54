/*
 * Reports the outcome of a document export on the UI thread. It first ends the loading state
 * started before the save. It then either offers to share the exported file or shows a failure
 * toast. The class is a function of the activity so it can be passed to Anko's uiThread, and the
 * companion holds the button handlers.
 */
package com.solratra.common.ui.activity.base

import android.content.DialogInterface
import android.view.Gravity
import android.view.WindowManager
import android.widget.Toast
import toast.ToastHelper
import app.util.CreateFileInfo
import app.util.FileUtils2
import app.util.ScreenUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ExportResultAction constructor(private val activity: BaseMvpActivity<*, *>, private val info: CreateFileInfo?) : (BaseMvpActivity<*, *>) -> Unit {
    override fun invoke(target: BaseMvpActivity<*, *>) {
        showExportDialog(target)
    }

    fun showExportDialog(activity: BaseMvpActivity<*, *>) {
        // Balances the showLoading that onActivityResult made before the save began.
        this.activity.hideProgress()
        if (info?.file != null) {
            // A file whose saveEnabled is false gets neither a dialog nor a toast.
            if (info.saveEnabled) {
                val alertDialog = MaterialAlertDialogBuilder(this.activity)
                alertDialog.setTitle("文件导出成功")
                alertDialog.setMessage("是否立刻分享？")
                alertDialog.setPositiveButton("分享") { dialog, which ->
                    onShareClick(this.activity, info, dialog, which)
                }
                alertDialog.setNegativeButton("取消") { dialog, which ->
                    onCancelClick(info, dialog, which)
                }
                val dialog = alertDialog.show()
                var window = dialog.window
                if (window != null) {
                    val attributes = window.attributes
                    try {
                        // Width is 60% of the screen in landscape and 95% in portrait: 1920x1080
                        // gives 1152 px and 1080x1920 gives 1026 px. If the size lookup throws,
                        // the dialog spans the full width.
                        val screenSize = ScreenUtils.getScreenSize()
                        val screenWidth = screenSize[0]
                        val screenHeight = screenSize[1]
                        if (screenWidth > screenHeight) {
                            attributes.width = ((screenWidth * 0.6).toInt())
                        } else {
                            attributes.width = ((screenWidth * 0.95).toInt())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
                    }
                    attributes.gravity = Gravity.CENTER
                    window.attributes = attributes
                }
            }
        } else {
            ToastHelper.makeText(this.activity, "文件导出失败", Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        fun onShareClick(activity: BaseMvpActivity<*, *>, info: CreateFileInfo, dialog: DialogInterface, which: Int) {
            // The !! holds because the dialog that offers this button is built only when info.file
            // is non-null.
            val sourcePath = info.file!!
            FileUtils2.shareFile(activity, sourcePath, info.mimeType, null)
        }

        fun onCancelClick(info: CreateFileInfo, dialog: DialogInterface, which: Int) {
            // Declining the share deletes the exported file, but only when CreateFileInfo reports
            // it as saved.
            if (info.isFileSaved()) {
                FileUtils2.deleteFile(info.file)
            }
        }
    }
}
