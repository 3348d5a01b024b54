/*
 * Builds the app's single ObjectBox store and hands out one Box per entity type to the DAOs.
 */
package app.subtitle.index

import app.util.ContextHolder
import com.jallarix.common.model.NewWord
import com.jallarix.common.model.OfflineEngWord
import com.jallarix.common.model.SubTitleFrame
import com.jallarix.common.model.SubTitleFrameIndex
import com.jallarix.common.model.Translation
import com.zenberia.gsxb.model.MyObjectBox
import io.objectbox.Box
import io.objectbox.BoxStore
import java.io.File

object ObjectBoxManager {
    private var boxStore: BoxStore? = null
    /**
     * ContextHolder.getContext() must already be set. The store lives under dbPath with the name
     * dbName.
     */
    fun init(dbPath: String, dbName: String) {
        // Replaces any earlier store reference; the getters below read whichever store was built
        // last.
        boxStore = MyObjectBox
                .builder()
                .androidContext(ContextHolder.getContext())
                .baseDirectory(File(dbPath))
                .name(dbName)
                .build()
    }

    /**
     * Throws NullPointerException if init has not run yet, which also makes every box getter and
     * DAO initialisation fail.
     */
    val boxStore3: BoxStore
        get() = boxStore!!


    /**
     * Each getter asks the store for the box on every access; the DAOs keep their own reference.
     */
    val newWordBox: Box<NewWord>
        get() = boxStore3.boxFor(NewWord::class.java)

    val offlineEngWordBox: Box<OfflineEngWord>
        get() = boxStore3.boxFor(OfflineEngWord::class.java)

    val subTitleFrameBox: Box<SubTitleFrame>
        get() = boxStore3.boxFor(SubTitleFrame::class.java)

    val subTitleFrameIndexBox: Box<SubTitleFrameIndex>
        get() = boxStore3.boxFor(SubTitleFrameIndex::class.java)

    val translationBox: Box<Translation>
        get() = boxStore3.boxFor(Translation::class.java)
}
