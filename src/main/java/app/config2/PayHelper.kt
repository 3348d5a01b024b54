/*
 * Starts payments through the Alipay and WeChat SDKs. payWithAlipay hands an order string to
 * PayTask and returns the parsed result only on one success status. payWithWeChat parses a
 * URL-style order into a WeChat PayReq and sends it if WeChat is installed and new enough. If not,
 * it shows a toast instead.
 */
package app.config2

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import toast.ToastHelper
import app.util.ContextHolder
import app.util.UrlParams
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zenberia.gsxb.model.PayResult

object PayHelper {

    /**
     * 支付宝支付
     * @param activity 上下文
     * @param aliPayOrder 支付宝订单信息
     * @return PayResult? 支付成功时的支付结果，否则为 null
     */
    fun payWithAlipay(activity: Activity?, aliPayOrder: String?): PayResult? {
        // payV2 is given the order string as is and returns the result as a string. An empty
        // result skips parsing and returns null.
        val payTask = PayTask(activity)
        val result = payTask.payV2(aliPayOrder, true)
        if (result.isNotEmpty()) {
            val payResult = PayResult(result)
            val resultStatus = payResult.resultStatus
            when {
                // Only a resultStatus equal to "9000" returns the parsed result; every other
                // status falls through to null.
                TextUtils.equals(resultStatus, "9000") -> {
                    return payResult
                }

                TextUtils.equals(resultStatus, "8000") -> {
                    // 支付结果确认中
                    if (TextUtils.isEmpty(payResult.memo)) {
                        "支付结果确认中"
                    } else {
                        payResult.memo
                    }
                }

                else -> {
                    // 支付失败
                    if (TextUtils.isEmpty(payResult.memo)) {
                        "支付失败"
                    } else {
                        payResult.memo
                    }
                }
            }
        }
        return null
    }

    /**
     * 微信支付
     * @param context 上下文
     * @param order 订单参数
     * @return boolean 是否已发起支付请求
     */
    fun payWithWeChat(context: Context, order: String): Boolean {
        // The API object is created from the ContextHolder context, not from the context argument,
        // which is used only for the toast.
        val wxapi = WXAPIFactory.createWXAPI(ContextHolder.getContext(), null)
        wxapi.registerApp("YOUR_WECHAT_APP_ID")

        val params = UrlParams.parseParams(order)
        // Both this version check and the installed check must pass before any request is sent.
        val isPayOk = wxapi.getWXAppSupportAPI() >= 570425345 // 判断手机是否支持微信支付

        // 判断是否安装微信和判断是否支持微信支付
        if (wxapi.isWXAppInstalled && isPayOk) {
            val payReq = PayReq()
            payReq.apply {
                // The lowercase key is used when present and the camelCase key otherwise. For
                // example, "appid=a" or "appId=a" both set appId to "a", and if neither key is
                // present the field is null.
                appId = params[if (!params.containsKey("appid")) "appId" else "appid"]
                partnerId =
                    params[if (!params.containsKey("partnerid")) "partnerId" else "partnerid"]
                prepayId =
                    params[if (!params.containsKey("prepayid")) "prepayId" else "prepayid"]
                nonceStr =
                    params[if (!params.containsKey("noncestr")) "nonceStr" else "noncestr"]
                timeStamp =
                    params[if (!params.containsKey("timestamp")) "timeStamp" else "timestamp"]
                sign = params["sign"]
                packageValue = "Sign=WXPay"
            }
            wxapi.sendReq(payReq)
            // true means only that sendReq was called, not that the payment went through.
            return true
        } else {
            ToastHelper.makeText(
                context, "请安装或升级微信app",
                1
            ).show()
            return false
        }
    }
}
