/*
 * Tests file downloads started from WebviewActivity, with pages served on loopback. Each test
 * opens the activity through its start method and fires the web view's download listener as a link
 * tap would. It then drives the dialogs and pumps the main looper while the download runs
 * elsewhere. Type 1 pages ask first and save into the local download folder. Type 2 pages save
 * into the subtitles folder, unpack the archive including nested ones, and post an
 * EventSubTitleDownloaded on the default EventBus.
 */
package com.jallarix.common.ui.activity.webview

import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import app.storage.StoragePaths
import com.jallarix.common.model.EventSubTitleDownloaded
import com.zenberia.gsxb.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class WebDownloadTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Builds an in-memory zip with one entry per name and byte pair, in the order given.
     */
    private fun zip(vararg entries: Pair<String, ByteArray>): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { z ->
            entries.forEach { z.putNextEntry(ZipEntry(it.first)); z.write(it.second); z.closeEntry() }
        }
        return out.toByteArray()
    }

    private val subsZip = zip("lesson1.srt" to "1\n00:00:01,000 --> 00:00:02,000\nHello\n".toByteArray())

    /**
     * start only sends an intent. The shadow application captures it, and Robolectric then creates
     * and resumes the activity from that intent, so the activity reads the extras start set.
     */
    private fun openPage(url: String, webType: Int): WebviewActivity {
        WebviewActivity.start(app, url, "字幕", webType)
        val intent: Intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(WebviewActivity::class.java, intent).setup().get()
    }

    /** The platform web view under the page: wvWeb itself, or the one inside the X5 stand-in. */
    private fun platformWebView(activity: WebviewActivity): WebView =
        when (val v = activity.findViewById<View>(R.id.wvWeb)) {
            is WebView -> v
            else -> (v as FrameLayout).getChildAt(0) as WebView
        }

    /**
     * Fires the listener the activity registered, with an empty user agent, a Content-Disposition
     * naming the file and a length of 0.
     */
    private fun clickLink(activity: WebviewActivity, url: String, fileName: String) =
        shadowOf(platformWebView(activity)).downloadListener
            .onDownloadStart(url, "", "attachment; filename=\"$fileName\"", "application/zip", 0)

    @Test
    fun zipLinkDownloadsAfterConfirmation() {
        LoopbackPages(mapOf("/subs.zip" to ("application/zip" to subsZip))).use { pages ->
            val dest = File(StoragePaths.localDownloadDir, "subs.zip").apply { delete() }
            val activity = openPage(pages.url("/list.html"), 1)
            clickLink(activity, pages.url("/subs.zip"), "subs.zip")

            val confirm = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals("文件下载", shadowOf(confirm).title)
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // The download is done once the file exists and the success dialog has replaced the
            // confirmation.
            waitFor { dest.exists() && ShadowAlertDialog.getLatestAlertDialog() !== confirm }
            assertEquals(subsZip.size.toLong(), dest.length())
            assertEquals("文件下载成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        }
    }

    @Test
    fun encodedFileNameAfterThePlainOneNamesTheDownload() {
        LoopbackPages(mapOf("/subs3.zip" to ("application/zip" to subsZip))).use { pages ->
            val activity = openPage(pages.url("/list.html"), 1)
            shadowOf(platformWebView(activity)).downloadListener.onDownloadStart(pages.url("/subs3.zip"), "",
                "attachment; filename=\"subs3.zip\"; filename*=UTF-8''%E5%AD%97%E5%B9%95.zip", "application/zip", 0)

            // With both a plain filename and an encoded filename* present, the dialog shows the
            // name from the encoded one.
            assertEquals("字幕.zip，\n\n是否下载此文件？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        }
    }

    @Test
    fun cancelledConfirmationDownloadsNothing() {
        LoopbackPages(mapOf("/subs2.zip" to ("application/zip" to subsZip))).use { pages ->
            val dest = File(StoragePaths.localDownloadDir, "subs2.zip").apply { delete() }
            val activity = openPage(pages.url("/list.html"), 1)
            clickLink(activity, pages.url("/subs2.zip"), "subs2.zip")

            val confirm: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
            confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            // Runs the posted dismissal before the checks, since no download file may appear.
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(confirm.isShowing)
            assertFalse(dest.exists())
        }
    }

    class Received {
        var event: EventSubTitleDownloaded? = null

        @Subscribe
        fun on(e: EventSubTitleDownloaded) {
            event = e
        }
    }

    @Test
    fun subtitleSiteArchiveIsUnpackedWithTheOneInside() {
        val withInner = zip("lesson2.srt" to "2".toByteArray(), "more.zip" to zip("lesson3.srt" to "3".toByteArray()))
        LoopbackPages(mapOf("/pack.zip" to ("application/zip" to withInner))).use { pages ->
            File(StoragePaths.subtitlesDir, "pack.zip").delete()
            // Registered before the tap so the event cannot be missed, and unregistered in finally
            // so the default bus keeps no subscriber for later tests.
            val received = Received().also { EventBus.getDefault().register(it) }
            try {
                val activity = openPage(pages.url("/site.html"), 2)
                clickLink(activity, pages.url("/pack.zip"), "pack.zip")
                waitFor { received.event != null }

                // The archive unpacks into a folder named after it without .zip, and the event
                // lists only that folder. The inner more.zip becomes the folder more.
                val folder = File(StoragePaths.subtitlesDir, "pack")
                assertEquals(folder.absolutePath, received.event!!.folder)
                assertEquals(arrayListOf(folder.absolutePath), received.event!!.files)
                assertTrue(File(folder, "lesson2.srt").exists())
                assertTrue(File(folder, "more/lesson3.srt").exists())
            } finally {
                EventBus.getDefault().unregister(received)
            }
        }
    }
}
