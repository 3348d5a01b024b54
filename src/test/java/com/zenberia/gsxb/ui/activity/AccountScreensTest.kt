/*
 * Runs the account screens under Robolectric against a StubServer started once for the class.
 * Before each test, the stub's settings are published, the API base URL refreshed, the application
 * started and any account logged out, so every test begins signed out against this server. Tests
 * that need a user call loginAs, which stores an account directly without the SMS flow. Dialogs
 * are found through ShadowAlertDialog, started screens through the shadow application's queue, and
 * slow answers through waitUntil.
 */
package com.zenberia.gsxb.ui.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import app.config.ApiClient
import app.config2.AppSettings
import app.home.MineFragment
import app.home.waitUntil
import app.storage.StoragePaths
import com.allen.library.SuperTextView
import com.jallarix.common.ui.activity.TextFileViewActivity
import com.jallarix.common.util.LogRecorder
import com.valvotix.jni.VipNative
import com.valvotix.logic.AccountManager
import com.valvotix.model.Account
import com.zenberia.gsxb.MyApplication
import com.zenberia.gsxb.R
import com.zenberia.gsxb.model.AppConfig
import config.ApiConfig
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import org.apache.commons.io.FileUtils
import java.io.File

/**
 * The account jobs against the stub server: login by the logged SMS code, the Mine tab, Buy VIP,
 * settings, shared logs, the developer screen and the update prompt.
 */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The base URL is refreshed only after the stub's settings are published, and the logout
     * clears any account left by an earlier test.
     */
    @Before
    fun startApp() {
        server.publishSettings()
        ApiConfig.refreshBaseUrl()
        MyApplication.startApplication()
        AccountManager.logout()
    }

    /**
     * Builds an account whose token and object id are made from the phone number and hands it to
     * AccountManager.login, bypassing the login screen.
     */
    private fun loginAs(phone: String) =
        AccountManager.login(Account().apply { token = "t-$phone"; objectId = "u-$phone"; mobilePhoneNumber = phone })

    /**
     * Takes the next intent from the shadow application's queue and loads its target class; it
     * throws a NullPointerException if nothing was started.
     */
    private fun nextStarted(): Class<*> = Class.forName(shadowOf(app).nextStartedActivity.component!!.className)

    private fun latestDialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    /**
     * Clicks the newest alert dialog's positive button, then runs the main looper so the click's
     * posted work is done before the test goes on.
     */
    private fun clickPositive() {
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first search from root that returns the first view of the given type, or null if there
     * is none; used to reach views inside dialogs that have no known id.
     */
    private fun <T : View> find(root: View, type: Class<T>): T? {
        if (type.isInstance(root)) return type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type)?.let { return it }
        return null
    }

    @Test
    fun loginByTheLoggedSmsCode() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val phone = login.findViewById<EditText>(R.id.etPhone)!!
        val code = login.findViewById<EditText>(R.id.etCode)!!
        val send = login.findViewById<TextView>(R.id.tvSendCode)!!
        phone.setText("13800138000")
        assertTrue(send.isEnabled)
        send.performClick()
        // After a send, the button shows a resend countdown starting at 60.
        assertEquals("重新发送（60）", send.text.toString())
        val logged = ShadowLog.getLogsForTag("LCSMS").last().msg
        // The code is taken from the last LCSMS log line: the regex keeps the six digits at its
        // end.
        code.setText(Regex("(\\d{6})$").find(logged)!!.value)

        // Without the agreement the code is not used.
        login.findViewById<View>(R.id.btnLogin)!!.performClick()
        assertEquals("请先阅读并同意隐私政策", ShadowToast.getTextOfLatestToast())
        assertNull(AccountManager.getAccount())

        login.findViewById<CompoundButton>(R.id.cbAgree)!!.isChecked = true
        login.findViewById<View>(R.id.btnLogin)!!.performClick()
        // The 11-digit number typed in is stored with the +86 prefix.
        assertEquals("+8613800138000", AccountManager.getAccount()!!.mobilePhoneNumber)
        // A new account asks for the VIP gift, which the stub server refuses; no profile yet.
        waitUntil { login.isFinishing }
        assertEquals(EditInfoActivity::class.java, nextStarted())
        assertFalse(VipNative.isVip(app))
    }

    @Test
    fun phoneAndWriteOffChecks() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val phone = login.findViewById<EditText>(R.id.etPhone)!!
        val send = login.findViewById<TextView>(R.id.tvSendCode)!!
        phone.setText("23800138000")
        assertFalse(send.isEnabled)
        assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast())

        AccountManager.addWrittenOffingPhoneAccount("+8613900139000")
        phone.setText("13900139000")
        val before = ShadowLog.getLogsForTag("LCSMS").size
        send.performClick()
        assertEquals("帐号注销中", ShadowToast.getTextOfLatestToast())
        assertEquals(before, ShadowLog.getLogsForTag("LCSMS").size)
    }

    @Test
    fun mineShowsTheAccountAndTheExchangeIsRefused() {
        loginAs("+8613800138000")
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        main.findViewById<View>(R.id.tabMine)!!.performClick()
        val mine = main.supportFragmentManager.findFragmentByTag("tab1") as MineFragment
        val root = mine.requireView()
        // The header masks the middle of the number: of the 14 characters in +8613800138000, the
        // first six and last three stay and five become asterisks.
        assertEquals("+86138*****000", root.findViewById<TextView>(R.id.tvAccount)!!.text.toString())
        assertEquals("", root.findViewById<TextView>(R.id.tvVipTitle)!!.text.toString())

        root.findViewById<View>(R.id.itemExchange)!!.performClick()
        clickPositive()
        assertEquals("", ShadowToast.getTextOfLatestToast())

        root.findViewById<View>(R.id.itemExchange)!!.performClick()
        // The second exchange dialog has an input field without a known id, so find locates it
        // inside the dialog's decor view.
        find(latestDialog().window!!.decorView, EditText::class.java)!!.setText("ABC123")
        clickPositive()
        waitUntil { ShadowToast.getTextOfLatestToast() == "兑换码无效或已使用" }
        assertFalse(VipNative.isVip(app))

        // Logged out, the header offers the login again.
        AccountManager.logout()
        assertEquals("", root.findViewById<TextView>(R.id.tvAccount)!!.text.toString())

        // Leaving the screen before the answer comes still shows it.
        loginAs("+8613800138000")
        root.findViewById<View>(R.id.itemExchange)!!.performClick()
        find(latestDialog().window!!.decorView, EditText::class.java)!!.setText("ABC124")
        // The toast record is reset so the later wait can only match a toast shown after the
        // screen is destroyed.
        ShadowToast.reset()
        clickPositive()
        screen.pause().stop().destroy()
        waitUntil { ShadowToast.getTextOfLatestToast() == "兑换码无效或已使用" }
    }

    @Test
    fun buyVipEndsUnpaid() {
        loginAs("+8613800138000")
        val buy = Robolectric.buildActivity(BuyVipActivity::class.java).setup().get()
        val products = buy.findViewById<LinearLayout>(R.id.llProducts)!!
        // The products arrive asynchronously from the stub; two rows are expected.
        waitUntil { products.childCount == 2 }
        assertEquals("月卡会员（31天）", (products.getChildAt(0) as SuperTextView).leftTextView.text.toString())

        products.getChildAt(0).performClick()
        val channels = find(latestDialog().window!!.decorView, ListView::class.java)!!
        // Picks the first payment channel; the payment is expected to end unfinished, with no VIP
        // granted.
        channels.performItemClick(null, 0, 0)
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付未完成" }
        assertFalse(VipNative.isVip(app))
        assertEquals("您还不是VIP会员", buy.findViewById<TextView>(R.id.tvVipState)!!.text.toString())
    }

    @Test
    fun settingsCacheVersionAndLogout() {
        loginAs("+8613800138000")
        val cacheDir = File(StoragePaths.externalDir).apply { mkdirs() }
        File(cacheDir, "cached.bin").writeBytes(ByteArray(4096))
        // The expected label is computed with Commons IO from the directory's real size; if the
        // 4096-byte file is its only content, that gives 4 KB.
        val size = FileUtils.byteCountToDisplaySize(FileUtils.sizeOfDirectory(cacheDir))
        val set = Robolectric.buildActivity(SetActivity::class.java).setup().get()
        val cache = set.findViewById<SuperTextView>(R.id.stvCacheClear)!!
        waitUntil { cache.rightTextView.text.toString() == size }
        cache.performClick()
        // After clearing, an empty directory is shown as 0 bytes.
        waitUntil { cache.rightTextView.text.toString() == "0 bytes" }

        val version = set.findViewById<View>(R.id.tvVersion)!!
        // Six taps on the version label open the developer screen.
        repeat(6) { version.performClick() }
        assertEquals(DeveloperActivity::class.java, nextStarted())

        val login = set.findViewById<SuperTextView>(R.id.stvLogin)!!
        // While logged in, the button reads as logout; after logging out it changes to the login
        // label and the account is gone.
        assertEquals("退出登录", login.centerTextView.text.toString())
        login.performClick()
        waitUntil { login.centerTextView.text.toString() == "登录" }
        assertNull(AccountManager.getAccount())
    }

    @Test
    fun sharedLogOpensAsText() {
        File(LogRecorder.logDir).mkdirs()
        LogRecorder.writeLog("Common", "hello log")
        val set = Robolectric.buildActivity(SetActivity::class.java).setup().get()
        set.findViewById<View>(R.id.stvFileShare)!!.performClick()
        val intent = shadowOf(app).nextStartedActivity
        val list = Robolectric.buildActivity(FileListShareActivity::class.java, intent).setup().get()
        // The first row is the log file just written. Tapping it opens a dialog whose first
        // SuperTextView opens the file in the text viewer.
        list.binding.list.getChildAt(0).performClick()
        find(latestDialog().window!!.decorView, SuperTextView::class.java)!!.performClick()
        val text = Robolectric.buildActivity(TextFileViewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val content = text.findViewById<TextView>(R.id.tvContent)!!
        waitUntil { content.text.contains("hello log") }
    }

    @Test
    fun developerSwitchesRunTheirOwnHandlers() {
        // Both switches start off, so each change comes from the switch tapped; the second switch
        // must change only the Stps flag.
        AppSettings.setTestEnvironment(false)
        AppSettings.setStps(false)
        val dev = Robolectric.buildActivity(DeveloperActivity::class.java).setup().get()
        dev.findViewById<CompoundButton>(R.id.secondSwitch)!!.isChecked = true
        assertTrue(AppSettings.isStps())
        assertFalse(AppSettings.isTestEnvironment())
        dev.findViewById<CompoundButton>(R.id.firstSwitch)!!.isChecked = true
        assertTrue(AppSettings.isTestEnvironment())
        // the next request goes to the test base
        val levels = ApiClient.gsService.getMediaLevels(System.currentTimeMillis()).execute()
        assertTrue(levels.raw().request.url.toString().startsWith(server.testBaseUrl))
        // Switched back so later tests use the normal base URL.
        AppSettings.setTestEnvironment(false)
    }

    @Test
    fun aNewerVersionInTheConfigShowsTheUpdatePrompt() {
        Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The config's android field holds upgradeInfo with latestVersion 9.9.9, which the test
        // takes to be higher than the app's version. Setting it makes the running MainActivity
        // show the upgrade dialog, and the config is cleared afterwards so other tests see none.
        AppSettings.setGsAppConfig(AppConfig().apply {
            android = "{\"upgradeInfo\": {\"latestVersion\": \"9.9.9\", \"upgradeChangeInfo\": \"新功能\", \"apkDownloadUrl\": \"\"}}"
        })
        val dialog = latestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("升级提醒", dialog.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        AppSettings.setGsAppConfig(null)
    }

    companion object {
        lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // One server serves the whole class; stopServer stops it after the last test.
            server = StubServer.start(0)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }
}
