package com.valvotix.model

/**
 * VIP state as the server sends it. expireDate is in milliseconds; 0 means never VIP.
 */
class VipState {
    var vipType: Int? = null
    var expireDate: Long? = null
}
