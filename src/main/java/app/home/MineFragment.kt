/*
 * Shows the signed-in user's avatar, contact line, nickname and VIP status on the Mine screen, and
 * sends each row tap to its screen. The view binding made in onCreateView is shared by every
 * update and click path. onActivityCreated sets the click listeners and does the first account and
 * VIP fill. EventBus account and VIP events redraw them later, and onResume refreshes the new-word
 * and download counts on a background thread. Redeeming a code goes from a dialog through a
 * Retrofit call to ExchangeCallback, which stores the returned VIP state, shows a toast and hides
 * the loading indicator.
 */
package app.home

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import app.databinding.FragmentMineBinding
import app.config.ApiClient
import app.config.AppConfigManager
import app.media.maskMiddle
import app.ui.fragment.DefaultFragment
import app.util.AppLauncher
import app.util.ContextHolder
import app.util.DateUtils
import app.util.dpToPx
import app.util2.booleanOrFalse
import com.bumptech.glide.Glide
import database.GsDownloadDao
import app.player.PlayerHelper
import offline.words.NewWordManager
import offline.words.showBuilderDialog
import statusbar.StatusBarUtil
import toast.ToastHelper

import com.valvotix.jni.VipNative
import com.valvotix.logic.AccountManager
import com.valvotix.logic.VipManager
import com.valvotix.model.AccountResponse
import com.valvotix.model.EventAccountChanged
import com.valvotix.model.EventAccountUpdated
import com.valvotix.model.VipUser
import com.zenberia.gsxb.model.ExchangeRequest
import com.zenberia.gsxb.ui.activity.BuyVipActivity
import com.zenberia.gsxb.ui.activity.DownloadManagerActivity
import com.zenberia.gsxb.ui.activity.EditInfoActivity
import com.zenberia.gsxb.ui.activity.GsNewWordActivity
import com.zenberia.gsxb.ui.activity.LoginActivity
import com.zenberia.gsxb.ui.activity.MyPurchaseActivity
import com.zenberia.gsxb.ui.activity.RecentlyWatchRecordActivity
import com.zenberia.gsxb.ui.activity.SetActivity
import com.jallarix.common.model.EventVipInfoChanged
import com.jallarix.common.ui.activity.note.MyNotesActivity
import com.jallarix.common.ui.activity.webview.WebviewActivity
import com.zenberia.gsxb.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.CustomViewPropertiesKt
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 我的/设置页
 */
class MineFragment : DefaultFragment(), View.OnClickListener {

    /**
     * Set in onCreateView and read by every update and click path; any of them running before
     * onCreateView would hit an uninitialized lateinit and throw.
     */
    private lateinit var binding: FragmentMineBinding

    /**
     * EventBus calls this on the main thread, so views can be touched directly; an account change
     * can alter both the profile fields and the VIP state, hence both refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventAccountChanged) {
        updateAccountInfo()
        updateVipInfo()
    }

    /**
     * Does the same UI work as the EventAccountChanged handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventAccountUpdated) {
        updateAccountInfo()
        updateVipInfo()
    }

    /**
     * A VIP-only change leaves the account fields untouched, so only the VIP rows are redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventVipInfoChanged) {
        updateVipInfo()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentMineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Status bar setup uses binding.ivAvatar, so it relies on onCreateView having run first.
        StatusBarUtil.setTranslucentMarginDefault(activity, binding.ivAvatar)
        StatusBarUtil.setDarkStatusBarMode(activity)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.ivAvatar.setOnClickListener(this)
        binding.itemBuyVip.setOnClickListener(this)
        binding.tvAccountNickName.setOnClickListener(this)
        binding.tvAccount.setOnClickListener(this)
        binding.itemRecent.setOnClickListener(this)
        binding.stvDownload.setOnClickListener(this)
        binding.itemPurchase.setOnClickListener(this)
        binding.itemNotes.setOnClickListener(this)
        binding.stvNewWord.setOnClickListener(this)
        binding.itemFeedback.setOnClickListener(this)
        binding.itemApps.setOnClickListener(this)
        binding.itemExchange.setOnClickListener(this)
        binding.itemSetting.setOnClickListener(this)
        // The first fill of the header happens here, after the listeners are set; later fills come
        // from the EventBus handlers.
        updateAccountInfo()
        updateVipInfo()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so that the counts reflect changes made while the fragment was
        // paused.
        refreshCountAsync()
        refreshDurationAsync()
    }

    /**
     * 更新账号信息
     */
    private fun updateAccountInfo() {
        val account = AccountManager.account
        // Signed-out state shows the default avatar, clears the account line and hides the
        // nickname; returning early keeps the signed-in code below from reading a null account.
        if (account == null) {
            // 未登录
            binding.ivAvatar.setImageResource(R.mipmap.mine_avatar_default)
            binding.tvAccount.setText("")
            binding.tvAccountNickName.setVisibility(View.GONE)
            return
        }
        // 头像
        val avatar = account.profile?.avatar
        // Glide loads the URL as a circle-cropped drawable tied to this fragment's lifecycle and
        // falls back to the default avatar on error; a null or blank URL skips Glide entirely.
        if (!avatar.isNullOrBlank()) {
            Glide.with(this)
                .asDrawable()
                .circleCrop()
                .error(R.mipmap.mine_avatar_default)
                .load(avatar)
                .into(binding.ivAvatar)
        } else {
            binding.ivAvatar.setImageResource(R.mipmap.mine_avatar_default)
        }
        // 手机号
        val phone = account.mobilePhoneNumber
        // The phone number takes precedence over the email; if both are null or blank, tvAccount
        // keeps whatever text it already had.
        if (!phone.isNullOrBlank()) {
            binding.tvAccount.setText(phone.maskMiddle(6))
        } else {
            val email = account.email
            if (!email.isNullOrBlank()) {
                binding.tvAccount.setText(email)
            }
        }
        // 昵称
        val nickname = account.profile?.nickname
        // A null or blank nickname hides the view rather than showing an empty line.
        if (!nickname.isNullOrBlank()) {
            binding.tvAccountNickName.setVisibility(View.VISIBLE)
            binding.tvAccountNickName.setText(nickname)
        } else {
            binding.tvAccountNickName.setVisibility(View.GONE)
        }
    }

