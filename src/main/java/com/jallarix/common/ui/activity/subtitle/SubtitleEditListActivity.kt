/*
 * Shows a subtitle as an editable list of timed frames, one row per frame, and writes the edits
 * back to a file or the frame store. launch packs the subtitle URI and options into intent extras;
 * onCreate reads them back and then calls loadFrames, which fetches the frames on a background
 * thread. Each FrameViewHolder edits its frame in place inside displayedDatas: times through a
 * range seek bar, text through one or two edit boxes, plus insert, split, merge and delete. Edited
 * frames are recorded in changedFrames and removals are counted in changeCount; together these
 * drive the red text colour, the unsaved-changes prompt and whether saveChanges writes anything.
 * An optional range-looping audio player plays one frame at a time, and playingFrame tracks which
 * frame that is.
 */
package com.jallarix.common.ui.activity.subtitle

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.jallarix.common.R
import com.jallarix.common.model.AudioRangeLoopPlayerFactory
import com.jallarix.common.model.AudioRangeLooperPlayerListener
import com.jallarix.common.model.IAudioRangeLoopPlayer
import com.jallarix.common.model.SubTitleFrame
import com.jallarix.common.model.SubTitleFrameLine
import com.jallarix.common.ui.activity.base.BaseListActivity
import com.jallarix.common.ui.view.VerticalChoiceButtonView
import com.jallarix.common.ui.view.ruleview.RuleView
import com.jallarix.common.ui.widget.CircleProgressView
import com.jallarix.common.util.LogRecorder
import app.subtitle.index.SubTitleFrameDao
import offline.words.scrollRecyclerToPosition
import offline.words.showMaterialDialog
import app.util2.orZero
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import app.storage.ListenerRegistry
import app.storage.StoragePaths
import app.subtitle3.JsonHelper
import app.subtitle3.SubtitleFileManager
import toast.ToastHelper
import app.util.AppLauncher
import app.util.ContextHolder
import app.util.TimeUtils
import app.util.UriUtils2
import app.util.getSwDimenPx
import java.io.File
import kotlin.math.max
import kotlin.math.min

class SubtitleEditListActivity : BaseListActivity() {
    companion object {
        /**
         * Static, so it must be set before the activity is created; when it is null, no player is
         * built and every row's play button stays disabled.
         */
        private var audioPlayerFactory: AudioRangeLoopPlayerFactory? = null

        fun setAudioPlayerFactory(factory: AudioRangeLoopPlayerFactory?) {
            audioPlayerFactory = factory
        }

        /**
         * Only non-null optional values become extras, so onCreate sees absent keys as null. The
         * header map travels as a JSON string because the intent carries it as a String extra.
         */
        fun launch(
            context: Context,
            uri: String,
            uriLanguage: String? = null,
            title: String?,
            iconUrl: String?,
            showPosition: Int,
            tingleeSrtxObjectId: String?,
            mediaUri: String?,
            mediaHeaders: Map<String, String>? = null
        ) {
            val intent = Intent(context, SubtitleEditListActivity::class.java)
            intent.putExtra("Uri", uri)
            tingleeSrtxObjectId?.let {
                intent.putExtra("TingleeSrtxObjectId", it)
            }
            uriLanguage?.let {
                intent.putExtra("UriLanguage", it)
            }
            title?.let {
                intent.putExtra("Title", it)
            }
            iconUrl?.let {
                intent.putExtra("IconUrl", it)
            }
            mediaUri?.let {
                intent.putExtra("MediaUri", it)
            }
            mediaHeaders?.let {
                intent.putExtra("MediaHeaders", JsonHelper.toJson(it))
            }
            intent.putExtra("ShowPosition", showPosition)
            AppLauncher.startActivity(context, intent)
        }
    }

    /**
     * Every field below up to player is filled in onCreate from the extras that launch wrote.
     */
    private var uri: String? = null
    private var uriLanguage: String? = null
    private var mediaHeaders: Map<String, String>? = null
    private var intentTitle: String? = null
    private var tingleeSrtxObjectId: String? = null
    private var showPosition: Int = 0
    /**
     * Counts deletions and merges. These remove a frame from the list, so changedFrames alone
     * cannot show that they happened.
     */
    private var changeCount: Int = 0
    private var player: IAudioRangeLoopPlayer? = null

