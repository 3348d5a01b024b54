/*
 * Discount-code check reply; data holds the code info or null.
 */
package com.zenberia.gsxb.model

import com.valvotix.model.BaseResponseInfo

/**
 * 折扣码验证返回值
 */
open class SaleCodeResponse: BaseResponseInfo() {
    var data: SaleCodeInfo? = null
}
