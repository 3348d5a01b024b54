/*
 * Stateless dialog helpers built on MaterialAlertDialogBuilder. The Wi-Fi warning and the VIP
 * prompt each check a condition first, and only then show a two-button dialog whose positive
 * button opens a settings or purchase activity. The option dialog instead inflates a layout, fills
 * it with one styled TextView per option and hands the builder to the timeOut extension.
 */
package app.popup

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import download.GsDownloadManager
import app.databinding.DialogOptionBinding
import app.player.timeOut
import app.util.AppLauncher
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valvotix.jni.VipNative
import com.zenberia.gsxb.logic.VipFuncManager
import com.zenberia.gsxb.ui.activity.BuyVipActivity
import com.zenberia.gsxb.ui.activity.DownLoadSetActivity
import com.umeng.umzid.R
import offline.words.showMaterialDialog
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColorResource

object DialogHelper {

    fun showWifiOnlyWarning(context: Context) {
        // The prompt appears only while isDownloadAllowed() returns false.
        if (!GsDownloadManager.isDownloadAllowed()) {
            MaterialAlertDialogBuilder(context)
                    .setTitle("无法开始下载")
                    .setMessage("您有设置“仅wifi下载”，而当前网络非wifi网络，无法开始下载，是否去修改下载设置？")
                    .setPositiveButton("确定") { dialog, _ ->
                        AppLauncher.startActivity(context, DownLoadSetActivity::class.java)
                        dialog.dismiss()
                    }
                    .setNegativeButton("取消") { dialog, _ ->
                        dialog.dismiss()
                    }.showMaterialDialog()
        }
    }

    fun showOptionDialog(context: Context, title: String, modes: List<String>, defaultIndex: Int) {
        val binding = DialogOptionBinding.inflate(LayoutInflater.from(context))
        with(binding) {
            this.title.text = title
            // One row is created per entry in modes, and only the row whose index equals
            // defaultIndex is highlighted. An index outside 0 until modes.size leaves every row
            // plain, and an empty list leaves the container empty.
            modes.forEachIndexed { index, mode ->
                val text = createOptionView(context, mode, index == defaultIndex)
                optionContainer.addView(text)
            }
        }

        MaterialAlertDialogBuilder(context).setView(binding.root).timeOut(600L)
    }

    private fun createOptionView(context: Context, label: String, isSelected: Boolean): TextView {
        return TextView(context).apply {
            // Padding and top margin come from dimension resources already converted to pixels.
            // Because of that, setTextSize below uses COMPLEX_UNIT_PX, so the size resource is not
            // scaled a second time.
            val paddingV = context.resources.getDimensionPixelSize(R.dimen.text_content_padding_v)
            setPadding(0, paddingV, 0, paddingV)
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = context.resources.getDimensionPixelSize(R.dimen.text_gap_size_3)
            }

            text = label
            textColorResource = R.color.text_dark
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.text_size_3).toFloat())
            paint?.isFakeBoldText = true
            gravity = Gravity.CENTER
            backgroundResource = R.drawable.focus_bg

            // The selected row tints focus_bg, while other rows use tint colour 0, which is fully
            // transparent. The text colour assigned above is replaced just after this for the
            // selected state.
            backgroundTintList = if (isSelected) {
                ColorStateList.valueOf(0x44222222)
            } else {
                ColorStateList.valueOf(0)
            }

            textColorResource = if (isSelected) R.color.option_selected else R.color.text_dark
        }
    }

    fun showVipDialog(context: Context, @VipFuncManager.VipFunctionType functionType: Int) {
        // The dialog appears only when VipNative.isVip returns false. Its message puts the name
        // returned by VipFuncManager.getFunctionName for functionType in front of the upgrade
        // notice.
        val isVip = VipNative.isVip(context)
        if (!isVip) {
            MaterialAlertDialogBuilder(context)
                    .setTitle("VIP功能")
                    .setMessage("${VipFuncManager.getFunctionName(functionType)} 需要升级为VIP解锁")
                    .setPositiveButton("升级为VIP") { dialog, _ ->
                        AppLauncher.startActivity(context, BuyVipActivity::class.java)
                        dialog.dismiss()
                    }
                    .setNegativeButton("取消") { dialog, _ ->
                        dialog.dismiss()
                    }.showMaterialDialog()
        }

    }
}
