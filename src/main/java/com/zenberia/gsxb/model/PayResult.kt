package com.zenberia.gsxb.model

/**
 * The Alipay result map: resultStatus ("9000" paid), memo and result.
 */
class PayResult(rawResult: Map<String, String>) {
    val resultStatus: String? = rawResult["resultStatus"]
    val result: String? = rawResult["result"]
    val memo: String? = rawResult["memo"]
}
