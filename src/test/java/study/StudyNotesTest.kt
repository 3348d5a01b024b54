/*
 * Drives the subtitle note screens and the subtitle editor over three frames saved under one uri
 * before each test. The note list shows two SubTitleNoteList views, all lines first and noted
 * lines second; notes written in EditNoteActivity or stored through SubTitleFrameDao appear in the
 * second. MyNotesActivity, reached from the main screen, opens the note list on its noted tab, and
 * in select mode a tapped line is posted as EventSubTitleItemClicked, which this class collects
 * while registered. The editor tests play a line through the app's player and check split, merge,
 * 100 ms nudges, a global shift and saving back to the store.
 */
package study

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import app.subtitle.index.SubTitleFrameDao
import com.jallarix.common.R
import com.jallarix.common.model.EventSubTitleItemClicked
import com.jallarix.common.model.SubTitleFrame
import com.jallarix.common.ui.activity.note.EditNoteActivity
import com.jallarix.common.ui.activity.note.MyNotesActivity
import com.jallarix.common.ui.activity.subtitle.SubTitleDetailActivity
import com.jallarix.common.ui.activity.subtitle.SubTitleNoteListActivity
import com.jallarix.common.ui.activity.subtitle.SubtitleEditListActivity
import com.jallarix.common.ui.view.SubTitleNoteList
import com.jallarix.common.ui.view.ruleview.RuleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import android.content.DialogInterface
import com.zenberia.gsxb.MyApplication
import stubserver.StubServer

/** Notes of a subtitle (note list, note editor, my notes, all lines) and the subtitle editor. */
@RunWith(RobolectricTestRunner::class)
class StudyNotesTest {
    // Not a file, so the editor saves into the store.
    private val uri = "/study/notes-test.srt"
    /**
     * Events from taps in select mode, collected only between register and unregister.
     */
    private val picked = ArrayList<EventSubTitleItemClicked>()

    @Subscribe
    fun onEvent(event: EventSubTitleItemClicked) {
        picked.add(event)
    }

    @Before
    fun saveFrames() {
        openStudyStore()
        SubTitleFrameDao.delete(uri)
        // Times in ms are 1000–3000, 4000–7000 and 7500–10000, each with an English and a Chinese
        // line; later assertions trace these numbers.
        SubTitleFrameDao.saveFrames(uri, listOf(
            frame(1000, 3000, "Hello! Good morning.", "你好！早上好。"),
            frame(4000, 7000, "This is my family.", "这是我的家人。"),
            frame(7500, 10000, "I can read a book with my friend.", "我能和朋友一起读书。")))
    }

    private fun intentOf(cls: Class<out Activity>) = Intent(RuntimeEnvironment.getApplication(), cls).putExtra("Uri", uri)

    private fun SubTitleNoteListActivity.lists() = window.decorView.viewsOf<SubTitleNoteList>()

    @Test
    fun noteListSearchesAndANoteSavedFromTheEditorReachesTheNotedTab() {
        val list = Robolectric.buildActivity(SubTitleNoteListActivity::class.java,
            intentOf(SubTitleNoteListActivity::class.java).putExtra("Title", "Sample")).setup().get()
        // The first list holds all three lines; the second, for noted lines, starts empty.
        waitFor("frames") { list.lists()[0].adapter!!.itemCount == 3 }
        assertEquals(0, list.lists()[1].adapter!!.itemCount)

        val search = list.window.decorView.viewsOf<SearchView>().single()
        // Searching filters the all-lines list to the one line containing family; an empty query
        // restores all three.
        search.setQuery("family", false)
        assertEquals(1, list.lists()[0].adapter!!.itemCount)
        search.setQuery("", false)
        assertEquals(3, list.lists()[0].adapter!!.itemCount)

        // Tapping a line opens the note editor for it.
        list.lists()[0].clickText("This is my family.")
        val started = shadowOf(list).nextStartedActivity
        assertEquals(EditNoteActivity::class.java.name, started.component!!.className)

        val editor = Robolectric.buildActivity(EditNoteActivity::class.java, started).setup().get()
        assertTrue(editor.window.decorView.texts().any { it.contains("This is my family.") })
        editor.window.decorView.viewsOf<EditText>().single().setText("my family")
        editor.onOptionsItemSelected(RoboMenuItem(R.id.action_save))
        // The editor finishes once the note is saved.
        waitFor("note saved") { editor.isFinishing }

        // The note lands on frame 1, the family line.
        assertEquals("my family", SubTitleFrameDao.query(uri)[1].note)
        // The list that is still open updates its noted tab to that one line.
        waitFor("noted tab") { list.lists()[1].adapter!!.itemCount == 1 }
        assertTrue(list.lists()[1].viewsOf<android.widget.TextView>().any { it.text.toString() == "my family" })
    }

