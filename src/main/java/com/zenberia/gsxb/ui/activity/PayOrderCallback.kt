/*
 * Handles the create-order response for a media purchase. A missing body, a false or null success
 * flag or null data shows an error. Otherwise payChannel picks the payment path: 1 pays off the
 * main thread and handles the result back on it, 2 starts the other payment and closes the loading
 * view only if starting fails, and any other value shows an error. A network failure hides
 * progress and shows the failure text.
 */
package com.zenberia.gsxb.ui.activity

import android.widget.Toast
import com.zenberia.gsxb.model.MediaPayResponse
import app.util2.booleanOrFalse
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import app.config2.PayHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.util.StringUtils
import toast.ToastHelper

internal class PayOrderCallback(
    private val activity: MediaDetailsActivity,
) : Callback<MediaPayResponse> {
    override fun onResponse(
        call: Call<MediaPayResponse>,
        response: Response<MediaPayResponse>,
    ) {
        activity.hideProgress()
        val body = response.body()
        // isSuccess goes through booleanOrFalse, so a null flag counts as failure.
        if (body == null || !body.isSuccess.booleanOrFalse() || body.data == null) {
            ToastHelper.error(
                MediaDetailsActivity.activityOf(activity),
                "生成订单失败!",
                Toast.LENGTH_LONG
            ).show()
        } else if (body.data?.payChannel == 1) {
            // 渠道 1：在后台线程支付，结果回到主线程处理
            activity.showLoading("")
            // payWithAlipay runs inside doAsync so it stays off the main thread; the progress and
            // toast work after it goes back through uiThread.
            doAsync {
                val result = PayHelper.payWithAlipay(
                    MediaDetailsActivity.activityOf(activity),
                    body.data?.orderStr
                )
                uiThread {
                    activity.hideProgress()
                    // Any non-null result counts as success here; null shows an error toast.
                    if (result != null) {
                        MediaDetailsActivity.showPaySuccess(activity)
                    } else {
                        ToastHelper.error(
                            MediaDetailsActivity.activityOf(activity),
                            "",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        } else if (body.data?.payChannel == 2) {
            // 渠道 2：发起失败时关闭加载框
            activity.showLoading("")
            // A null order string is turned into an empty one by orEmpty before it is passed.
            val status = PayHelper.payWithWeChat(MediaDetailsActivity.activityOf(activity), body.data?.orderStr.orEmpty())
            // When the start succeeds, the loading view is left showing; this callback does not
            // hide it afterwards.
            if (!status) {
                activity.hideProgress()
            }
        } else {
            ToastHelper.error(
                MediaDetailsActivity.activityOf(activity),
                "",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun onFailure(
        call: Call<MediaPayResponse>,
        t: Throwable,
    ) {
        activity.hideProgress()
        // The throwable's message is appended only when it is non-null and not blank; a null
        // message makes the comparison null == false, which is false, so only the base text shows.
        ToastHelper.error(
            MediaDetailsActivity.activityOf(activity),
            "生成订单失败" + if (t.message?.let { StringUtils.isBlank(it) } == false) "" + t.message else "",
            Toast.LENGTH_LONG
        ).show()
    }

}
