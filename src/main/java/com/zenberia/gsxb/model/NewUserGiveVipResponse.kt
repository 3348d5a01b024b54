/*
 * Reply to a new-user VIP gift, with the GiveVipResult in data.
 */
package com.zenberia.gsxb.model

import com.valvotix.model.BaseResponseInfo

open class NewUserGiveVipResponse : BaseResponseInfo() {

    var data: GiveVipResult? = null

}
