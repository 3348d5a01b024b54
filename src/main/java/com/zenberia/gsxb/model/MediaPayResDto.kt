/*
 * A payment result holding the order number, a payment channel code and an order string.
 */
package com.zenberia.gsxb.model

class MediaPayResDto{
    var orderNo: String? = null
    var payChannel: Int = 0
    var orderStr: String? = null

}
