/*
 * Asks the user whether to reload subtitles after a failure, offering a retry or falling back to a
 * given list of frames.
 */
package com.zenberia.gsxb.ui.activity

import android.content.DialogInterface
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jallarix.common.model.SubTitleFrame
import offline.words.showMaterialDialog
import app.subtitle.SubTitlePlayer

class RetrySubtitlesAction(
    private val activity: PlayerActivity,
    private val subFrames: List<SubTitleFrame>
) : (PlayerActivity) -> Unit {

    override fun invoke(it: PlayerActivity) {
        // Retry starts a new subtitle load, while cancel applies subFrames to the presenter and is
        // skipped when the presenter is null. Both buttons dismiss the dialog.
        MaterialAlertDialogBuilder(activity)
            .setTitle("提示")
            .setMessage("字幕加载失败，是否重新加载？")
            .setPositiveButton("重试") { dialog: DialogInterface, _: Int ->
                activity.loadSubtitles()
                dialog.dismiss()
            }
            .setNegativeButton("取消") { dialog: DialogInterface, _: Int ->
                (activity.presenter as SubTitlePlayer?)?.setSubLines(subFrames)
                dialog.dismiss()
            }
            .showMaterialDialog()
    }

}
