package com.valvotix.model

open class VipProductResponse : BaseResponseInfo() {
    var data: List<VipProduct>? = null
}

/**
 * price and originalPrice are in yuan.
 */
class VipProduct {
    var id: Long = 0
    var name: String? = null
    var days: Int = 0
    var price: Double = 0.0
    var originalPrice: Double? = null
}