    /**
     * 异步刷新生词本数量
     */
    private fun refreshCountAsync() {
        // NewWordManager.wordCount is read off the main thread, and uiThread brings the label
        // update back to the main thread; a count of 0 clears the label, while 12 shows "12".
        doAsync {
            val count = NewWordManager.wordCount
            uiThread {
                binding.stvNewWord.setRightString(if (count > 0) count.toString() else "")
            }
        }
    }

    /**
     * 异步刷新下载数量
     */
    private fun refreshDurationAsync() {
        doAsync {
            // GsDownloadDao.count2() is queried off the main thread; its result is a Long, so it
            // is compared with 0L, and zero or less clears the label.
            val duration = GsDownloadDao.count2()
            uiThread {
                binding.stvDownload.setRightString(if (duration > 0L) duration.toString() else "")
            }
        }
    }

    /**
     * 更新VIP信息
     */
    private fun updateVipInfo() {
        // Both values come from VipNative using the fragment's context; below, an expiry of 0 or
        // less is treated as having no date.
        val vip = VipNative.isVip(context)
        val vipExpireDate = VipNative.getVipExpireDate(context)
        if (vip) {
            binding.tvVipTitle.setText("")
            binding.tvExpiredTime.setVisibility(View.VISIBLE)
            // A permanent VIP shows no date after the prefix; otherwise DateUtils formats the
            // expiry timestamp.
            val validDate = if (VipNative.isVipValidPermanently(context, vipExpireDate)) "" else DateUtils.formatDate(vipExpireDate)
            binding.tvExpiredTime.setText("您的VIP有效期至" + validDate)
            binding.tvExpiredTime.setTextColor(getResources().getColor(R.color.mine_vip_valid))
        } else {
            binding.tvVipTitle.setText("")
            // A non-VIP user with no expiry (0 or less) has the line hidden, and the method stops
            // there; a positive expiry is shown in the expired colour.
            if (vipExpireDate <= 0L) {
                binding.tvExpiredTime.setVisibility(View.GONE)
                return
            }
            binding.tvExpiredTime.setVisibility(View.VISIBLE)
            binding.tvExpiredTime.setText("" + DateUtils.formatDate(vipExpireDate))
            binding.tvExpiredTime.setTextColor(getResources().getColor(R.color.mine_vip_expired))
        }
    }

