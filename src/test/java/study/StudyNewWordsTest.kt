/*
 * Exercises NewWordManager's word book through its API, the GsNewWordActivity screen and
 * NewWordCloudSync through LeanCloud objects. Each test reopens the study store, loads the offline
 * dictionary that supplies translations, removes every word including soft-deleted ones and points
 * leancloud.stub.dir at a fresh temporary directory. The sync test uploads once, then rewrites the
 * cloud record to point at another device's JSON served from a loopback HTTP server, and checks
 * that the merge drops a local deletion and a word the cloud no longer holds.
 */
package study

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import app.config.NewWordCloudSync
import app.subtitle.index.NewWordDao
import cn.leancloud.LCFile
import cn.leancloud.LCObject
import cn.leancloud.LCQuery
import com.jallarix.common.model.CloudNewWord
import com.jallarix.common.model.CloudNewWordFile
import com.jallarix.common.model.NewWord
import com.sun.net.httpserver.HttpServer
import com.valvotix.logic.AccountManager
import com.valvotix.model.Account
import com.zenberia.gsxb.R
import com.zenberia.gsxb.ui.activity.GsNewWordActivity
import com.zenberia.gsxb.ui.activity.LoginActivity
import offline.words.NewWordManager
import offline.words.OfflineWordManager
import offline.words.toPrettyJson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files

/** The new-word book: its rules, its screen and its cloud sync. */
@RunWith(RobolectricTestRunner::class)
class StudyNewWordsTest {
    @Before
    fun emptyBook() {
        openStudyStore()
        OfflineWordManager.loadWordDatabase()
        // getAllWords(true) includes soft-deleted rows, so none survive from an earlier test.
        for (word in NewWordManager.getAllWords(true)) NewWordManager.deleteWord(word, true, false)
        System.setProperty("leancloud.stub.dir", Files.createTempDirectory("study-cloud").toString())
    }

    @After
    fun logout() = AccountManager.logout()

    private fun words(containsDeleted: Boolean = false) = NewWordManager.getAllWords(containsDeleted).map { it.word }

    @Test
    fun wordsAreKeptLowercaseFoundByStemAndSoftDeleted() {
        assertTrue(NewWordManager.addWord(NewWord("en", "Rocket")))
        // Words are stored lowercase, so Rocket and rocket are the same word and the second add is
        // refused.
        assertFalse(NewWordManager.addWord(NewWord("en", "rocket")))
        // Lookup matches the stem, so the plural Rockets finds rocket.
        assertEquals("rocket", NewWordManager.findWord("Rockets")!!.word)
        assertTrue(NewWordManager.containsWord("ROCKET"))
        // The translation comes from the offline dictionary loaded in emptyBook.
        assertEquals("n. 火箭", NewWordManager.findWord("rocket")!!.translation)

        NewWordManager.deleteWordByText("rocket", false)
        assertNull(NewWordManager.findWord("rocket"))
        assertEquals(emptyList<String>(), words())
        // Deleting by text only marks the row: normal lookups and lists skip it, but a query that
        // includes deleted rows still finds it flagged.
        assertTrue(NewWordDao.query("rocket", true)!!.isDeleted)

        // Adding it again revives that row rather than adding another, so the book holds one word.
        assertTrue(NewWordManager.addWord(NewWord("en", "rocket")))
        assertEquals(listOf("rocket"), words(true))
        assertEquals(1, NewWordManager.wordCount)
    }

    @Test
    fun theBookAddsLettersOnlyDeletesBySwipeAndExportsOnADoubleTapOfTheCount() {
        NewWordManager.addWord(NewWord("en", "book"))
        val book = Robolectric.buildActivity(GsNewWordActivity::class.java).setup().get()
        waitFor("words") { book.getItemCount2() == 1 }
        assertTrue(book.binding.list.texts().containsAll(listOf("book", "n. 书\nv. 预订")))

        // Opens the add dialog from the menu, types into its only field and taps save in the
        // dialog's toolbar.
        fun add(text: String) {
            book.onOptionsItemSelected(RoboMenuItem(R.id.add))
            val dialog = ShadowDialog.getLatestDialog()
            dialog.window!!.decorView.viewsOf<EditText>().single().setText(text)
            assertTrue(dialog.findViewById<androidx.appcompat.widget.Toolbar>(com.solratra.common.R.id.tbBaseToolbar)!!
                .menu.performIdentifierAction(com.jallarix.common.R.id.action_save, 0))
            idle()
        }
        add("ok!")
        // Text with a non-letter is rejected with a toast.
        assertEquals("添加失败，请输入正确的英文单词", ShadowToast.getTextOfLatestToast())
        // Surrounding spaces are trimmed and the word is lowercased; the new word is listed first.
        add(" Cat ")
        waitFor("added word") { book.getItemCount2() == 2 }
        assertEquals(listOf("cat", "book"), book.displayedDatas.map { (it as NewWord).word })
        assertTrue(book.binding.dataLayout.texts().contains("2个生词"))

        // Row 1 is book; its swipe menu's delete button removes it.
        book.binding.list.getChildAt(1).viewsOf<TextView>().single { it.text == "删除" }.performClick()
        waitFor("deleted word") { book.getItemCount2() == 1 }
        assertEquals(listOf("cat"), words())

        val count = book.binding.dataLayout.viewsOf<TextView>().single { it.text == "1个生词" }
        // Two clicks on the count text make the double tap that exports the book through a share
        // intent.
        count.performClick()
        count.performClick()
        val share = shadowOf(book).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
    }

