package com.valvotix.model

import com.zenberia.gsxb.model.MediaPayResDto

/**
 * The VIP order: data.orderStr is handed to the payment SDK of data.payChannel.
 */
open class VipPayResponse : BaseResponseInfo() {
    var data: MediaPayResDto? = null
}
