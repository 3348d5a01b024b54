/*
 * Drives phone-number sign-in by SMS code: the user enters a mainland number, requests a code,
 * then signs up or logs in with the code once the agreement box is ticked. Text watchers keep the
 * send and login buttons enabled only when the input is valid. A sixty-second countdown, shared
 * through countDownTimer and remainingMillis, locks the send button between requests. After login,
 * an account created within the last three minutes first asks the server for a free VIP grant.
 * Every login path ends in routeAfterLogin, which may open profile editing and then closes this
 * screen.
 */
package com.zenberia.gsxb.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import app.util.AppLauncher
import app.util.ActivityStack
import app.util.ContextHolder
import app.util.StringUtils
import app.util2.booleanOrFalse
import app.util2.numberOrZero
import app.config.ApiClient
import databinding.ActivityLoginBinding
import app.media.LinkSpan
import app.player.PlayerHelper
import app.settings.AppFlags
import offline.words.showMaterialDialog
import statusbar.StatusBarUtil
import toast.ToastHelper
import org.jetbrains.anko.sdk27.coroutines.onClick

import cn.leancloud.LCObject
import cn.leancloud.LCUser
import cn.leancloud.sms.LCSMS
import cn.leancloud.sms.LCSMSOption
import cn.leancloud.types.LCNull

