/*
 * Shows the subtitle frames of one subtitle file given by a uri, and can act as a picker that
 * returns that uri. onCreate reads the extras and closes at once without a uri. It sets the title
 * from the extra or the uri's display name, then wires a fast scroller that stays invisible until
 * its indicator reports an alpha. Frames are fetched in the background through
 * SubtitleFileManager, only those with a subtitle are kept, and the screen closes if none remain.
 * In select mode a confirm action sends the uri back as the result.
 */
package com.jallarix.common.ui.activity.subtitle

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.solratra.common.ui.activity.base.BaseActivity
import com.jallarix.common.R
import com.jallarix.common.model.SubTitleFrame
import app.binding.AllSubtitleListBinding
import indicator.FastScrollIndicator
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import app.storage.StoragePaths
import app.subtitle3.SubtitleFileManager
import app.util.UriUtils2

class SubTitleDetailActivity : BaseActivity() {
    private var title: String? = null
    private var objectId: String? = null
    private var uri: String? = null
    private var language: String? = null
    lateinit var binding: AllSubtitleListBinding
    private var isSelect = false
    /**
     * The activity's own list. setFrames replaces its contents and gives this same list to the
     * RecyclerView.
     */
    val frames: ArrayList<SubTitleFrame> = arrayListOf()

    fun setFrames(frames: List<SubTitleFrame>) {
        this.frames.clear()
        this.frames.addAll(frames)
        binding.subTitleList.setDatas(this.frames)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is inflated first because setFrames and the scroller setup both use it.
        binding = AllSubtitleListBinding.inflate(layoutInflater)
        setContentWithToolbar(binding.getRoot())

        uri = intent.getStringExtra(EXTRA_URI)
        // Nothing can load without a uri, so the rest of onCreate is skipped after finish().
        if (uri.isNullOrBlank()) {
            finish()
            return
        }
        objectId = intent.getStringExtra(EXTRA_OBJECT_ID)
        language = intent.getStringExtra(EXTRA_LANGUAGE)
        isSelect = intent.getBooleanExtra(EXTRA_IS_SELECT, false)
        // Read with a literal key rather than a companion constant. A null or blank value falls
        // back to the display name resolved from the uri.
        title = intent.getStringExtra("Title")
        if (title.isNullOrBlank()) {
            title = UriUtils2.resolveDisplayName(Uri.parse(uri!!))
        }
        setActionBarTitle(title)
        initToolbar()

        binding.subTitleList.addOnScrollListener(binding.fastScroller.onScrollListener)

        binding.fastScroller
                .setRecyclerView(binding.subTitleList)
        // setIndicatorAlpha below is the only place that changes this alpha after it starts at
        // zero.
        binding.fastScroller.alpha = 0f
        binding.fastScroller.setSectionIndicator(object : FastScrollIndicator<SubTitleFrame>() {
            override fun setSection(section: SubTitleFrame?) {
            }

            override fun setIndicatorAlpha(alpha: Float) {
                binding.fastScroller.alpha = alpha
            }

            override fun setProgress(progress: Float) {
            }
        })
        showLoading("字幕加载中")
        doAsync {
            val sharedFrames = SubtitleFileManager.getFramesOrFetch(uri!!, StoragePaths.downloadDir, language, objectId)
            var frames: ArrayList<SubTitleFrame>? = null
            // A null or empty result leaves frames null. Frames without a subtitle are dropped, so
            // 10 fetched frames with 3 empty ones give 7.
            if (sharedFrames?.isNotEmpty() == true) {
                frames = ArrayList(sharedFrames.size)

                for (it in sharedFrames) {
                    if (it.isHaveSubTitle()) {
                        frames.add(it)
                    }
                }
            }
            uiThread {
                hideProgress()

                // A null result and a list left empty after filtering both close the screen.
                if (frames.isNullOrEmpty()) {
                    finish()
                } else {
                    setFrames(frames)
                }
            }
        }
    }

    companion object {
        private const val EXTRA_URI = "Uri"
        const val EXTRA_OBJECT_ID = "TingleeSrtxObjectId"
        const val EXTRA_LANGUAGE = "UriLanguage"
        const val EXTRA_IS_SELECT = "IsSelect"
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The confirm menu exists only in select mode. Returning true still shows the options
        // menu, empty otherwise.
        if (isSelect) {
            menuInflater.inflate(R.menu.menu_sub_title_detail, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            // Reachable only when isSelect inflated the menu. The uri string goes back under
            // "SelectedUrl" with RESULT_OK.
            R.id.action_confirm -> {
                val intent = Intent()
                intent.putExtra("SelectedUrl", uri)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
