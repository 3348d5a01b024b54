/*
 * Request body carrying a code to exchange, where equality compares the code.
 */
package com.zenberia.gsxb.model

data class ExchangeRequest(var code: String)
