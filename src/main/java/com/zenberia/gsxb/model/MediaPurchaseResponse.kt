/*
 * Purchase reply whose data flag stays null if the server omits it.
 */
package com.zenberia.gsxb.model

import com.valvotix.model.BaseResponseInfo

open class MediaPurchaseResponse : BaseResponseInfo() {

    var data: Boolean? = null
}
