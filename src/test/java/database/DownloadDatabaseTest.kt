/*
 * Checks, against a cleared ObjectBox store, the rules of three data-access objects: download rows
 * keep one entry per episode, watch records are upserted by media id and listed newest first, and
 * play records keep one row per episode. A fourth test puts rows into two boxes reached through
 * ObjectBoxManager and reads them back. The watch test registers itself on the default EventBus
 * only around its saves, so the updated list collects exactly the events those saves post.
 */
package database

import app.subtitle.index.ObjectBoxManager
import com.jallarix.common.model.NewWord
import com.jallarix.common.model.OfflineEngWord
import com.zenberia.gsxb.model.EventRecentlyWatchRecordUpdated
import com.zenberia.gsxb.model.GsDownloadInfo
import com.zenberia.gsxb.model.RecentlyWatchRecord
import com.zenberia.gsxb.model.VideoPlayRecord
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The three DAOs on the ObjectBox store that MyApplication opens. */
@RunWith(RobolectricTestRunner::class)
class DownloadDatabaseTest {
    /**
     * Media ids from each EventRecentlyWatchRecordUpdated, in the order they arrive while this
     * instance is registered.
     */
    private val updated = ArrayList<String>()

    @Subscribe
    fun onEvent(event: EventRecentlyWatchRecordUpdated) {
        updated.add(event.db.mediaId)
    }

    /**
     * The DatabaseHolder boxes outlive a single test, so each test starts by emptying all three.
     */
    @Before
    fun emptyStore() {
        DatabaseHolder.getGsDownloadInfoBox().removeAll()
        DatabaseHolder.getRecentlyWatchBox().removeAll()
        DatabaseHolder.getVideoPlayBox().removeAll()
    }

    private fun download(episodeId: String, status: Int) = GsDownloadInfo().apply {
        this.episodeId = episodeId
        this.status = status
    }

    @Test
    fun downloadRowsOnePerEpisodeFoundByEpisodeAndStatus() {
        GsDownloadDao.save(download("e1", 0))
        GsDownloadDao.save(download("e2", 1))
        // A second save for e1 does not replace the first row: the count stays 2 and e1 keeps
        // status 0, not 2.
        GsDownloadDao.save(download("e1", 2))

        assertEquals(2L, GsDownloadDao.count2())
        assertEquals(0, GsDownloadDao.findByEpisodeId("e1")!!.status)
        // Episode ids are matched case-sensitively.
        assertNull(GsDownloadDao.findByEpisodeId("E1"))
        assertEquals(listOf("e2"), GsDownloadDao.findByStatus(1).map { it.episodeId })
        assertEquals(listOf("e2", "e1"), GsDownloadDao.findAll().map { it.episodeId })
        GsDownloadDao.updateStatus("e2", 3)
        assertEquals(listOf("e2"), GsDownloadDao.findByStatus(3).map { it.episodeId })
    }

    @Test
    fun watchRecordsUpsertByMediaNewestFirstWithLimit() {
        EventBus.getDefault().register(this)
        try {
            for (path in listOf("/v/a.mp4", "/v/b.mp4", "/v/c.mp4")) {
                RecentlyWatchDao.saveWatchProgress(RecentlyWatchRecord(path), 1000, 9000, 0)
                // Sleeping between saves gives each record a distinct time, so the newest-first
                // order checked below is fixed.
                Thread.sleep(5)
            }
            RecentlyWatchDao.saveWatchProgress(RecentlyWatchRecord("/v/a.mp4"), 5000, 9000, 0)
        } finally {
            EventBus.getDefault().unregister(this)
        }

        // Four saves post four events, but the second save of a.mp4 updates its row: three rows
        // remain, a.mp4 is now the newest, so findRecent(2) gives a then c, and its play time is
        // the later 5000.
        assertEquals(listOf("/v/a.mp4", "/v/b.mp4", "/v/c.mp4", "/v/a.mp4"), updated)
        assertEquals(3L, DatabaseHolder.getRecentlyWatchBox().count())
        assertEquals(listOf("/v/a.mp4", "/v/c.mp4"), RecentlyWatchDao.findRecent(2).map { it.mediaId })
        assertEquals(5000L, RecentlyWatchDao.findByMediaId("/v/a.mp4")!!.videoPlayTime)
    }

    @Test
    fun playRecordKeepsOneRowPerEpisode() {
        VideoPlayDao.save(VideoPlayRecord("e1", 1000, 60000, 1280, 720))
        // The second save for e1 overwrites the first, leaving one row with current time 2000.
        VideoPlayDao.save(VideoPlayRecord("e1", 2000, 60000, 1280, 720))

        assertEquals(1L, DatabaseHolder.getVideoPlayBox().count())
        assertEquals(2000L, VideoPlayDao.findByEpisodeId("e1")!!.currentTime)
    }

    @Test
    fun commonStoreKeepsWordsWithTheSameGeneratedModel() {
        ObjectBoxManager.newWordBox.removeAll()
        val id = ObjectBoxManager.newWordBox.put(NewWord("en", "apple", "n. 苹果"))
        // examTypeList is read from the exam_type array of the JSON passed in.
        val word = OfflineEngWord("""{"word":"apple","explains":["n. 苹果"],"exam_type":["CET4","KY"]}""")
        ObjectBoxManager.offlineEngWordBox.put(word)

        assertEquals("n. 苹果", ObjectBoxManager.newWordBox.get(id).translation)
        assertEquals(listOf("CET4", "KY"), ObjectBoxManager.offlineEngWordBox.get(word.id).examTypeList)
    }
}
