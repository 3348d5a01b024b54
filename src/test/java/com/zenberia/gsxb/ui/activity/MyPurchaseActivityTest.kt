/*
 * Checks MyPurchaseActivity under Robolectric against StubServer. The first test publishes
 * settings, reads the base URL again, starts the application, logs in and marks one order paid. It
 * then reads the list that pageLists finds in the window and follows a row's intent into
 * MediaDetailsActivity. Last, it switches accounts and expects an empty list and an unpaid course.
 * The second test reads the base URL while a second server is up, then stops that server, so the
 * load fails.
 */
package com.zenberia.gsxb.ui.activity

import android.view.View
import android.widget.TextView
import app.config.MediaPurchaseCache
import app.home.pageLists
import app.home.waitUntil
import com.jallarix.common.model.Result
import com.valvotix.logic.AccountManager
import com.valvotix.model.Account
import com.zenberia.gsxb.MyApplication
import com.zenberia.gsxb.R
import config.ApiConfig
import `in`.srain.cube.views.ptr.PtrFrameLayout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * My purchases lists the paid orders of the stub server; a row opens its course, which shows as
 * purchased. Another account sees neither the order nor the purchase.
 */
@RunWith(RobolectricTestRunner::class)
class MyPurchaseActivityTest {

    @Test
    fun paidOrderIsListedAndItsCourseShowsPurchasedForItsAccountOnly() {
        // Same order as the details tests: settings, base URL, then application start, before any
        // screen is built.
        server.publishSettings()
        ApiConfig.refreshBaseUrl()
        MyApplication.startApplication()
        AccountManager.login(Account().apply { token = "token-orders"; objectId = "token-orders" })
        // The paid order belongs to token-orders only; the checks after the account switch depend
        // on that.
        server.markPaid("token-orders", "m114")

        val activity = Robolectric.buildActivity(MyPurchaseActivity::class.java).setup().get()
        val list = pageLists(activity.window.decorView)[0]
        waitUntil { list.getDatas().isNotEmpty() }
        // Exactly one row is expected: the only order this test marks paid.
        assertEquals(1, list.getDatas().size)
        val row = list.recyclerView.getChildAt(0)
        assertEquals("小小厨师", row.findViewById<TextView>(R.id.tvTitleZh)!!.text.toString())
        assertEquals("Little Chef", row.findViewById<TextView>(R.id.title_en)!!.text.toString())
        assertEquals("支付成功", row.findViewById<TextView>(R.id.order_status)!!.text.toString())

        row.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The row passes the course id under EXTRA_ID, the key the details screen reads.
        assertEquals("m114", intent.getStringExtra("EXTRA_ID"))
        val details = Robolectric.buildActivity(MediaDetailsActivity::class.java, intent).setup().get()
        // For a course this account paid for, the badge shows and the purchase bar is gone.
        waitUntil { details.findViewById<View>(R.id.ivPurchased)!!.visibility == View.VISIBLE }
        assertEquals(View.GONE, details.findViewById<View>(R.id.rlPurchase)!!.visibility)

        // Switches accounts without logging out; both the list and the cache must follow the new
        // token.
        AccountManager.login(Account().apply { token = "token-other"; objectId = "token-other" })
        val others = Robolectric.buildActivity(MyPurchaseActivity::class.java).setup().get()
        // With ?. and toString(), a missing view gives the text "null", so the wait keeps polling
        // until the empty message appears.
        waitUntil { others.findViewById<TextView>(R.id.tv_message)?.text.toString() == "暂时没有数据" }
        var purchased: Boolean? = null
        MediaPurchaseCache.checkPurchased("m114", object : Result<Boolean> {
            override fun onResult(result: Boolean) { purchased = result }
            override fun onError(message: String?, error: Throwable?) {}
        })
        // Here the answer is awaited, so a reply that arrives later still counts.
        waitUntil { purchased != null }
        assertFalse(purchased!!)
    }

    @Test
    fun failedLoadEndsTheRefreshAndShowsTheError() {
        // refreshBaseUrl runs while this server is up; stopping it right after leaves requests
        // failing to connect.
        val down = StubServer.start(0)
        ApiConfig.refreshBaseUrl()
        down.stop()

        val activity = Robolectric.buildActivity(MyPurchaseActivity::class.java).setup().get()
        val list = pageLists(activity.window.decorView)[0]
        val ptr = list.findViewById<PtrFrameLayout>(R.id.ptrFrame)!!
        // A failed load must still end the pull-to-refresh, then hide the progress bar and show
        // the connection error.
        waitUntil { !ptr.isRefreshing }
        assertEquals(View.GONE, list.findViewById<View>(R.id.progress_bar)!!.visibility)
        assertTrue(list.findViewById<TextView>(R.id.tv_message)!!.text.startsWith("Failed to connect"))
    }

    companion object {
        lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Port 0 lets the server pick any free port.
            server = StubServer.start(0)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }
}
