/*
 * Account reply whose data holds the server's VIP state.
 */
package com.valvotix.model

open class AccountResponse : BaseResponseInfo() {
    var data: AccountVipStatus? = null
}

class AccountVipStatus {
    var vipState: VipState? = null
}
