/*
 * onCreate shows the stored VIP state and loads the product rows into llProducts. Tapping a row
 * checks login, offers the pay channels and creates an order, and the channel in the server's
 * order decides how it is paid. A channel-1 result leads to refreshVipState, which saves the
 * account's VIP state through VipManager. onEvent repaints the status text when the
 * EventVipInfoChanged that setVipInfo posts arrives.
 */
package com.zenberia.gsxb.ui.activity

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.config.ApiClient
import app.config.AppConfigManager
import app.config2.PayHelper
import app.media.NumberFormatter
import app.player.PlayerHelper
import app.util.DateUtils
import app.util.dpToPx
import app.util2.booleanOrFalse
import com.allen.library.SuperTextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jallarix.common.model.EventVipInfoChanged
import com.solratra.common.ui.activity.base.BaseActivity
import com.valvotix.jni.VipNative
import com.valvotix.logic.AccountManager
import com.valvotix.logic.VipManager
import com.valvotix.model.AccountResponse
import com.valvotix.model.VipPayResponse
import com.valvotix.model.VipProduct
import com.valvotix.model.VipProductResponse
import com.valvotix.model.VipUser
import com.zenberia.gsxb.R
import com.zenberia.gsxb.model.CreateVipOrderRequest
import offline.words.showMaterialDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import toast.ToastHelper

/**
 * VIP purchase: the products of vip/productList; a tap orders one through vip/pay and pays it
 * with Alipay (channel 1) or WeChat (channel 2). Only a paid order refreshes the VIP state, read
 * back from the account.
 */
