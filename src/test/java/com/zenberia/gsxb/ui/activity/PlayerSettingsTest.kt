/*
 * Drives the player-settings screens under Robolectric and checks that each choice is stored and
 * that the settings rows show it afterwards. Each test first seeds AppSettings with a known value.
 * It then acts through the views and reads the result back through the raw PreferenceUtils key, so
 * a renamed key or a changed default makes the test fail. Child screens are built from the intent
 * their parent started. The main looper is idled after a screen closes, so posted work such as the
 * row refresh runs before the asserts.
 */
package com.zenberia.gsxb.ui.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import app.config2.AppSettings
import app.util.PreferenceUtils
import com.allen.library.SuperTextView
import com.zenberia.gsxb.R
import com.zenberia.gsxb.ui.view.BaseSelectView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.util.TreeSet

@RunWith(RobolectricTestRunner::class)
class PlayerSettingsTest {
    /**
     * Taps the text view inside the child at the given position of the select view; the !! makes
     * the test fail at once if that child has no R.id.tv_text.
     */
    private fun clickRow(select: BaseSelectView, position: Int) =
        select.getChildAt(position).findViewById<SuperTextView>(R.id.tv_text)!!.performClick()

    @Test
    fun choicesAreKeptAndTheRowsFollowThem() {
        // Size index 1 makes the row's label known before anything is picked, and the switch
        // starts off so a stored true can only come from the tap below.
        AppSettings.setSubtitleTextSizeIndex(1)
        AppSettings.setSoundKeyDoubleClickNextSub(false)
        // Settings → Player settings
        val app = RuntimeEnvironment.getApplication()
        // Player settings are reached by tapping their row on SetActivity, and the intent that tap
        // started is then used to build the screen.
        Robolectric.buildActivity(SetActivity::class.java).setup().get().findViewById<SuperTextView>(R.id.stvPlayerSet)!!.performClick()
        val settings = Robolectric.buildActivity(PlayerSetActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val screen = settings.get()
        assertEquals("适中", screen.binding.itemTen.rightTextView.text.toString())

        // The volume-key switch is stored at once.
        screen.binding.itemSix.switchIsChecked = true
        // Reading with a default of false means a true here can only have been written by the
        // switch.
        assertTrue(PreferenceUtils.getBoolean2("SoundKeyDoubleClickNextSub", false))
        // The row the player reads when it is left: its label says so.
        assertEquals("离开播放页时暂停播放", screen.binding.itemEight.leftTextView.text.toString())
        screen.binding.itemEight.switchIsChecked = true
        assertTrue(AppSettings.isSwitchUpstagePausePlayback())

        // Text size: one of four, stored when its screen closes; the row refreshes by its event.
        screen.binding.itemTen.performClick()
        val sizes = Robolectric.buildActivity(SubtitleTextSizeSetActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // Row 3 is the last of the four sizes, which moves the index from the seeded 1 to 3.
        clickRow(sizes.get().findViewById<BaseSelectView>(R.id.selectView)!!, 3)
        sizes.pause().stop().destroy()
        // Idling after the screen is destroyed lets the stored value and the row's refresh land
        // before either is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, PreferenceUtils.getInt2("SubtitleTextSizeIndex", 1))
        assertEquals("最大", screen.binding.itemTen.rightTextView.text.toString())
        settings.pause().stop().destroy()
    }

    @Test
    fun loopCountOfOneIsRefusedAndZeroMeansUnlimited() {
        // 10 is seeded so a refused entry can be seen leaving it in place.
        AppSettings.setSingleLoopRepeatNum(10)
        val settings = Robolectric.buildActivity(PlayerSetActivity::class.java).setup()
        val screen = settings.get()
        fun enter(text: String) {
            screen.binding.itemFive.performClick()
            // A fresh dialog is opened for each entry, and the latest one shown is the one typed
            // into.
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            dialog.findViewById<EditText>(R.id.etNum)!!.setText(text)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // The looper is idled so the toast and the row update posted by the confirm have run
            // before the asserts.
            shadowOf(Looper.getMainLooper()).idle()
        }
        enter("1")
        assertEquals("重复次数不能为1", ShadowToast.getTextOfLatestToast())
        assertEquals(10, AppSettings.getSingleLoopRepeatNum())
        enter("0")
        // The key is spelled SingleLoopRepetNum, and the default of 10 differs from the expected
        // 0, so the 0 must have been written.
        assertEquals(0, PreferenceUtils.getInt2("SingleLoopRepetNum", 10))
        assertEquals("无限", screen.binding.itemFive.rightTextView.text.toString())
        settings.pause().stop().destroy()
    }

    @Test
    fun atLeastTwoLineModesStayShown() {
        // All four modes start shown, so only two deselections can pass before the floor of two is
        // reached.
        AppSettings.setSubtitleLineVisibleConfig(TreeSet(listOf(0, 1, 2, 3)))
        val lines = Robolectric.buildActivity(SubtitleLineVisibleSetActivity::class.java).setup()
        val select = lines.get().findViewById<BaseSelectView>(R.id.selectView)!!
        clickRow(select, 0)
        clickRow(select, 1)
        // The first two clicks take the set from {0,1,2,3} down to {2,3}; this third click is
        // refused, which leaves 2 in place.
        clickRow(select, 2)
        assertEquals("最少保留2个选项", ShadowToast.getTextOfLatestToast())
        lines.pause().stop().destroy()
        // The set is read after the screen is destroyed, so it is the value left once the screen
        // has closed.
        assertEquals(TreeSet(listOf(2, 3)), AppSettings.getSubtitleLineVisibleConfig())
        // The stored string is compared with its whitespace removed, so only the numbers and their
        // order count.
        assertEquals("[2,3]", PreferenceUtils.getString2("SubtitleLineVisibleConfig", null).filterNot { it.isWhitespace() })
    }
}