    private val itemLayoutRes = R.layout.itemview_subtitle_edit_list
    /**
     * Frames edited since the last save. A row is drawn in red when its frame is in this set, and
     * saveChanges clears it.
     */
    private val changedFrames = HashSet<SubTitleFrame>()
    private val redColor = ContextHolder.getContext().resources.getColor(R.color.app_red)
    private val grayColor = ContextHolder.getContext().resources.getColor(R.color.text_color_gray_nor)
    /**
     * The frame whose range the player is looping, or null when nothing plays. Rows compare
     * against it to choose the play or pause icon and to decide when a time edit should restart
     * playback.
     */
    private var playingFrame: SubTitleFrame? = null
    /**
     * First loaded frame. saveChanges reads its srtxObjectId when it writes to the frame store
     * instead of a file.
     */
    private var loadedFrame: SubTitleFrame? = null
    private val playerListener = object : AudioRangeLooperPlayerListener {
        // Finds the progress ring by tag; bindPlayButton tags each ring with its frame. When the
        // playing row is scrolled off screen, no view matches and the update is skipped.
        override fun onProgress(progress: Float) {
            playingFrame?.let {
                val progressView = binding.list.findViewWithTag<CircleProgressView>(it)
                progressView?.progress = progress
            }
        }

        override fun onError() {
        }
    }

    override fun initViews() {
    }

    override fun getEmptyHint(): String {
        return "字幕数据查询失败"
    }

    /**
     * Returns the full list for any key, so a search never filters the rows.
     */
    override fun filterDatas(allDatas: List<Any>, searchKey: String): List<Any> {
        return allDatas
    }

