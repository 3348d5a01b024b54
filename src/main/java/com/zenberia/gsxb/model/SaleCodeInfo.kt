package com.zenberia.gsxb.model

import app.util2.numberOrZero
import app.util.StringUtils

/**
 * 折扣码信息
 */
class SaleCodeInfo {

    /**
     * 委托码名称
     */
    var name: String? = null

    /**
     * 委托码code
     */
    var code: String? = null

    /**
     * 有效期到
     */
    var expireDate: Int? = null

    /**
     * 折扣码是否有效
     */
    val isValid: Boolean
        get() =
            if (StringUtils.isEmpty(code ?: "")) false else expireDate.numberOrZero() == 0 ||
                        System.currentTimeMillis() <= expireDate.numberOrZero() * 1000L

}
