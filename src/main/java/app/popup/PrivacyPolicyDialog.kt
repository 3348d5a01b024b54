/*
 * Presents the privacy consent text in a full-screen dialog and reports the user's choice to an
 * optional listener. bindViews builds a SpannableString from an intro plus two document titles,
 * attaches a link span to each title and wires both buttons to onClick. onClick records acceptance
 * through AppSettings before notifying the listener and closing.
 */
package app.popup

import android.app.Activity
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.text.util.Linkify
import android.view.View
import androidx.core.content.ContextCompat
import app.config2.AppSettings
import app.databinding.DialogPrivacyPolicyBinding
import app.media.LinkSpan
import app.ui.dialog.FullscreenToolbarDialog
import com.umeng.umzid.R

class PrivacyPolicyDialog(activity: Activity, private val listener: PrivacyPolicyListener?) : FullscreenToolbarDialog(activity), View.OnClickListener {

    interface PrivacyPolicyListener {

        fun onConfirm()
        fun cancel()
    }

    private lateinit var binding: DialogPrivacyPolicyBinding

    private fun bindViews() {
        binding.tvContent.movementMethod = ScrollingMovementMethod.getInstance()
        binding.btnDecline.setOnClickListener(this)
        binding.btnAccept.setOnClickListener(this)
        val appName = context.resources.getString(R.string.app_name)
        val preStr = "感谢您信任并使用${appName}。\n在您使用${appName}服务前，请认真阅读"

        // With preStr of length L, the first span covers [L, L+6), the six characters of 《隐私政策》.
        // The second skips the single 和 and covers [L+7, L+15), the eight characters of 《用户服务协议》.
        // Editing either title requires updating these offsets.
        val builder = SpannableString(preStr + "《隐私政策》和《用户服务协议》的全部内容，以了解用户权利义务和个人信息处理规则。\n\n")
        // The spans cover the two bracketed document titles right after preStr
        builder.setSpan(
                LinkSpan(
                        "https://policy.example/privacy",
                        "",
                        ContextCompat.getColor(context, R.color.colorAccent),
                        true
                ), preStr.length, preStr.length + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        builder.setSpan(
                LinkSpan(
                        "https://policy.example/agreement",
                        "",
                        ContextCompat.getColor(context, R.color.colorAccent),
                        true
                ),
                preStr.length + 6 + 1,
                preStr.length + 6 + 1 + 8,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvContent.autoLinkMask = Linkify.ALL
        // This replaces the ScrollingMovementMethod set earlier. LinkMovementMethod extends it, so
        // the text still scrolls while the spans become clickable.
        binding.tvContent.movementMethod = LinkMovementMethod.getInstance()

        binding.tvContent.text = builder
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnDecline -> listener?.cancel()
            R.id.btnAccept -> {
                // Acceptance is saved before onConfirm, so the listener already sees it recorded;
                // declining saves nothing.
                AppSettings.setPrivacyPolicyAccepted(true)
                listener?.onConfirm()
            }
            else -> return
        }
        // Both buttons close the dialog here, while clicks from any other view return early and
        // leave it open.
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPrivacyPolicyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindViews()
    }
}