    @Test
    fun syncNeedsALoginThenMergesTheCloudCopyWithTheLocalBook() {
        val book = Robolectric.buildActivity(GsNewWordActivity::class.java).setup().get()
        book.onOptionsItemSelected(RoboMenuItem(R.id.sync))
        // Without a login, sync opens the login screen instead.
        assertEquals(LoginActivity::class.java.name, shadowOf(book).nextStartedActivity.component!!.className)

        AccountManager.login(Account().apply {
            token = "token"; objectId = "user1"; email = "a@example.com"; accoutId = "a@example.com"
        })
        NewWordManager.addWord(NewWord("en", "apple"))
        NewWordManager.addWord(NewWord("en", "book"))
        book.onOptionsItemSelected(RoboMenuItem(R.id.sync))
        waitFor("first sync") { !NewWordCloudSync.syncing }
        // The cloud record is found by owner_user, taken from the logged-in account.
        val record = LCQuery<LCObject>("NewWords").whereEqualTo("owner_user", "a@example.com").first!!
        assertEquals(listOf("apple", "book"), uploadedWords(record).sorted())

        // Another device: the cloud now holds book and cat.
        val t = System.currentTimeMillis()
        // The other device's file holds book from a minute ago and cat from half a minute ago,
        // both later than egg below.
        val json = CloudNewWordFile(listOf(CloudNewWord("book", t - 60_000, 0), CloudNewWord("cat", t - 30_000, 0))).toPrettyJson()
        val other = File.createTempFile("other", ".json").apply { writeText(json) }
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/other.json") { ex ->
            val bytes = json.toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        try {
            // Points the existing record at the new file, with fileUrl on the loopback server so
            // the sync can download it.
            val file = LCFile.withFile("other.json", other).saveInBackground().blockingFirst()
            LCObject.createWithoutData("NewWords", record.objectId).apply {
                put("fileId", file.objectId)
                put("fileUrl", "http://127.0.0.1:${server.address.port}/other.json")
            }.saveInBackground().blockingFirst()

            // Here: apple deleted after the cloud add, egg backed up before but gone from the cloud,
            // dog new and never uploaded.
            NewWordManager.deleteWordByText("apple", false)
            // egg is dated 90 seconds ago, before both cloud entries, and is absent from the cloud
            // file, so the merge removes it.
            NewWordManager.addWord(NewWord(CloudNewWord("egg", t - 90_000, 0)), false)
            NewWordManager.addWord(NewWord("en", "dog"))
            NewWordCloudSync.startSync()
            waitFor("merge") { !NewWordCloudSync.syncing }
        } finally {
            server.stop(0)
        }
        // Even counting soft-deleted rows, only book, cat and dog remain: apple and egg are gone,
        // cat came from the cloud and dog was kept.
        assertEquals(listOf("book", "cat", "dog"), words(true).sorted())
        val merged = LCQuery<LCObject>("NewWords").whereEqualTo("owner_user", "a@example.com").first!!
        assertEquals(listOf("book", "cat", "dog"), uploadedWords(merged).sorted())
        waitFor("list reloaded") { book.getItemCount2() == 3 }
    }

    /**
     * Finds the _File record named by the record's fileId, reads the JSON at its local path and
     * returns its words.
     */
    private fun uploadedWords(record: LCObject): List<String> {
        val file = LCQuery<LCObject>("_File").whereEqualTo("objectId", record.getString("fileId")).first!!
        val text = File(file.getString("path")).readText()
        return com.google.gson.Gson().fromJson(text, CloudNewWordFile::class.java).words!!.map { it.word }
    }
}
