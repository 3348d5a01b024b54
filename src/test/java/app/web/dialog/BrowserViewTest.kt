/*
 * Builds a browser panel with both ViewOptions flags set and checks that its icon bitmaps are 72
 * px wide. It also checks that a back tap reaches the listener with the panel itself, and that
 * clearing a PageStack that holds the panel empties the stack and destroys its web view.
 */
package app.web.dialog

import android.graphics.drawable.BitmapDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrowserViewTest {
    @Test
    fun panelShowsItsIconsAndPassesTheBackTapOn() {
        val panel = BrowserView(RuntimeEnvironment.getApplication(), null, BrowserView.ViewOptions(true, true))
        assertEquals(72, (panel.backButton.drawable as BitmapDrawable).bitmap.width)
        assertEquals(72, (panel.refreshButton.drawable as BitmapDrawable).bitmap.width)

        var tapped: BrowserView? = null
        panel.setWebEventProxy(object : BrowserView.WebEventListener {
            override fun onBackClicked(browserView: BrowserView) {
                tapped = browserView
            }

            override fun onRefreshClicked(browserView: BrowserView) {}
        })
        panel.backButton.performClick()
        assertSame(panel, tapped)

        val pages = PageStack().apply { push(panel) }
        // The web view is read before clearAll, so the destroy check looks at the view the panel
        // held.
        val web = panel.webView
        pages.clearAll()
        assertTrue(pages.isEmpty && shadowOf(web).wasDestroyCalled())
    }
}
