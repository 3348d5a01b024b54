/*
 * Builds the settings screen, where each row's click handler opens another screen or web page,
 * clears the cache, toggles login, or runs account deletion. Login state from AccountManager and
 * the remote config from AppConfigManager decide the login label and whether the feedback and
 * account-deletion rows show. onCreate sets the initial state, and onEvent reapplies it when an
 * EventAccountChanged arrives. Disk work for measuring and clearing the cache runs on a doAsync
 * background thread and returns to uiThread to update views. Tapping the version text is forwarded
 * to a click detector that opens DeveloperActivity.
 */
package com.zenberia.gsxb.ui.activity

import android.os.Bundle
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.subtitle3.MultiClickDetector
import com.solratra.common.ui.activity.base.BaseActivity
import com.solratra.common.util.NetworkUtil
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valvotix.logic.AccountManager
import com.valvotix.model.EventAccountChanged
import com.jallarix.common.ui.activity.webview.WebviewActivity
import com.jallarix.common.util.LogRecorder
import app.config.AppConfigManager
import databinding.ActivitySetBinding
import offline.words.showMaterialDialog
import org.apache.commons.io.FileUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import app.storage.StoragePaths
import toast.ToastHelper
import app.util.AppLauncher
import app.util.DeviceInfo
import java.io.File

class SetActivity : BaseActivity() {
    /**
     * Assigned in onCreate before any listener or helper reads it; touching it earlier throws
     * because it is lateinit.
     */
    private lateinit var binding: ActivitySetBinding

    /**
     * Passes 6 to MultiClickDetector and opens DeveloperActivity from onThreshold, holding a
     * reference to the activity.
     */
    class DeveloperActivityLauncher(private val activity: SetActivity) : MultiClickDetector(6) {
        override fun onThreshold() {
            AppLauncher.startActivity(activity, DeveloperActivity::class.java);
        }
    }