class BuyVipActivity : BaseActivity() {
    private lateinit var tvVipState: TextView
    private lateinit var llProducts: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithToolbar(layoutInflater.inflate(R.layout.activity_buy_vip, null))
        initToolbar()
        setActionBarTitle("开通VIP")
        tvVipState = findViewById(R.id.tvVipState)!!
        llProducts = findViewById(R.id.llProducts)!!
        // The status comes from stored data and is drawn before the product request, so it shows
        // even if that request fails.
        updateVipState()
        loadProducts()
    }

    private fun updateVipState() {
        val expireDate = VipNative.getVipExpireDate(this)
        // isVip is tested first, so the permanent and dated texts only show for an expiry still in
        // the future; an expiry of 0 (nothing stored) gives the first text.
        tvVipState.text = when {
            !VipNative.isVip(this) -> "您还不是VIP会员"
            VipNative.isVipValidPermanently(this, expireDate) -> "您已是永久VIP会员"
            else -> "您的VIP有效期至" + DateUtils.formatDate(expireDate)
        }
    }

    private fun loadProducts() {
        showLoading("")
        ApiClient.gsService.getVipProductList().enqueue(object : Callback<VipProductResponse> {
            override fun onResponse(call: Call<VipProductResponse>, response: Response<VipProductResponse>) {
                hideProgress()
                val body = response.body()
                // A reply counts as failed on a non-2xx status, a missing body, or an isSuccess
                // that is false or absent; the server's msg is shown in place of the fixed text
                // when it has one.
                if (!response.isSuccessful || body == null || !body.isSuccess.booleanOrFalse()) {
                    ToastHelper.error(this@BuyVipActivity, body?.msg ?: "获取VIP套餐失败", Toast.LENGTH_LONG).show()
                    return
                }
                // Old rows are cleared first, so a repeated load does not duplicate products.
                llProducts.removeAllViews()
                body.data?.forEach { addProductRow(it) }
            }

            override fun onFailure(call: Call<VipProductResponse>, t: Throwable) {
                hideProgress()
                ToastHelper.error(this@BuyVipActivity, "获取VIP套餐失败", Toast.LENGTH_LONG).show()
            }
        })
    }

    private fun addProductRow(product: VipProduct) {
        val row = SuperTextView(this)
        // For example, a product named Month with 30 days reads Month（30天）; a null name leaves
        // only the day count.
        row.leftTextView.text = "${product.name ?: ""}（${product.days}天）"
        row.setRightString("¥" + NumberFormatter.formatTwoDecimals(product.price))
        row.setOnClickListener { choosePayChannel(product) }
        llProducts.addView(row, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(56f)))
    }

    private fun choosePayChannel(product: VipProduct) {
        if (PlayerHelper.checkLoginRedirect()) return
        // A missing config or flag counts as false and leaves only the first channel.
        val showWeixin = AppConfigManager.defaultConfig?.gsShowWeixinPay.booleanOrFalse()
        val channels = if (showWeixin) arrayOf("支付宝", "微信支付") else arrayOf("支付宝")
        MaterialAlertDialogBuilder(this)
            .setTitle("请选择支付方式")
            .setItems(channels) { dialog, which ->
                dialog.dismiss()
                // The item position becomes the channel number: position 0 gives 1 and position 1
                // gives 2. With the second item hidden, only 1 can be chosen.
                createOrder(product, which + 1)
            }
            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            .showMaterialDialog()
    }

    private fun createOrder(product: VipProduct, payChannel: Int) {
        showLoading("正在生成订单信息")
        ApiClient.gsService.createVipOrder(CreateVipOrderRequest(product.id, payChannel))
            .enqueue(object : Callback<VipPayResponse> {
                override fun onResponse(call: Call<VipPayResponse>, response: Response<VipPayResponse>) {
                    hideProgress()
                    val body = response.body()
                    val order = body?.data
                    // A reply without a body, without a success flag or without order data is
                    // reported with the server's msg when there is one.
                    if (body == null || !body.isSuccess.booleanOrFalse() || order == null) {
                        ToastHelper.error(this@BuyVipActivity, body?.msg ?: "生成订单失败!", Toast.LENGTH_LONG).show()
                    } else if (order.payChannel == 1) {
                        // The channel-1 payment call returns its result directly, so it runs
                        // inside doAsync behind a new loading dialog, and uiThread brings the
                        // outcome back to the views.
                        showLoading("")
                        this@BuyVipActivity.doAsync {
                            val result = PayHelper.payWithAlipay(this@BuyVipActivity, order.orderStr)
                            uiThread {
                                hideProgress()
                                // A non-null result leads to the account refresh; null shows that
                                // the payment did not finish.
                                if (result != null) {
                                    refreshVipState()
                                } else {
                                    ToastHelper.error(this@BuyVipActivity, "支付未完成", Toast.LENGTH_LONG).show()
                                }
                            }
                        }
                    } else if (order.payChannel == 2) {
                        // For channel 2 the order string is handed over, with null turned into an
                        // empty string, and this class waits for no result.
                        PayHelper.payWithWeChat(this@BuyVipActivity, order.orderStr.orEmpty())
                    } else {
                        ToastHelper.error(this@BuyVipActivity, "不支持的支付方式", Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<VipPayResponse>, t: Throwable) {
                    hideProgress()
                    ToastHelper.error(this@BuyVipActivity, "生成订单失败" + (t.message ?: ""), Toast.LENGTH_LONG).show()
                }
            })
    }

    /**
     * After a paid order the server's VIP state for the account is stored.
     */
    private fun refreshVipState() {
        ApiClient.gsService.getAccount().enqueue(object : Callback<AccountResponse> {
            override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>) {
                // A missing VIP state or a missing login token skips the save, so the stored VIP
                // data stays as it was.
                val vipState = response.body()?.data?.vipState
                val token = AccountManager.getAccount()?.token
                if (vipState != null && token != null) {
                    // Binding the state to the current token makes VipNative ignore it once a
                    // different account logs in.
                    VipManager.setVipInfo(VipUser(vipState, token))
                }
            }

            override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                ToastHelper.error(this@BuyVipActivity, "刷新VIP状态失败", Toast.LENGTH_LONG).show()
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventVipInfoChanged) {
        updateVipState()
    }
}
