/*
 * An order record holding the ordered media, a numeric status code and the order time;
 * getOrderStatusName turns the code into a Chinese label.
 */
package com.zenberia.gsxb.model

open class MediaOrderDto{
    /**
     * 订单状态 1=支付成功，2=支付失败，3=取消支付，4=部分退款，5=全额退款
     */
    fun getOrderStatusName(): String {
        // Codes 1 to 5 map to fixed labels; the default 0 and any other value show the
        // pending-payment label.
        return when (orderStatus) {
            1 -> "支付成功"
            2 -> "支付失败"
            3 -> "取消支付"
            4 -> "部分退款"
            5 -> "全额退款"
            else -> "待支付"
        }
    }

    var mediaInfo: MediaInfoSimpleDto? = null
    var orderStatus: Int = 0
    var orderTime: String? = null
}
