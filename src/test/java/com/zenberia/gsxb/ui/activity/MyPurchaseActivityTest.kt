package com.zenberia.gsxb.ui.activity

import android.view.View
import android.widget.TextView
import app.home.pageLists
import app.home.waitUntil
import com.valvotix.logic.AccountManager
import com.valvotix.model.Account
import com.zenberia.gsxb.MyApplication
import com.zenberia.gsxb.R
import config.ApiConfig
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
 * purchased.
 */
@RunWith(RobolectricTestRunner::class)
class MyPurchaseActivityTest {

    @Test
    fun paidOrderIsListedAndItsCourseShowsPurchased() {
        server.publishSettings()
        ApiConfig.refreshBaseUrl()
        MyApplication.startApplication()
        AccountManager.login(Account().apply { token = "token-orders"; objectId = "token-orders" })
        server.markPaid("m114")

        val activity = Robolectric.buildActivity(MyPurchaseActivity::class.java).setup().get()
        val list = pageLists(activity.window.decorView)[0]
        waitUntil { list.getDatas().isNotEmpty() }
        assertEquals(1, list.getDatas().size)
        val row = list.recyclerView.getChildAt(0)
        assertEquals("小小厨师", row.findViewById<TextView>(R.id.tvTitleZh)!!.text.toString())
        assertEquals("Little Chef", row.findViewById<TextView>(R.id.title_en)!!.text.toString())
        assertEquals("支付成功", row.findViewById<TextView>(R.id.order_status)!!.text.toString())

        row.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("m114", intent.getStringExtra("EXTRA_ID"))
        val details = Robolectric.buildActivity(MediaDetailsActivity::class.java, intent).setup().get()
        waitUntil { details.findViewById<View>(R.id.ivPurchased)!!.visibility == View.VISIBLE }
        assertEquals(View.GONE, details.findViewById<View>(R.id.rlPurchase)!!.visibility)
    }

    companion object {
        lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer.start(0)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }
}