import com.solratra.common.ui.activity.base.BaseActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valvotix.logic.AccountManager
import com.valvotix.logic.VipManager
import com.valvotix.model.Account
import com.valvotix.model.VipUser
import com.zenberia.gsxb.R
import com.zenberia.gsxb.model.NewUserGiveVipResponse

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.jetbrains.anko.textColorResource

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : BaseActivity() {
    private lateinit var binding: ActivityLoginBinding

    /**
     * Counts successful code sends; it is raised only in startCountdown and picks "重新发送" over
     * "发送验证码" once at least one code went out.
     */
    private var sendAttempts = 0

    private val signatureName = "gaishixiaobao"

    private val templateName = "UserSign"

    /**
     * Non-null only while a countdown runs; startCountdown uses it to ignore a second start, and
     * onFinish and cancelCountdown reset it.
     */
    @Volatile
    private var countDownTimer: CountDownTimer? = null

    // 剩余毫秒数
    @Volatile
    private var remainingMillis: Long = 0

    /**
     * Handles the SMS request: a success shows a toast and starts the countdown, and a failure
     * shows a toast and leaves the button usable; every outcome clears the loading indicator.
     */
    private class SmsCodeObserver(private val activity: LoginActivity) : Observer<LCNull> {
        override fun onSubscribe(d: Disposable) {

        }

        override fun onNext(t: LCNull) {
            ToastHelper.success(activity, "验证码发送成功").show()
            activity.startCountdown()
            activity.hideProgress()
        }

        override fun onError(t: Throwable) {
            ToastHelper.error(activity, "验证码发送失败").show()
            activity.hideProgress()
        }

        override fun onComplete() {
            activity.hideProgress()
        }

    }

    /**
     * Handles the sign-up-or-login result by turning the user into an Account, storing it, and
     * picking between the VIP grant and plain routing.
     */
    private class LoginObserver(private val activity: LoginActivity) : Observer<LCUser> {
        override fun onSubscribe(d: Disposable) {

        }

        /**
         * Receives the background save of the user object and ignores every outcome, so a failed
         * save neither blocks nor reports anything.
         */
        private class SaveUserObserver : Observer<LCObject> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: LCObject) {
            }

            override fun onError(t: Throwable) {

            }

            override fun onComplete() {

            }

        }

        override fun onNext(t: LCUser) {
            // 登录成功
            activity.hideProgress()
            val account = Account.fromAVUser(t)
            if (account.isValid()) {
                val regFrom = t.getString("reg_from")
                // A user whose reg_from field is null or blank is saved back in the background
                // once PlayerHelper has applied its user info.
                val firstReg = regFrom == null || StringUtils.isBlank(regFrom)
                PlayerHelper.applyUserInfo(t)
                if (firstReg) {
                    t.saveInBackground().subscribe(SaveUserObserver())
                }
                AccountManager.login(account)
                // 判断注册时间，赠送VIP
                if (System.currentTimeMillis() - t.createdAt.time < 180000L) {
                    activity.requestNewUserVip()
                } else activity.routeAfterLogin()
            } else {
                // An account that fails isValid is not stored, and the screen stays open so the
                // user can try again.
                ToastHelper.makeText(activity.activity, "登录失败", Toast.LENGTH_LONG).show()
            }
        }

        override fun onError(t: Throwable) {
            ToastHelper.makeText(activity.activity, "登录失败:" + t.message, Toast.LENGTH_LONG)
                .show()
            activity.hideProgress()
        }

        override fun onComplete() {
            activity.hideProgress()
        }
    }

    /**
     * Only a stored account whose profile is null triggers the profile screen, and test mode skips
     * it; in every case this activity finishes.
     */
    private fun routeAfterLogin() {
        var shouldCompleteProfile = false
        if (AccountManager.getAccount() != null) {
            val account = AccountManager.getAccount()!!
            if (account.profile == null) {
                shouldCompleteProfile = true
            }
        }

        if (shouldCompleteProfile && !AppFlags.testMode) {
            val topActivity = ActivityStack.getTopActivity()
            if (topActivity != null) {
                // The profile screen is launched from the current top activity, and nothing is
                // launched when the stack holds none.
                AppLauncher.startActivity(topActivity, EditInfoActivity::class.java)
            }
        }
        finish()
    }

    /**
     * Asks the server to grant VIP to a new user and calls routeAfterLogin exactly once on each
     * path. A non-successful HTTP response is retried once with retry=false, while a transport
     * failure in onFailure is not retried.
     */
    private fun requestNewUserVip(retry: Boolean = true) {
        showLoading("")
        ApiClient.gsService.giveNewUserVip()
            .enqueue(object : Callback<NewUserGiveVipResponse> {
                override fun onFailure(call: Call<NewUserGiveVipResponse>, t: Throwable) {
                    this@LoginActivity.hideProgress()
                    routeAfterLogin()
                }

                override fun onResponse(
                    call: Call<NewUserGiveVipResponse>,
                    response: Response<NewUserGiveVipResponse>
                ) {
                    this@LoginActivity.hideProgress()
                    val result = response.body()
                    if (response.isSuccessful) {
                        // All three checks must pass: success true, a positive day count (null
                        // counts as 0) and a non-null vipState; otherwise the code falls through
                        // to plain routing at the end.
                        if (result?.data?.success.booleanOrFalse() && result?.data?.days.numberOrZero() > 0 && result?.data?.vipState != null) {
                            VipManager.setVipInfo(
                                VipUser(
                                    result.data!!.vipState!!,
                                    AccountManager.getAccount()?.token ?: ""
                                )
                            )
                            try {
                                val topActivity = ActivityStack.getTopActivity()
                                if (topActivity != null && !topActivity.isFinishing()) {
                                    val builder = MaterialAlertDialogBuilder(this@LoginActivity)
                                        .setTitle("提醒")
                                        .setMessage("系统已为您赠送" + result.data?.days.numberOrZero().toString() + "天会员体验资格!")
                                        .setPositiveButton("知道了") { dialog, _ -> dialog.dismiss() }
                                        .setOnDismissListener {
                                            // Routing waits until the dialog is dismissed, so the
                                            // user sees the grant notice before this screen
                                            // finishes; the dialog is not cancelable, so only the
                                            // button dismisses it.
                                            routeAfterLogin()
                                        }.setCancelable(false)
                                    builder.showMaterialDialog()
                                    return
                                }
                                routeAfterLogin()
                                return
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // If building or showing the dialog throws, the grant is announced
                                // by a toast instead and control drops to routeAfterLogin below.
                                ToastHelper.info(ContextHolder.getContext(), "系统已为您赠送" + result?.data?.days.numberOrZero().toString() + "天会员体验资格!", Toast.LENGTH_LONG).show()
                            }
                        }
                    } else {
                        // Only the first non-successful response retries; the second one falls
                        // through to routing without a grant.
                        if (retry) {
                            requestNewUserVip(false)
                            return
                        }
                    }
                    routeAfterLogin()
                }
            })
    }

    /**
     * Does nothing for an invalid number. The +86 prefix is added both here and at login, so the
     * same account key is used for the deregistration check, the SMS request and sign-in.
     */
    private fun sendSmsCode(view: View) {
        val phone = binding.etPhone.text.toString()
        if (!StringUtils.isPhoneNumber(phone)) {
            return
        }

        // Accounts that are being written off get a toast and no code.
        if (AccountManager.isWrittenOffingAccount("+86$phone")) {
            ToastHelper.makeText(activity, "帐号注销中", 1).show()
            return
        }

        val option = LCSMSOption()
        option.signatureName = signatureName
        option.templateName = templateName

        showLoading("")
        val observable = LCSMS.requestSMSCodeInBackground("+86$phone", option)
        observable.subscribe(SmsCodeObserver(this))
    }

    private fun setupAgreement() {
        // The span offsets index this exact text (29 characters): 4..12 covers 《用户注册协议》, 14..20
        // covers 《隐私政策》, and length-8 = 21..29 covers 《儿童隐私政策》, so changing the wording means
        // recomputing all three ranges.
        val spannableString =
            SpannableString("我已同意《用户注册协议》以及《隐私政策》和《儿童隐私政策》")

        spannableString.setSpan(
            LinkSpan(
                "https://policy.example/qr/rich.htm?rsId=61353538&sign=a9bc41&validate=sign",
                "",
                ContextCompat.getColor(this, R.color.p1),
                true
            ), 4, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            LinkSpan(
                "https://policy.example/qr/rich.htm?rsId=61353529&sign=40274b&validate=sign",
                "",
                ContextCompat.getColor(this, R.color.p1),
                true
            ), 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            LinkSpan(
                "https://policy.example/qr/rich.htm?rsId=61352594&sign=8de10c&validate=sign",
                "",
                ContextCompat.getColor(this, R.color.p1),
                true
            ),
            spannableString.length - 8,
            spannableString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.cbAgree.autoLinkMask = Linkify.ALL
        // LinkMovementMethod makes the spans clickable inside the checkbox label.
        binding.cbAgree.movementMethod = LinkMovementMethod.getInstance()
        binding.cbAgree.text = spannableString

        // The three updates run once before the watchers are attached, so the buttons start out in
        // the right state for empty fields.
        updateSendCodeButton()
        updateSendCodeText()
        updateLoginButton()
        binding.etPhone.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    updateSendCodeButton()
                    updateLoginButton()
                }
            }
        )
        binding.etCode.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    updateLoginButton()
                }
            }
        )
        binding.tvSendCode.setOnClickListener { view ->
            sendSmsCode(view)
        }
        binding.btnBack.onClick { finish() }
        binding.btnLogin.onClick {
            // Login is blocked until the agreement is ticked; updateLoginButton only checks the
            // number and a six-character code, not the checkbox.
            if (binding.cbAgree.isChecked) {
                val phone = binding.etPhone.text.toString()
                val code = binding.etCode.text.toString()
                showLoading("")
                LCUser.signUpOrLoginByMobilePhoneInBackground("+86${phone}", code)
                    .subscribe(LoginObserver(this@LoginActivity))
            } else {
                ToastHelper.makeText(activity, "请先阅读并同意隐私政策", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun updateLoginButton() {
        val phone = binding.etPhone.text.toString()
        val code = binding.etCode.text.toString()
        // The code must be exactly 6 characters; 5 or 7 keeps the button disabled.
        binding.btnLogin.isEnabled = StringUtils.isPhoneNumber(phone) && code.length == 6
    }

    private fun updateSendCodeText() {
        // Whole seconds are shown by integer division, e.g. 59400 ms gives "重新发送（59）"; below 1000
        // ms the label falls back to the idle text.
        if (remainingMillis >= 1000) { // 剩余秒
            binding.tvSendCode.text = "重新发送（${remainingMillis / 1000}）"
        } else {
            binding.tvSendCode.text = if (sendAttempts == 0) "发送验证码" else "重新发送"
        }
    }

    // 开始倒计时
    private fun startCountdown() {
        // A running timer makes this a no-op, so a second success callback cannot stack countdowns
        // or count a send twice.
        if (countDownTimer != null) {
            return
        }
        // 设置总时间和间隔时间
        sendAttempts++
        remainingMillis = 60_000
        updateSendCodeButton()
        updateSendCodeText()
        // Total 60000 ms with a 1000 ms tick; onFinish clears the state and re-checks the send
        // button, which enables it again only for a valid 11-digit number.
        countDownTimer = object : CountDownTimer(60_000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // 每秒更新UI
                remainingMillis = millisUntilFinished
                // The UI updates go through runOnUiThread, so view changes always happen on the
                // main thread.
                runOnUiThread {
                    updateSendCodeText()
                }
            }

            override fun onFinish() {
                // 倒计时结束时的处理
                countDownTimer = null
                remainingMillis = 0
                runOnUiThread {
                    updateSendCodeButton()
                    updateSendCodeText()
                }
            }
        }.start()
    }

    // 取消倒计时
    private fun cancelCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarUtil.setTranslucentMarginDefault(this, binding.btnBack)
        StatusBarUtil.setDarkStatusBarMode(this)
        setupAgreement()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops ticks from touching views after the activity is destroyed.
        cancelCountdown()
    }

    private fun updateSendCodeButton() {
        val value = binding.etPhone.text.toString()
        // The send button is enabled only when the number has exactly 11 characters, passes
        // isPhoneNumber and no countdown is running. An 11-character number that fails
        // isPhoneNumber shows a warning toast, and because this runs on every edit, the toast can
        // appear again when the countdown ends.
        if (value.length == 11 && remainingMillis == 0L) {
            if (StringUtils.isPhoneNumber(value)) {
                binding.tvSendCode.isEnabled = true
                binding.tvSendCode.textColorResource = R.color.primary
            } else {
                ToastHelper.makeText(this, "请输入正确的手机号!", Toast.LENGTH_LONG).show()
                binding.tvSendCode.isEnabled = false
                binding.tvSendCode.textColorResource = R.color.gray_1
            }
        } else {
            binding.tvSendCode.isEnabled = false
            binding.tvSendCode.textColorResource = R.color.gray_1
        }
    }
}
