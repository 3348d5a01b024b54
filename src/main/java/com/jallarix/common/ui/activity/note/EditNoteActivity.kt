/*
 * Edits the note and the collected mark of one stored subtitle frame. start passes the frame id as
 * an extra. onCreate loads the frame by that id and closes at once when the id is not positive or
 * no frame is found. Until save, the collect icon's selected state holds the pending mark.
 * saveNote then copies the trimmed note and that state into the frame, updates it off the main
 * thread and finishes on the UI thread.
 */
package com.jallarix.common.ui.activity.note

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import app.binding.EditNoteBinding
import app.subtitle.index.SubTitleFrameDao
import app.util.AppLauncher
import com.jallarix.common.R
import com.jallarix.common.model.SubTitleFrame
import com.solratra.common.ui.activity.base.BaseActivity
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Note of one subtitle line: shows the line, edits its note and its collected mark, and saves both
 * into the frame; the save posts the frame's update.
 */
class EditNoteActivity : BaseActivity() {
    private lateinit var binding: EditNoteBinding
    private var frame: SubTitleFrame? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EditNoteBinding.inflate(layoutInflater)
        setContentWithToolbar(binding.root)
        setActionBarTitle("笔记")
        initToolbar()
        val frameId = intent.getLongExtra(EXTRA_FRAME_ID, 0L)
        frame = if (frameId > 0) SubTitleFrameDao.query(frameId) else null
        val current = frame
        // A line that is gone (or no id) leaves nothing to edit.
        if (current == null) {
            finish()
            return
        }
        // Newlines become "<br>" because Html.fromHtml folds plain line breaks into spaces.
        binding.subTitle.text = Html.fromHtml(current.getMovieAndTranslateText().replace("\n", "<br>"))
        binding.noteText.setText(current.note.orEmpty())
        binding.noteTextLayout.hint = "笔记"
        binding.collectIcon.setImageResource(R.drawable.ic_note_collect)
        binding.collectIcon.isSelected = current.isCollected
        binding.collectIcon.setOnClickListener {
            // Only the view's selected state flips here; the frame itself changes on save.
            it.isSelected = !it.isSelected
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_edit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_save) {
            // The save item is always consumed, and it does nothing when no frame is loaded.
            frame?.let { saveNote(it) }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun saveNote(current: SubTitleFrame) {
        // A note made only of blanks is stored as an empty string, not null.
        current.note = binding.noteText.text?.toString()?.trim()
        current.isCollected = binding.collectIcon.isSelected
        doAsync {
            // Posts EventSubTitleFrameUpdated and refreshes the file's note count.
            SubTitleFrameDao.update(current, true)
            uiThread { finish() }
        }
    }

    companion object {
        private const val EXTRA_FRAME_ID = "FrameId"

        fun start(context: Context, frameId: Long) {
            val intent = Intent(context, EditNoteActivity::class.java)
            intent.putExtra(EXTRA_FRAME_ID, frameId)
            AppLauncher.startActivity(context, intent)
        }
    }
}
