package com.zenberia.gsxb.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PayResultTest {
    @Test
    fun readsStatusMemoAndResultFromTheSdkMap() {
        val paid = PayResult(mapOf("resultStatus" to "9000", "memo" to "ok", "result" to "{\"trade_no\":\"1\"}"))
        assertEquals("9000", paid.resultStatus)
        assertEquals("ok", paid.memo)
        assertEquals("{\"trade_no\":\"1\"}", paid.result)

        val bare = PayResult(mapOf("resultStatus" to "6001"))
        assertEquals("6001", bare.resultStatus)
        assertNull(bare.memo)
        assertNull(bare.result)
    }
}