    /**
     * 点击事件
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivAvatar, R.id.tvAccountNickName, R.id.tvAccount -> { // 头像、昵称、账号
                // Only the token decides the target: null or blank opens login, and any other
                // value opens profile editing, even if other account fields are missing.
                val token = AccountManager.account?.token
                if (token.isNullOrBlank()) {
                    openActivity(LoginActivity::class.java)
                } else {
                    openActivity(EditInfoActivity::class.java)
                }
            }
            R.id.itemSetting -> openActivity(SetActivity::class.java) // 设置
            R.id.itemBuyVip -> openActivity(BuyVipActivity::class.java) // 购买VIP
            R.id.itemExchange -> { // 兑换码
                // Signed-out users get PlayerHelper.checkLoginRedirect instead of the dialog, and
                // no request is made.
                if (AccountManager.account == null) {
                    PlayerHelper.checkLoginRedirect()
                    return
                }
                // 兑换码输入
                val etEdit = EditText(requireActivity())
                // 8 dp is converted to pixels through dpToPx and used on all four sides of the
                // input.
                val padding = dpToPx(8f)
                etEdit.setPadding(padding, padding, padding, padding)
                // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps setTextSize from
                // scaling it a second time.
                etEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.mine_exchange_text_size).toFloat())
                CustomViewPropertiesKt.setTextColorResource(etEdit, R.color.mine_exchange_text)
                etEdit.setGravity(Gravity.CENTER)
                val dialogPadding = resources.getDimensionPixelSize(R.dimen.mine_exchange_padding)
                AlertDialog.Builder(requireActivity(), R.style.MineExchangeDialog)
                    .setTitle("")
                    .setView(etEdit, dialogPadding, dialogPadding, dialogPadding, dialogPadding)
                    .setPositiveButton("") { di, _ ->
                        val content = etEdit.text.toString()
                        // Any non-empty text, including text made only of spaces, is sent as the
                        // code; an empty field shows a warning toast instead.
                        if (content.length > 0) {
                            // The loading indicator stays up until ExchangeCallback hides it, on
                            // either failure or response.
                            showLoading("")
                            // enqueue runs the request asynchronously; on Android, Retrofit
                            // delivers the callback on the main thread.
                            val call = ApiClient.gsService.exchange(ExchangeRequest(content))
                            call.enqueue(ExchangeCallback(this))
                        } else {
                            ToastHelper.warning(requireActivity(), "", Toast.LENGTH_LONG).show()
                        }
                        // The dialog closes in both branches, whether or not a request was sent.
                        di.dismiss()
                    }
                    .setNegativeButton("") { di, _ ->
                        di.dismiss()
                    }
                    .showBuilderDialog()
            }
            R.id.stvDownload -> openActivity(DownloadManagerActivity::class.java) // 離線緩存
            R.id.itemPurchase -> openActivity(MyPurchaseActivity::class.java) // 我的訂單
            R.id.stvNewWord -> GsNewWordActivity.start(requireActivity()) // 生词本
            R.id.itemFeedback -> { // 问题反馈
                // A null config opens the feedback web page; a non-null one only shows its message
                // as a toast, which is blank when the message is null.
                val appConfig = AppConfigManager.getService()
                if (appConfig == null) {
                    WebviewActivity.start(requireActivity(), "")
                } else {
                    ToastHelper.info(requireActivity(), appConfig.message ?: "").show()
                }
            }
            R.id.itemRecent -> openActivity(RecentlyWatchRecordActivity::class.java) // 最近观看
            R.id.itemNotes -> openActivity(MyNotesActivity::class.java) // 我的笔记
            R.id.itemApps -> AppLauncher.launch(requireActivity()) // 其他应用
        }
    }

    /**
     * Holds the fragment only to hide the loading indicator that onClick showed before enqueuing.
     */
    class ExchangeCallback(val f: MineFragment) : Callback<AccountResponse> {
        override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
            f.hideLoading()
            // t.message.toString() turns a null message into the text "null".
            ToastHelper.error(ContextHolder.getContext(), t.message.toString(), Toast.LENGTH_LONG).show()
        }

        override fun onResponse(call: Call<AccountResponse>, response: retrofit2.Response<AccountResponse>) {
            // Every branch below assigns toast exactly once, so it always has a value when it is
            // shown.
            var toast: Toast
            val body = response.body()
            // Either an HTTP error status or a missing body counts as failure, reported with the
            // HTTP status message.
            if (!response.isSuccessful || body == null) {
                toast = ToastHelper.error(ContextHolder.getContext(), response.message(), Toast.LENGTH_LONG)
            } else {
                // The server's own isSuccess flag, passed through booleanOrFalse, decides between
                // the success and error toasts.
                if (body.isSuccess.booleanOrFalse()) {
                    // 兑换成功后更新VIP信息
                    doAsync {
                        val accountVipStaus = body.data
                        val account = AccountManager.account
                        val token = account?.token
                        val vipState = accountVipStaus?.vipState
                        // VIP info is saved only when the response carries a vipState and a token
                        // is held; otherwise the exchange is still reported as a success but
                        // nothing is stored.
                        if (vipState != null && token != null) {
                            VipManager.setVipInfo(VipUser(vipState, token))
                        }
                    }
                    toast = ToastHelper.success(ContextHolder.getContext(), body.msg ?: "", Toast.LENGTH_LONG)
                } else {
                    toast = ToastHelper.error(ContextHolder.getContext(), body.msg ?: "", Toast.LENGTH_LONG)
                }
            }
            // Showing the toast and hiding the loading indicator happen on every response path.
            toast.show()
            f.hideLoading()
        }
    }
}
