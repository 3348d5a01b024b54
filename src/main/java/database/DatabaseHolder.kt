/*
 * Holds a single ObjectBox store for the app and hands out one box per entity from it. init must
 * run before any box getter, or getBoxStore2 throws on the null store.
 */
package database

import app.util.ContextHolder
import com.zenberia.gsxb.model.GsDownloadInfo
import com.zenberia.gsxb.model.MyObjectBox
import com.zenberia.gsxb.model.RecentlyWatchRecord
import com.zenberia.gsxb.model.VideoPlayRecord
import io.objectbox.Box
import io.objectbox.BoxStore
import java.io.File

object DatabaseHolder {

    var boxStore: BoxStore? = null

    fun getGsDownloadInfoBox(): Box<GsDownloadInfo> = getBoxStore2().boxFor(GsDownloadInfo::class.java)

    fun getRecentlyWatchBox(): Box<RecentlyWatchRecord> = getBoxStore2().boxFor(RecentlyWatchRecord::class.java)

    fun getVideoPlayBox(): Box<VideoPlayRecord> = getBoxStore2().boxFor(VideoPlayRecord::class.java)

    fun getBoxStore2(): BoxStore {
        return boxStore!!
    }

    /**
     * Builds the store under dbPath with the file name dbName, using the context from
     * ContextHolder; a second call replaces the held reference.
     */
    fun init(dbPath: String, dbName: String) {
        boxStore = MyObjectBox.builder()
            .androidContext(ContextHolder.getContext())
            .baseDirectory(File(dbPath))
            .name(dbName).build()
    }
}