    /**
     * viewType is a layout resource id, because getItemViewType2 returns the row layout, so it can
     * be inflated directly.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return FrameViewHolder(view)
    }

    override fun getItemViewType2(position: Int): Int {
        return itemLayoutRes
    }

    private fun loadFrames() {
        showLoading("字幕加载中")
        // SubtitleFileManager does the loading off the UI thread; only the results are applied
        // inside uiThread.
        doAsync {
            var newFrames: List<SubTitleFrame>? =
                SubtitleFileManager.loadOrFetchFrames(
                    subtitleUris = uri!!,
                    subtitleCacheFolder = StoragePaths.downloadDir,
                    languages = uriLanguage,
                    title = intentTitle,
                    iconUrl = intent.getStringExtra("IconUrl"),
                    tingleeSrtxObjectId = tingleeSrtxObjectId
                )
            // A load counts as successful only if it is non-empty and its first frame has a
            // positive id. Anything else becomes null, and the activity finishes. The copy into an
            // ArrayList makes the list mutable for the insert and remove calls used by the rows.
            if (newFrames != null && newFrames.isNotEmpty() && newFrames[0].id > 0L) {
                newFrames = ArrayList(newFrames)
            } else {
                newFrames = null
            }
            val lFrames = newFrames
            uiThread {
                hideProgress()
                if (lFrames == null || lFrames.isEmpty()) {
                    finish()
                } else {
                    loadedFrame = lFrames[0]
                    setListDatas(ArrayList<Any>(lFrames))
                    refreshList()
                    //滚动到指定位置
                    binding.list.scrollRecyclerToPosition(showPosition)
                }
            }
        }
    }

    fun saveChanges() {
        // Does nothing until a row is edited, deleted or merged.
        if (changedFrames.isNotEmpty() || changeCount > 0) {
            val file = File(uri.orEmpty())
            // A URI that names an existing, writable local file is written back in place. .srt and
            // .srtx files are updated in that format, and any other extension has its file
            // replaced.
            if (file.exists() && file.canWrite()) {
                val ext = file.name.lowercase()
                if (ext.endsWith(".srt") || ext.endsWith(".srtx")) {
                    SubtitleFileManager.updateSrtFile(file, displayedDatas as MutableList<SubTitleFrame>)
                } else {
                    SubtitleFileManager.replaceSubtitleFile(file, displayedDatas as MutableList<SubTitleFrame>)
                }
            } else {
                // Without a writable file, the frames are saved to the store under the loaded
                // frame's object id. If no frame was ever loaded, the method returns before the
                // change tracking is cleared.
                val existedFrame = loadedFrame ?: return
                val objId = existedFrame.srtxObjectId
                // The old rows for this object id are deleted and every frame's id is reset to 0
                // before saveFrames, so the whole list is written again as new rows.
                SubTitleFrameDao.delete(objId)
                for (obj in displayedDatas) {
                    val subtitleFrame = obj as SubTitleFrame
                    subtitleFrame.id = 0L
                }
                SubTitleFrameDao.saveFrames(objId, displayedDatas as List<SubTitleFrame>)
            }
            // Clearing both trackers turns every row grey again on the redraw below, and lets back
            // exit without a prompt.
            changedFrames.clear()
            changeCount = 0
            adapter.notifyDataSetChanged()
            ToastHelper.makeText(this, "字幕保存成功", 1).show()
        }
    }

    override fun onBackPressed() {
        // The same test as in saveChanges. With pending edits, the choice dialog replaces the
        // default back action, and its cancel button simply closes it.
        if (changedFrames.isNotEmpty() || changeCount > 0) {
            VerticalChoiceButtonView(this)
                .setTitle("警告")
                .setMessage("改动的内容未保存，您希望在退出前保存这些改动吗？")
                .addButton("退出", R.color.app_yellow) {
                    finish()
                }
                .addButton("保存并退出", R.color.app_yellow) {
                    saveChanges()
                    finish()
                }
                .addButton("取消", R.color.app_blue) {
                }
                .createDialog()
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subtitle URI is the only required extra; without it there is nothing to load.
        uri = intent.getStringExtra("Uri")
        if (uri.isNullOrBlank()) {
            finish()
            return
        }
        tingleeSrtxObjectId = intent.getStringExtra("TingleeSrtxObjectId")
        uriLanguage = intent.getStringExtra("UriLanguage")
        val headersRaw = intent.getStringExtra("MediaHeaders")
        if (!headersRaw.isNullOrBlank()) {
            // Decodes the JSON map that launch wrote. The headers are passed to the player factory
            // together with the media URI.
            mediaHeaders = JsonHelper.parseStringMap(headersRaw)
        }
        intent.getStringExtra("MediaUri")
            ?.takeIf { it.isNotBlank() }
            ?.let {
                // A player exists only when both a non-blank MediaUri and a factory are present.
                // Its listener feeds onProgress.
                player = audioPlayerFactory?.createPlayer(Uri.parse(it), mediaHeaders)
                    ?.apply { setPlayerListener(playerListener) }
            }
        showPosition = intent.getIntExtra("ShowPosition", 0)
        intentTitle = intent.getStringExtra("Title")
        if (intentTitle.isNullOrBlank()) {
            // Falls back to the display name of the subtitle URI when no title was passed; the
            // title is then handed to the loader.
            intentTitle = UriUtils2.resolveDisplayName(Uri.parse(uri!!))
        }
        setActionBarTitle("编辑字幕")
        initToolbar()
        loadFrames()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_subtitle_edit_list, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player and drops it, so later callbacks find no player.
        player?.realease()
        player = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_subtitle_edit_save -> {
                saveChanges()
            }

            R.id.action_subtitle_time_sync -> {
                // The RuleView allows shifts from minus to plus refreshIntervalSeconds in 0.1 s
                // steps, starting at 0. Each change is mirrored into the text field.
                val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_set_timeline, null)
                val editText = dialogView.findViewById<EditText>(R.id.etTime)!!
                val rvTime = dialogView.findViewById<RuleView>(R.id.rvTime)!!
                val listenerRegistry = ListenerRegistry
                rvTime.setValue(
                    -listenerRegistry.refreshIntervalSeconds.toFloat(),
                    listenerRegistry.refreshIntervalSeconds.toFloat(),
                    0F, 0.1f, 10
                )
                rvTime.setOnValueChangedListener {
                    editText.setText("$it")
                }
                MaterialAlertDialogBuilder(activity)
                    .setTitle("字幕时间轴同步")
                    .setView(dialogView)
                    .setPositiveButton("确定") { dialog, which ->
                        dialog.dismiss()
                        // Converts seconds to whole milliseconds, so -1.5 becomes -1500. The shift
                        // is applied to the start and end of every frame, and any negative result
                        // is clamped to 0. For example, a frame at 1000–2000 shifted by -1500
                        // becomes 0–500.
                        val changeValueMs = (rvTime.getCurrentValue() * 1000).toInt()
                        for (i in displayedDatas.indices) {
                            val frame = displayedDatas[i] as SubTitleFrame
                            frame.startTime += changeValueMs
                            if (frame.startTime < 0) {
                                frame.startTime = 0
                            }
                            frame.endTime += changeValueMs
                            if (frame.endTime < 0) {
                                frame.endTime = 0
                            }
                            // Every frame is marked as changed, so the whole list turns red and
                            // needs saving.
                            changedFrames.add(frame)
                        }
                        adapter.notifyDataSetChanged()
                        // The playing frame's range has moved, so the loop restarts on its new
                        // times.
                        playingFrame?.let {
                            player?.playRangeTime(it.startTime, it.endTime, true)
                        }
                        ToastHelper.makeText(
                            this,
                            "所有字幕时间"
                                    + (if (changeValueMs > 0) "推后了" else "提前了")
                                    + (Math.abs(changeValueMs) / 1000f)
                                    + '秒',
                            1
                        ).show()
                    }
                    .setNegativeButton("取消") { dialog, which -> dialog.dismiss() }
                    .showMaterialDialog()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        // Playback stops whenever the activity is no longer visible. playingFrame is cleared and
        // the list redrawn so no row still shows the pause icon.
        player?.stop()
        playingFrame = null
        adapter.notifyDataSetChanged()
    }

    /**
     * Row holder. frame is the frame bound by the last bind call, and the listeners it installs
     * compare against it to ignore events meant for a recycled row.
     */
    inner class FrameViewHolder(mItemView: View) : ItemViewHolder(mItemView) {
        private var frame: SubTitleFrame? = null
        private val timeText = mItemView.findViewById<TextView>(R.id.tvTime)!!
        private val movieEdit = mItemView.findViewById<EditText>(R.id.etSubtitleMovie)!!
        private val transEdit = mItemView.findViewById<EditText>(R.id.etSubtitleTrans)!!
        private val playButton = mItemView.findViewById<ImageView>(R.id.btnPlay)!!
        private val progressBtn = mItemView.findViewById<CircleProgressView>(R.id.pbPlayProgress)!!
        private val addButton = mItemView.findViewById<ImageView>(R.id.btnAdd)!!
        private val deleteButton = mItemView.findViewById<ImageView>(R.id.btnDelete)!!
        private val rangeSeekBar = mItemView.findViewById<RangeSeekBar>(R.id.rsbTime)!!
        private val deleteTimeText = mItemView.findViewById<View>(R.id.tvDeleteTime)!!
        private val addTimeText = mItemView.findViewById<View>(R.id.tvAddTime)!!
        private val splitMergeButton = mItemView.findViewById<View>(R.id.btnSplitMerge)!!

        /**
         * The current text watchers are kept so bindSubtitleEdits can detach them before putting
         * another frame's text into the reused views.
         */
        private var watcherForTransEdit: TextWatcher? = null
        private var watcherForMovieEdit: TextWatcher? = null

        override fun bind(data: Any, position: Int) {
            if (data !is SubTitleFrame) {
                return
            }
            // All helpers below read frame, so it must be set before they run.
            frame = data

            updateTextColors()
            updateTimeText()
            bindSubtitleEdits()
            updateRangeSeekBar(position)
            rangeSeekBar.setOnRangeChangedListener(object : OnRangeChangedListener {
                private var dragging = false
                override fun onRangeChanged(
                    view: RangeSeekBar?,
                    leftValue: Float,
                    rightValue: Float,
                    isFromUser: Boolean
                ) {
                    // Reacts only to user drags, and only while this holder is still bound to the
                    // same frame. The index is looked up again because inserts and removals may
                    // have shifted the row since it was bound.
                    if (isFromUser && frame == data) {
                        val index = displayedDatas.indexOf(data)
                        if (index < 0) {
                            return
                        }
                        val time: Int
                        // dragging holds whether the touch began on the left thumb. The left thumb
                        // edits the start time and the right thumb edits the end time.
                        if (dragging) {
                            time = leftValue.toInt()
                        } else {
                            time = rightValue.toInt()
                        }
                        applyTimeChange(time, dragging, index)
                    }
                }

                override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                    dragging = isLeft
                }

                override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                }

            })
            bindPlayButton()
            addButton.setOnClickListener {
                // Splits the frame's time span at its midpoint and inserts an empty frame after
                // it. For example, 1000–3000 becomes 1000–2000 plus a new frame at 2000–3000. Both
                // frames are marked as changed, and the new frame takes the same srtxObjectId so
                // it is saved with the others.
                val index = displayedDatas.indexOf(data)
                if (index < 0) {
                    return@setOnClickListener
                }
                val frameData = data as SubTitleFrame
                val origStartTime = frameData.startTime
                val origEndTime = frameData.endTime
                val middleTime = (origStartTime + origEndTime) / 2
                frameData.endTime = middleTime
                val newFrame = SubTitleFrame(
                    middleTime, origEndTime,
                    ArrayList<SubTitleFrameLine>(1).apply {
                        add(SubTitleFrameLine("", null))
                    }, 0
                )
                newFrame.srtxObjectId = frameData.srtxObjectId
                displayedDatas.add(index + 1, newFrame)
                changedFrames.add(data)
                changedFrames.add(newFrame)
                // The playing frame now ends earlier, so its loop restarts on the shortened range.
                if (playingFrame == data) {
                    player?.playRangeTime(playingFrame!!.startTime, playingFrame!!.endTime, true)
                }
                adapter.notifyItemRangeInserted(index + 1, 1)
                adapter.notifyItemChanged(index)
            }
            deleteButton.setOnClickListener {
                MaterialAlertDialogBuilder(this@SubtitleEditListActivity)
                    .setTitle("提示")
                    .setMessage("确定要删除该字幕吗？")
                    .setPositiveButton("确定") { dialog, which ->
                        dialog.dismiss()
                        // The index is looked up again when the user confirms, because the list
                        // may have changed while the dialog was open. A removed frame leaves
                        // changedFrames and is counted in changeCount instead.
                        val index = displayedDatas.indexOf(data)
                        if (index >= 0) {
                            displayedDatas.removeAt(index)
                            adapter.notifyItemRemoved(index)
                            changedFrames.remove(data)
                            changeCount += 1
                            if (playingFrame == data) {
                                player?.stop()
                                playingFrame = null
                            }
                        }
                    }
                    .setNegativeButton("取消") { dialog, which ->
                        dialog.dismiss()
                    }
                    .showMaterialDialog()
            }
            splitMergeButton.setOnClickListener {
                // The split and merge choices are built from the row's position when the dialog
                // opens. Merge with previous is offered only past the first row, and merge with
                // next only before the last.
                val index = displayedDatas.indexOf(data)
                if (index < 0) {
                    return@setOnClickListener
                }
                val dialog = VerticalChoiceButtonView(this@SubtitleEditListActivity)
                    .setTitle("句子拆分与合并")
                dialog.addButton("拆分成2句", R.color.app_yellow) {
                    // The same midpoint split as the add button, but the new frame receives this
                    // frame's lines and source instead of one empty line.
                    val frameData = data as SubTitleFrame
                    val origStartTime = frameData.startTime
                    val origEndTime = frameData.endTime
                    val middleTime = (origStartTime + origEndTime) / 2
                    frameData.endTime = middleTime
                    val newFrame = SubTitleFrame(
                        middleTime, origEndTime,
                        ArrayList<SubTitleFrameLine>(1).apply {
                            addAll(frameData.lines ?: emptyList())
                        }, frameData.source
                    )
                    newFrame.srtxObjectId = frameData.srtxObjectId
                    displayedDatas.add(index + 1, newFrame)
                    changedFrames.add(data)
                    changedFrames.add(newFrame)
                    if (playingFrame == data) {
                        player?.playRangeTime(playingFrame!!.startTime, playingFrame!!.endTime, true)
                    }
                    adapter.notifyItemRangeInserted(index + 1, 1)
                    adapter.notifyItemChanged(index)
                }
                if (index > 0) {
                    dialog.addButton("和上一句合并", R.color.app_yellow) {
                        // The current frame's lines are appended to the previous frame, which
                        // keeps its start and takes the later of the two end times. The current
                        // frame is then removed, and any loop on either frame is stopped or
                        // restarted to match.
                        val prevFrame = displayedDatas[index - 1] as SubTitleFrame
                        val frameData = data as SubTitleFrame
                        frameData.lines?.forEach {
                            prevFrame.addLine(it, true)
                        }
                        prevFrame.endTime = Math.max(prevFrame.endTime, frameData.endTime)
                        changedFrames.add(prevFrame)
                        displayedDatas.removeAt(index)
                        changedFrames.remove(data)
                        changeCount += 1
                        adapter.notifyItemRemoved(index)
                        adapter.notifyItemChanged(index - 1)
                        if (playingFrame == data) {
                            player?.stop()
                            playingFrame = null
                        }
                        if (playingFrame == prevFrame) {
                            player?.playRangeTime(playingFrame!!.startTime, playingFrame!!.endTime, true)
                        }
                    }
                }
                if (index < displayedDatas.size - 1) {
                    dialog.addButton("和下一句合并", R.color.app_yellow) {
                        // Mirror of the previous merge: the next frame's lines and end time are
                        // folded into this frame, and the next frame is removed.
                        val nextFrame = displayedDatas[index + 1] as SubTitleFrame
                        val frameData = data as SubTitleFrame
                        nextFrame.lines?.forEach {
                            frameData.addLine(it, true)
                        }
                        frameData.endTime = Math.max(frameData.endTime, nextFrame.endTime)
                        changedFrames.add(data)
                        displayedDatas.removeAt(index + 1)
                        changedFrames.remove(nextFrame)
                        changeCount += 1
                        adapter.notifyItemRemoved(index + 1)
                        adapter.notifyItemChanged(index)
                        if (playingFrame == nextFrame) {
                            player?.stop()
                            playingFrame = null
                        }
                        if (playingFrame == data) {
                            player?.playRangeTime(playingFrame!!.startTime, playingFrame!!.endTime, true)
                        }
                    }
                }
                dialog.addButton("取消", R.color.app_blue) {}
                dialog.createDialog()
            }
            deleteTimeText.setOnClickListener {
                // Nothing to do once the start is within 1 ms of the bar's minimum.
                if (data.startTime <= rangeSeekBar.minProgress + 1) {
                    return@setOnClickListener
                }
                // Moves the start 100 ms earlier, staying above the bar minimum: start 1050 with
                // minimum 1000 gives 1001.
                val newTime = max(data.startTime - 100, rangeSeekBar.minProgress.toInt() + 1)
                val index = displayedDatas.indexOf(data)
                applyTimeChange(newTime, true, index)
                updateRangeSeekBar(index)
            }
            addTimeText.setOnClickListener {
                if (data.endTime >= rangeSeekBar.maxProgress - 1) {
                    return@setOnClickListener
                }
                // Moves the end 100 ms later, staying below the bar maximum.
                val newTime = min(data.endTime + 100, rangeSeekBar.maxProgress.toInt() - 1)
                val index = displayedDatas.indexOf(data)
                applyTimeChange(newTime, false, index)
                updateRangeSeekBar(index)
            }
        }

        fun hasComposingSpan(
            text: Editable
        ): Boolean {
            // Goes through every span in the text and reports true if any of them carries the
            // SPAN_COMPOSING flag, which means the input method has text in progress.
            val spans = text.getSpans(0, text.length, Object::class.java) ?: return false
            for (span in spans) {
                val flags = text.getSpanFlags(span)
                if (flags and Spanned.SPAN_COMPOSING != 0) {
                    return true
                }
            }
            return false
        }

        fun updateStartTime(position: Int, changedTime: Int, forceUpdateUi: Boolean) {
            // The new start is taken only if it lies after the previous frame's start, or after 0
            // for the first row. If the previous frame then ends past the new start, its end is
            // pulled back to match. For example, with a previous frame at 1000–3000, a new start
            // of 2500 trims it to 1000–2500.
            val prevFrame =
                if (position == 0) null else displayedDatas[position - 1] as SubTitleFrame
            if (frame != null && changedTime > (prevFrame?.startTime).orZero()) {
                frame!!.startTime = changedTime
                prevFrame?.let {
                    if (it.endTime > frame!!.startTime) {
                        it.endTime = frame!!.startTime
                        changedFrames.add(it)
                        if (forceUpdateUi) {
                            adapter.notifyItemChanged(position - 1)
                        }
                    }
                }
                // Refreshes the next row as well, because its seek bar range depends on this
                // frame's times.
                if (forceUpdateUi) {
                    adapter.notifyItemChanged(position + 1)
                }
            }
        }

        fun updateEndTime(position: Int, changedTime: Int, forceUpdateUi: Boolean) {
            val nextFrame = if (position == displayedDatas.size - 1)
                null
            else
                displayedDatas[position + 1] as SubTitleFrame
            // The new end is taken only if it lies before the next frame's end; the last row
            // accepts any value. A next frame that starts before the new end is pushed forward to
            // start at it. For example, with a next frame at 3000–5000, an end of 3500 moves it to
            // 3500–5000.
            if (frame != null && changedTime < (nextFrame?.endTime ?: (changedTime + 1))) {
                frame!!.endTime = changedTime
                nextFrame?.let {
                    if (it.startTime < frame!!.endTime) {
                        it.startTime = frame!!.endTime
                        changedFrames.add(it)
                        if (forceUpdateUi) {
                            adapter.notifyItemChanged(position + 1)
                        }
                    }
                }
                if (forceUpdateUi) {
                    adapter.notifyItemChanged(position - 1)
                }
            }
        }

        /**
         * Used by both the seek bar and the ±100 ms buttons. If the neighbour checks reject the
         * new time, the frame is left as it was, but it is still marked as changed.
         */
        fun applyTimeChange(
            time: Int,
            isStart: Boolean,
            position: Int
        ) {
            if (isStart) {
                updateStartTime(position, time, true)
            } else {
                updateEndTime(position, time, true)
            }
            updateTimeText()
            changedFrames.add(displayedDatas[position] as SubTitleFrame)
            updateTextColors()
            val playing = playingFrame ?: return
            val prevFrame = if (position == 0)
                null
            else
                displayedDatas[position - 1] as SubTitleFrame
            val nextFrame = if (position == displayedDatas.size - 1)
                null
            else
                displayedDatas[position + 1] as SubTitleFrame
            // A time edit can shift the playing frame itself or a neighbour that was trimmed, so
            // in any of those three cases the loop restarts on the current times.
            if (playing == frame || playing == prevFrame || playing == nextFrame) {
                player?.playRangeTime(playing.startTime, playing.endTime, true)
            }
        }

        fun updateTextColors() {
            // The set is looked up by frame, so the colour follows the frame even when rows move.
            val color = if (changedFrames.contains(frame)) {
                redColor
            } else {
                grayColor
            }
            timeText.setTextColor(color)
            movieEdit.setTextColor(color)
            transEdit.setTextColor(color)
        }

        fun bindPlayButton() {
            // The tag lets onProgress find this row's progress ring by frame.
            progressBtn.tag = frame
            if (player == null) {
                playButton.isEnabled = false
                playButton.alpha = 0.7f
                playButton.setImageResource(R.mipmap.icon_play_start)
                playButton.setOnClickListener(null)
                progressBtn.visibility = View.GONE
            } else {
                playButton.isEnabled = true
                playButton.alpha = 1f
                if (playingFrame == frame) {
                    playButton.setImageResource(R.mipmap.icon_play_pause)
                    progressBtn.visibility = View.VISIBLE
                    // A rebound row for the playing frame resumes from the player's current range
                    // progress, or 0 if that is null.
                    progressBtn.progress = (player?.rangePlayProgress).orZero()
                } else {
                    playButton.setImageResource(R.mipmap.icon_play_start)
                    progressBtn.visibility = View.GONE
                }
                playButton.setOnClickListener {
                    frame?.let {
                        // Pressing again stops the loop. Pressing on another frame starts looping
                        // this frame's range and redraws the previously playing row so it goes
                        // back to the play icon.
                        if (playingFrame == it) {
                            player?.stop()
                            playButton.setImageResource(R.mipmap.icon_play_start)
                            progressBtn.visibility = View.GONE
                            playingFrame = null
                        } else {
                            player?.playRangeTime(it.startTime, it.endTime, true)
                            playButton.setImageResource(R.mipmap.icon_play_pause)
                            progressBtn.visibility = View.VISIBLE
                            val lastPlayingFrame = playingFrame
                            playingFrame = it
                            lastPlayingFrame?.let { lastPlayed ->
                                val index = displayedDatas.indexOf(lastPlayed)
                                if (index >= 0) {
                                    adapter.notifyItemChanged(index)
                                }
                            }
                        }
                    }
                }
            }
        }

        fun updateRangeSeekBar(position: Int) {
            val frameData = frame ?: return
            val prevFrame = if (position == 0)
                null
            else
                displayedDatas[position - 1] as SubTitleFrame
            val nextFrame = if (position == displayedDatas.size - 1)
                null
            else
                displayedDatas[position + 1] as SubTitleFrame
            // The bar is limited to the span from the previous frame's start to the next frame's
            // end, widened if needed to contain this frame. For example, with a previous frame
            // starting at 1000, this frame at 2000–3000 and a next frame ending at 5000, the range
            // is 1000–5000. The first row starts at 0.
            val rangeMin =
                if (position == 0)
                    0
                else if ((prevFrame?.startTime).orZero() < frameData.startTime.orZero())
                    (prevFrame?.startTime).orZero()
                else
                    frameData.startTime
            val rangeMin2 = if (frameData.startTime < rangeMin) {
                frameData.startTime
            } else {
                rangeMin
            }
            // The last row extends to the media duration when the player reports a positive one,
            // and otherwise to 15000 ms past the frame's end.
            val rangeMax = if (nextFrame == null) {
                (player?.duration).orZero().takeIf { it > 0 } ?: (frameData.endTime.orZero() + 15000)
            } else if (nextFrame.endTime.orZero() > frameData.endTime.orZero()) {
                nextFrame.endTime.orZero()
            } else {
                frameData.endTime
            }
            val rangeMax2 = if (frameData.endTime > rangeMax) {
                frameData.endTime
            } else {
                rangeMax
            }
            try {
                rangeSeekBar.setRange(
                    rangeMin2.toFloat(), rangeMax2.toFloat(), 0.0F
                )
                rangeSeekBar.setProgress(
                    frameData.startTime.toFloat(),
                    if (frameData.endTime > frameData.startTime) {
                        frameData.endTime
                    } else {
                        frameData.startTime + 1
                    }.toFloat()
                )
            } catch (e: Exception) {
                e.printStackTrace()
                LogRecorder.writeLog(
                    "Exception",
                    "range = ${rangeMin2.toFloat()} -> ${rangeMax2.toFloat()}; "
                            + "value = ${frameData.startTime.toFloat()} "
                            + "-> ${frameData.endTime.toFloat()}; "
                            + "rangeInterval=${rangeSeekBar.rangeInterval}"
                )
                // The range and values are logged before the exception is rethrown, so a rejected
                // setRange or setProgress can still be diagnosed.
                throw e
            }
        }

        fun bindSubtitleEdits() {
            // The old watchers are detached before setText so that loading this frame's text does
            // not fire a watcher that writes into the frame bound before it. Clearing focus also
            // drops any leftover editing state in the reused view.
            watcherForMovieEdit?.let { oldWatcher ->
                movieEdit.removeTextChangedListener(oldWatcher)
                watcherForMovieEdit = null
            }
            movieEdit.clearFocus()
            watcherForTransEdit?.let { oldWatcher ->
                transEdit.removeTextChangedListener(oldWatcher)
                watcherForTransEdit = null
            }
            transEdit.clearFocus()
            val captureFrame = frame ?: return
            // The first line goes to the upper box. A second line, if present, goes to the
            // translation box, which is shown only when there are exactly two lines.
            val lines = captureFrame.getMovieAndTransLines()
            if (lines.isEmpty()) {
                return
            }
            val text1 = lines[0]
            // Newlines become <br> before the HTML is parsed, because the parser would otherwise
            // collapse them.
            movieEdit.setText(Html.fromHtml(text1.text.replace("\n", "<br>")))
            val newMovieWatcher = object : TextWatcher {
                override fun beforeTextChanged(
                    sequence: CharSequence?,
                    startIndex: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    sequence: CharSequence?,
                    startIndex: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    if (frame != captureFrame) {
                        return
                    }
                    // Ignore changes while the input method is still composing
                    if (hasComposingSpan(movieEdit.editableText)) {
                        return
                    }
                    // Replaces the line that has this language, then refreshes the frame's JSON
                    // copy of its lines so both stay in step for saving.
                    captureFrame.updateLine(editable?.toString().orEmpty(), text1.language)
                    captureFrame.linesStr = JsonHelper.toJson(captureFrame.lines)
                    changedFrames.add(captureFrame)
                    updateTextColors()
                }
            }
            watcherForMovieEdit = newMovieWatcher
            movieEdit.addTextChangedListener(newMovieWatcher)
            if (lines.size == 2) {
                transEdit.visibility = View.VISIBLE
                // With the translation box shown, the upper box needs no minimum height. With it
                // hidden, the upper box gets a minimum of 48 screen-width dp so the row keeps its
                // size.
                movieEdit.minHeight = 0
                val text2 = lines[1]
                transEdit.setText(Html.fromHtml(text2.text.replace("\n", "<br>")))
                val newTransWatcher = object : TextWatcher {
                    override fun beforeTextChanged(
                        sequence: CharSequence?,
                        startIndex: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        sequence: CharSequence?,
                        startIndex: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(editable: Editable?) {
                        if (frame != captureFrame) {
                            return
                        }
                        captureFrame.updateLine(editable?.toString().orEmpty(), text2.language)
                        captureFrame.linesStr = JsonHelper.toJson(captureFrame.lines)
                        changedFrames.add(captureFrame)
                        updateTextColors()
                    }
                }
                watcherForTransEdit = newTransWatcher
                transEdit.addTextChangedListener(newTransWatcher)
            } else {
                transEdit.visibility = View.GONE
                movieEdit.minHeight = getSwDimenPx(this@SubtitleEditListActivity, 48f)
            }
        }

        fun updateTimeText() {
            frame?.let {
                // Renders "[start -> end]  （duration）", with every part formatted as hours,
                // minutes, seconds and centiseconds.
                timeText.text = "["
                    .plus(TimeUtils.formatHmsCentis(it.startTime.toLong()))
                    .plus(" -> ")
                    .plus(TimeUtils.formatHmsCentis(it.endTime.toLong()))
                    .plus("]  （${TimeUtils.formatHmsCentis((it.endTime - it.startTime).toLong())}）")
            }
        }
    }
}
