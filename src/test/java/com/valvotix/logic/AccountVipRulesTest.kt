/*
 * Logs in a test account before each test, then sets VIP records through VipManager and reads the
 * result back through VipNative. It also drives a MultiClickDetector against the Robolectric clock
 * to show how a pause between taps affects the count.
 */
package com.valvotix.logic

import app.subtitle3.MultiClickDetector
import app.util.ContextHolder
import com.valvotix.jni.VipNative
import com.valvotix.model.Account
import com.valvotix.model.VipState
import com.valvotix.model.VipUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * The rules the account jobs rest on: VIP expiry against now (expired, valid, permanent, another
 * account's VIP) and the six-tap detector of the version row.
 */
@RunWith(RobolectricTestRunner::class)
class AccountVipRulesTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun loggedIn() {
        ContextHolder.init(context)
        AccountManager.login(Account().apply { token = "t1"; objectId = "u1"; mobilePhoneNumber = "+8613800000000" })
    }

    /**
     * Each VIP record carries a token. The record counts for the account only when it matches the
     * logged-in token, t1 by default.
     */
    private fun vipUntil(expireDate: Long, token: String = "t1") {
        VipManager.setVipInfo(VipUser(VipState().apply { this.expireDate = expireDate }, token))
    }

    @Test
    fun vipExpiry() {
        val now = System.currentTimeMillis()
        vipUntil(now - 60_000)
        assertFalse(VipNative.isVip(context))
        // An expired VIP is not VIP, yet its expire date is still reported.
        assertEquals(now - 60_000, VipNative.getVipExpireDate(context))

        vipUntil(now + 86_400_000)
        assertTrue(VipNative.isVip(context))
        // A day ahead is valid but not permanent, while the fixed far value below counts as
        // permanent.
        assertFalse(VipNative.isVipValidPermanently(context, VipNative.getVipExpireDate(context)))

        vipUntil(4102444800000L)
        assertTrue(VipNative.isVip(context))
        assertTrue(VipNative.isVipValidPermanently(context, VipNative.getVipExpireDate(context)))

        // A record with another token is not VIP, and neither is any record once the account has
        // logged out.
        vipUntil(now + 86_400_000, token = "other")
        assertFalse(VipNative.isVip(context))
        AccountManager.logout()
        vipUntil(now + 86_400_000)
        assertFalse(VipNative.isVip(context))
    }

    @Test
    fun sixQuickTapsReachTheThreshold() {
        var reached = 0
        val detector = object : MultiClickDetector(6) {
            override fun onThreshold() {
                reached++
            }
        }
        // Five taps 200 ms apart stay below six. After a 1500 ms pause the count starts over, so
        // five more taps still fall short, and the sixth tap of the new run calls onThreshold
        // once.
        repeat(5) { detector.onClick(); ShadowSystemClock.advanceBy(Duration.ofMillis(200)) }
        assertEquals(0, reached)
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500))
        repeat(5) { detector.onClick(); ShadowSystemClock.advanceBy(Duration.ofMillis(200)) }
        assertEquals(0, reached)
        detector.onClick()
        assertEquals(1, reached)
    }
}
