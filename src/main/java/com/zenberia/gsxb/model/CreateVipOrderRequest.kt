/*
 * Request to create a VIP order, where payChannel defaults to 0.
 */
package com.zenberia.gsxb.model

data class CreateVipOrderRequest(var productId: Long, var payChannel: Int = 0)
