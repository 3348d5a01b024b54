/*
 * Request body carrying a sale code to bind to the account.
 */
package com.zenberia.gsxb.model

data class BindSaleCodeRequest(var saleCode: String)