    @Test
    fun myNotesOpensTheNotedFileAndSelectModeReturnsTheLine() {
        val noted = SubTitleFrameDao.query(uri)[2].apply { note = "book" }
        // Frame 2 gets a note, so it is the only noted line for MyNotesActivity to find.
        SubTitleFrameDao.update(noted, true)

        // Mine → 我的笔记
        val server = StubServer.start(0)
        // StubServer answers the main screen's startup requests; publishing settings and
        // refreshing the base url point the app at it before MainActivity is set up.
        val main = try {
            server.publishSettings()
            config.ApiConfig.refreshBaseUrl()
            Robolectric.buildActivity(com.zenberia.gsxb.ui.activity.MainActivity::class.java).setup().get().apply {
                findViewById<android.view.View>(com.zenberia.gsxb.R.id.tabMine)!!.performClick()
                idle()
                window.decorView.clickText("我的笔记")
            }
        } finally {
            server.stop()
        }
        val notes = Robolectric.buildActivity(MyNotesActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitFor("notes") { notes.getItemCount2() == 1 }
        // One file with one note.
        assertTrue(notes.binding.list.texts().contains("1 notes"))
        // The entry shows the uri's file name without directory or extension.
        notes.binding.list.clickText("notes-test")
        val opened = shadowOf(notes).nextStartedActivity
        assertEquals(SubTitleNoteListActivity::class.java.name, opened.component!!.className)
        // TabIndex 1 opens the list on its noted tab.
        assertEquals(1, opened.getIntExtra("TabIndex", 0))

        EventBus.getDefault().register(this)
        try {
            // With OnlySelect, tapping a line posts the event and closes the screen instead of
            // opening the editor.
            val select = Robolectric.buildActivity(SubTitleNoteListActivity::class.java,
                opened.putExtra("OnlySelect", true)).setup().get()
            waitFor("noted line") { select.lists()[1].adapter!!.itemCount == 1 }
            select.lists()[1].clickText("I can read a book with my friend.")
            assertEquals(listOf(uri), picked.map { it.subtitleUri })
            // The picked frame is the one starting at 7500, the noted line.
            assertEquals(7500, picked[0].frame.startTime)
            assertTrue(select.isFinishing)
        } finally {
            EventBus.getDefault().unregister(this)
        }

        // In select mode, confirming returns RESULT_OK with the uri as SelectedUrl.
        val detail = Robolectric.buildActivity(SubTitleDetailActivity::class.java,
            intentOf(SubTitleDetailActivity::class.java).putExtra(SubTitleDetailActivity.EXTRA_IS_SELECT, true)).setup().get()
        waitFor("all lines") { detail.binding.subTitleList.adapter!!.itemCount == 3 }
        detail.onOptionsItemSelected(RoboMenuItem(R.id.action_confirm))
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
        assertEquals(uri, shadowOf(detail).resultIntent.getStringExtra("SelectedUrl"))
    }

    @Test
    fun editorPlaysALineThroughThePlayerTheAppSetsAtStart() {
        val server = StubServer.start(0)
        try {
            // The player the editor uses is set up when the application starts, so this runs
            // before the screen is built.
            MyApplication.startApplication()
            // MediaUri points at an audio file on StubServer, so each row can play its line.
            val editor = Robolectric.buildActivity(SubtitleEditListActivity::class.java, intentOf(SubtitleEditListActivity::class.java)
                .putExtra("MediaUri", server.rootUrl + "files/sample.mp3")).setup().get()
            waitFor("rows") { editor.getItemCount2() == 3 }
            val play = editor.binding.list.getChildAt(0).findViewById<android.view.View>(R.id.btnPlay)!!
            assertTrue(play.isEnabled)
            // Playing shows the row's progress bar; tapping the same button again stops it and
            // hides the bar.
            play.performClick()
            idle()
            val progress = editor.binding.list.getChildAt(0).findViewById<android.view.View>(R.id.pbPlayProgress)!!
            assertEquals(android.view.View.VISIBLE, progress.visibility)
            editor.binding.list.getChildAt(0).findViewById<android.view.View>(R.id.btnPlay)!!.performClick()
            assertEquals(android.view.View.GONE, progress.visibility)
        } finally {
            server.stop()
        }
    }

    @Test
    fun editorSplitsMergesRetimesShiftsAndSavesToTheStore() {
        val editor = Robolectric.buildActivity(SubtitleEditListActivity::class.java,
            intentOf(SubtitleEditListActivity::class.java)).setup().get()
        waitFor("rows") { editor.getItemCount2() == 3 }
        fun frames() = editor.displayedDatas.map { it as SubTitleFrame }
        fun row(i: Int) = editor.binding.list.getChildAt(i)

        // Split cuts 1000–3000 at its midpoint into 1000–2000 and 2000–3000.
        row(0).findViewById<android.view.View>(R.id.btnSplitMerge)!!.performClick()
        latestDialogView().clickText("拆分成2句")
        assertEquals(listOf(1000 to 2000, 2000 to 3000, 4000 to 7000, 7500 to 10000), frames().map { it.startTime to it.endTime })
        // The new half keeps the whole original text.
        assertEquals("Hello! Good morning.", frames()[1].getMovieAndTransLines()[0].text)

        row(1).findViewById<android.view.View>(R.id.btnSplitMerge)!!.performClick()
        // Merging row 1 with the row before restores 1000–3000.
        latestDialogView().clickText("和上一句合并")
        assertEquals(listOf(1000 to 3000, 4000 to 7000, 7500 to 10000), frames().map { it.startTime to it.endTime })

        // ±100 ms act on the line where it is now.
        row(0).findViewById<android.view.View>(R.id.tvAddTime)!!.performClick()
        row(2).findViewById<android.view.View>(R.id.tvDeleteTime)!!.performClick()
        // Row 0's plus moved its end from 3000 to 3100; row 2's minus moved its start from 7500 to
        // 7400.
        assertEquals(listOf(1000 to 3100, 4000 to 7000, 7400 to 10000), frames().map { it.startTime to it.endTime })

        editor.onOptionsItemSelected(RoboMenuItem(R.id.action_subtitle_time_sync))
        val shift = ShadowAlertDialog.getLatestAlertDialog()
        shift.window!!.decorView.viewsOf<RuleView>().single().setValue(-30f, 30f, 1.5f, 0.1f, 10)
        shift.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The shift set on the ruler adds 1500 ms to every time, e.g. 1000 to 2500 and 3100 to
        // 4600.
        assertEquals(listOf(2500 to 4600, 5500 to 8500, 8900 to 11500), frames().map { it.startTime to it.endTime })

        // Back with unsaved edits offers exit, save and exit, or cancel.
        editor.onBackPressed()
        assertTrue(latestDialogView().texts().containsAll(listOf("退出", "保存并退出", "取消")))
        latestDialogView().clickText("保存并退出")
        assertTrue(editor.isFinishing)
        // Saving and exiting writes the shifted times to the store.
        assertEquals(listOf(2500 to 4600, 5500 to 8500, 8900 to 11500), SubTitleFrameDao.query(uri).map { it.startTime to it.endTime })
    }
}