    // 多次点击进入开发者界面
    private val developerLauncher : DeveloperActivityLauncher by lazy {
        // Built on the first version-text tap, so its click state lives as long as this activity.
        DeveloperActivityLauncher(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySetBinding.inflate(layoutInflater)
        // The view must be inflated and set before the toolbar and title are configured.
        setContentWithToolbar(binding.root)
        initToolbar()
        setActionBarTitle("设置")
        binding.stvPlayerSet.setOnClickListener {
            // 进入播放器设置界面
            AppLauncher.startActivity(this, PlayerSetActivity::class.java)
        }
        // Each of these four rows opens its own fixed page in WebviewActivity.
        binding.stvRichQr.setOnClickListener {
            WebviewActivity.start(this, "https://13.s.bookln.cn/qr/rich.htm?rsId=61353529&sign=40274b&validate=sign")
        }
        binding.stvRichQrSecond.setOnClickListener {
            WebviewActivity.start(this, "https://13.s.bookln.cn/qr/rich.htm?rsId=61353538&sign=a9bc41&validate=sign")
        }
        binding.stvRichQrThird.setOnClickListener {
            WebviewActivity.start(this, "https://13.s.bookln.cn/qr/rich.htm?rsId=61353531&sign=667665&validate=sign")
        }
        binding.stvRichQrFourth.setOnClickListener {
            WebviewActivity.start(this, "https://13.s.bookln.cn/qr/rich.htm?rsId=61352304&sign=7c4fe1&validate=sign")
        }

        // Deletes the whole external storage directory off the main thread; any exception is
        // printed and ignored, and the loading indicator is always hidden afterwards.
        binding.stvCacheClear.setOnClickListener {
            showLoading("")
            binding.stvCacheClear.doAsync {
                try {
                    val dir = File(StoragePaths.externalDir)
                    FileUtils.deleteDirectory(dir)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                uiThread {
                    // loadCacheSize is itself asynchronous, so the size label is refreshed
                    // slightly after the progress hides.
                    loadCacheSize()
                    hideProgress()
                }
            }
        }
        loadCacheSize()
        binding.stvFileShare.setOnClickListener {
            FileListShareActivity.start(this, LogRecorder.logDir)
        }
        // A non-blank token means logged in, so the same row either logs out or opens
        // LoginActivity.
        binding.stvLogin.setOnClickListener {
            // 登录
            if (AccountManager.account?.token.isNullOrBlank().not()) {
                AccountManager.logout()
            } else {
                launchActivity(LoginActivity::class.java)
            }
        }
        binding.stvFeedback.setOnClickListener {
            WebviewActivity.start(this, "https://www.wjx.cn/vm/PVlhXVN.aspx")
        }
        binding.stvAccountWrittenOff.setOnClickListener {
            // 账号注销
            MaterialAlertDialogBuilder(activity)
                .setTitle("账号注销须知")
                .setMessage("""
                    1.注销之后您当前购买的所有资源都会清空，无法再查看;
                    
                    2.注销账号会删除您在盖世小宝 APP的所有数据，包括但不限于：订购产品、缓存、播放数据等所有账号里的权益产品;
                    
                    3.解除账号的绑定关系，包括手机号等;
                    
                    4.一旦注销，再次登录需要重新注册，且无法追回以往数据。
                    """.trimIndent())
                .setPositiveButton("我再想想") { di, which ->
                    di.dismiss()
                }
                .setNegativeButton("申请注销") { di, which ->
                    if (NetworkUtil.isNetworkReady().not()) {
                        ToastHelper.error(binding.stvAccountWrittenOff.context, "网络连接异常！", 1).show()
                        di.dismiss()
                        return@setNegativeButton
                    }
                    showLoading("注销申请中")
                    // 延迟3秒后在本地完成注销
                    binding.stvAccountWrittenOff.postDelayed({
                        hideProgress()
                        ToastHelper.success(binding.stvAccountWrittenOff.context, "账号已注销！").show()
                        AccountManager.account?.let {
                            when {
                                it.email.isNullOrBlank().not() -> {
                                    // The ?: "" fallback is never reached here because the branch
                                    // already requires a non-blank value.
                                    AccountManager.addWrittenOffingEmailAccount(it.email?:"")
                                }
                                it.mobilePhoneNumber.isNullOrBlank().not() -> {
                                    AccountManager.addWrittenOffingPhoneAccount(it.mobilePhoneNumber?:"")
                                }
                            }
                        }
                        AccountManager.logout()
                        // Called directly so the row hides right after logout.
                        updateWrittenOffVisibility()
                        di.dismiss()
                    }, 3000)
                }
                .showMaterialDialog()
        }
        binding.tvVersion.setOnClickListener {
            developerLauncher.onClick()
        }
        // Sets the initial state; later changes come through onEvent.
        updateFeedbackVisibility()
        updateWrittenOffVisibility()
        updateLoginButtonText()
        binding.tvVersion.text = "Version：${DeviceInfo.versionName}"
    }

    /**
     * Shows the row only when the config's review version equals this build's version number and a
     * token exists. For example, 120 and 120 with a token shows it, and 121 hides it. A null
     * config compares null with an Int and hides it.
     */
    private fun updateWrittenOffVisibility() {
        // 这里检查一下当前的版本是否不是审核版本，如果不是审核版本就隐藏入口
        val config = AppConfigManager.defaultConfig
        if (config?.gsSubmitReviewVersionInt != DeviceInfo.getVersionNumber()) {
            binding.stvAccountWrittenOff.isGone = true
        } else {
            if (AccountManager.account?.token.isNullOrBlank().not()) {
                binding.stvAccountWrittenOff.isVisible = true
            } else {
                binding.stvAccountWrittenOff.isGone = true
            }
        }
    }

    /**
     * Size stays 0 when the directory is missing or measuring throws. byteCountToDisplaySize
     * rounds down, so 1536 bytes displays as "1 KB".
     */
    private fun loadCacheSize() {
        doAsync {
            var size = 0L
            try {
                val dir = File(StoragePaths.externalDir)
                if (dir.exists()) {
                    // 计算文件存储大小
                    size = FileUtils.sizeOfDirectory(dir)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            uiThread {
                binding.stvCacheClear.rightTextView.text = FileUtils.byteCountToDisplaySize(size)
            }
        }
    }

    private fun updateLoginButtonText() {
        // run yields the chosen string, so a single assignment covers both states.
        binding.stvLogin.centerTextView.text = run {
            if (AccountManager.account?.token.isNullOrBlank().not()) {
                "退出登录"
            } else {
                "登录"
            }
        }
    }

    /**
     * Uses the same review-version and token rule as updateWrittenOffVisibility.
     */
    private fun updateFeedbackVisibility() {
        // 这里检查一下当前的版本是否不是审核版本，如果不是审核版本就隐藏入口
        val config = AppConfigManager.defaultConfig
        if (config?.gsSubmitReviewVersionInt != DeviceInfo.getVersionNumber()) {
            binding.stvFeedback.isGone = true
        } else {
            if (AccountManager.account?.token.isNullOrBlank().not()) {
                binding.stvFeedback.isVisible = true
            } else {
                binding.stvFeedback.isGone = true
            }
        }
    }

    /**
     * Delivered on the main thread, so the views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventAccountChanged) {
        // 账号状态有变更
        updateFeedbackVisibility()
        updateWrittenOffVisibility()
        updateLoginButtonText()
    }
}
