/*
 * Drives MediaDetailsActivity under Robolectric against a StubServer that is started once for the
 * class and stopped after it. Before each test, the server's settings are published, the API base
 * URL is read again and the application is started, so every screen built afterwards talks to that
 * server. The helpers open the screen from an Intent and hold until the episode list has rows.
 * They then read titles, texts and visibilities by view id and catch the intent a tap starts.
 * Tests that need an account log in first, and one test marks an order paid on the server before
 * opening the course.
 */
package com.zenberia.gsxb.ui.activity

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.config.AppConfigManager
import app.config.MediaPurchaseCache
import app.home.pageLists
import app.home.waitUntil
import com.jallarix.common.model.Result
import com.valvotix.logic.AccountManager
import com.valvotix.model.Account
import com.zenberia.gsxb.MyApplication
import com.zenberia.gsxb.R
import config.ApiConfig
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/**
 * Course details against the stub server: header and episodes, sort, the episode-tap rules and a
 * purchase that the billing stand-in leaves unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class MediaDetailsActivityTest {

    /**
     * Runs before every test, so each test starts from published settings, a freshly read base URL
     * and a started application.
     */
    @Before
    fun pointAtStubServer() {
        server.publishSettings()
        ApiConfig.refreshBaseUrl()
        MyApplication.startApplication()
    }

    /**
     * The same string serves as token and objectId; the server calls in these tests name the
     * account by that token.
     */
    private fun login(token: String) = AccountManager.login(Account().apply { this.token = token; objectId = token })

    private fun open(intent: Intent): MediaDetailsActivity {
        // setup() runs create, start and resume. The wait then holds until at least one episode
        // row is attached, so callers never read an empty list.
        val activity = Robolectric.buildActivity(MediaDetailsActivity::class.java, intent).setup().get()
        waitUntil { episodes(activity).childCount > 0 }
        return activity
    }

    /**
     * The course id goes in EXTRA_ID, the key the screen reads it from.
     */
    private fun open(id: String) =
        open(Intent(RuntimeEnvironment.getApplication(), MediaDetailsActivity::class.java).putExtra("EXTRA_ID", id))

    private fun episodes(activity: MediaDetailsActivity) = activity.findViewById<RecyclerView>(R.id.rvEpisodes)!!

    private fun titles(activity: MediaDetailsActivity): List<String> {
        val rv = episodes(activity)
        // childCount counts only attached rows, so this gives the rows laid out, in on-screen
        // order.
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvTitle)!!.text.toString() }
    }

    private fun text(activity: MediaDetailsActivity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    private fun visibility(activity: MediaDetailsActivity, id: Int) = activity.findViewById<View>(id)!!.visibility

    /**
     * Takes the next recorded started intent off the queue; returns null once the queue is empty.
     */
    private fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Picks an item of a dialog's choice list. */
    private fun clickItem(dialog: Dialog, position: Int) {
        // Searches the dialog's view tree depth-first for the first ListView. The !! fails the
        // test if there is none.
        fun find(v: View): ListView? = v as? ListView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(dialog.window!!.decorView)!!.performItemClick(null, position, position.toLong())
    }

    /** Taps the first episode; the class name of the screen it started, if any. */
    private fun tapFirstEpisode(activity: MediaDetailsActivity): String? {
        // Drains intents left by earlier taps, so the one read after the click belongs to this
        // tap. A tap that starts nothing gives null.
        while (nextStarted() != null) { }
        episodes(activity).getChildAt(0).performClick()
        return nextStarted()?.component?.className
    }

    @Test
    fun courseFromHomeShowsDetailsAndEpisodesAndSortReverses() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // pageLists is given the pager's first page, and the first list it returns is used.
        val level1 = pageLists(main.findViewById<ViewPager>(R.id.vMediaPager)!!.getChildAt(0))[0]
        waitUntil { level1.getDatas().isNotEmpty() }
        level1.recyclerView.getChildAt(0).performClick()
        // The tap must have started a screen. Its intent is reused below, so the extras come from
        // the home list.
        val intent = nextStarted()!!
        assertEquals(MediaDetailsActivity::class.java.name, intent.component!!.className)

        val activity = open(intent)
        assertEquals("红火箭分级阅读 RAZ A", text(activity, R.id.tvTitleZh))
        assertEquals("Red Rocket Readers RAZ A", text(activity, R.id.tvTitleEn))
        waitUntil { activity.findViewById<ViewGroup>(R.id.gllLevel1)!!.childCount > 0 }
        assertEquals(View.GONE, visibility(activity, R.id.rlPurchase))
        val ascending = titles(activity)
        assertEquals(3, ascending.size)

        // Choice 1 of the sort dialog must give exactly the reverse of the ascending titles read
        // before.
        activity.findViewById<View>(R.id.btnSort)!!.performClick()
        clickItem(ShadowAlertDialog.getLatestAlertDialog(), 1)
        assertEquals(ascending.reversed(), titles(activity))

        // the detail text opens the detail dialog; select mode counts the selected episodes
        activity.findViewById<View>(R.id.tvDetail)!!.performClick()
        activity.findViewById<View>(R.id.btnMediaDownload)!!.performClick()
        assertEquals(View.VISIBLE, visibility(activity, R.id.rlSelectMode))
        activity.findViewById<View>(R.id.btnSelectAll)!!.performClick()
        // startsWith, because more text follows the count; 3 matches the three rows read above.
        assertTrue(text(activity, R.id.tvSelectedCount).startsWith("3"))
        activity.findViewById<View>(R.id.btnDeselectAll)!!.performClick()
        assertEquals(View.GONE, visibility(activity, R.id.rlSelectMode))
    }

    @Test
    fun purchaseEndsUnpaidAndTheCourseStaysLocked() {
        // The account is logged in before the course is opened; its token names the buyer on the
        // server.
        login("token-buyer")
        val activity = open("m104")
        waitUntil { visibility(activity, R.id.rlPurchase) == View.VISIBLE }
        val price = MediaDetailsActivity.getResourceDetail(activity)!!.price
        // The price is in hundredths. For example, 1990 gives 1990 / 100 = 19.9, shown as "19.90".
        // The format uses the default locale.
        assertEquals(String.format("%.2f", price.toDouble() / 100), text(activity, R.id.tvPrice))

        activity.findViewById<View>(R.id.btnPurchase)!!.performClick()
        // Confirms the first dialog. Idling the main looper lets the payment dialog appear before
        // it is read as the latest one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val payDialog = ShadowAlertDialog.getLatestAlertDialog()
        val weixin = payDialog.findViewById<View>(R.id.lyWeixin)!!
        // lyWeixin is visible exactly when gsShowWeixinPay is true; a null defaultConfig counts as
        // false.
        assertEquals(AppConfigManager.defaultConfig?.gsShowWeixinPay == true, weixin.visibility == View.VISIBLE)
        payDialog.findViewById<View>(R.id.lyAlipay)!!.performClick()

        // The toast marks the end of the attempt. After it, the purchase bar must still show and
        // the purchased badge stay hidden.
        waitUntil { ShadowToast.getLatestToast() != null }
        assertEquals(View.VISIBLE, visibility(activity, R.id.rlPurchase))
        assertEquals(View.GONE, visibility(activity, R.id.ivPurchased))
        var purchased: Boolean? = null
        // purchased is read right after the call without waiting, so the answer must arrive during
        // it. onError leaves it null, and the !! then fails.
        MediaPurchaseCache.checkPurchased("m104", object : Result<Boolean> {
            override fun onResult(result: Boolean) { purchased = result }
            override fun onError(message: String?, error: Throwable?) {}
        })
        assertFalse(purchased!!)
    }

    @Test
    fun episodeTapPlaysFreeAndPurchasedCoursesOnly() {
        // a free course plays without an account
        assertEquals(PlayerActivity::class.java.name, tapFirstEpisode(open("m101")))
        // a VIP-only course leads a user without VIP to the VIP purchase
        assertEquals(BuyVipActivity::class.java.name, tapFirstEpisode(open("m105")))

        // From here on, the taps run with this account.
        login("token-rules")
        // a priced course not bought asks to buy it
        val unpaid = open("m106")
        waitUntil { visibility(unpaid, R.id.rlPurchase) == View.VISIBLE }
        // An unpaid priced course starts no screen and shows a dialog instead.
        assertEquals(null, tapFirstEpisode(unpaid))
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog())
        // a priced course with a paid order plays
        server.markPaid("token-rules", "m109")
        val paid = open("m109")
        waitUntil { visibility(paid, R.id.ivPurchased) == View.VISIBLE }
        assertEquals(PlayerActivity::class.java.name, tapFirstEpisode(paid))
    }

    companion object {
        /**
         * Shared by all tests of the class, including orders marked paid.
         */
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
