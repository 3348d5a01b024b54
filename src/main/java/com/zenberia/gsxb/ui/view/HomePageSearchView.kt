/*
 * Builds the home page search bar. Tapping it opens MainSearchActivity through the top activity
 * from ActivityStack, and construction fills a row with fixed hot-search entries, each a nested
 * SearchHotView that only shows its text.
 */
package com.zenberia.gsxb.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.databinding.HomePageSearchBinding
import app.databinding.SearchHotBinding
import app.util.ActivityStack
import com.zenberia.gsxb.ui.activity.MainSearchActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

class HomePageSearchView(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {
    private val binding = HomePageSearchBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.rlSearch.onClick {
            // If ActivityStack has no top activity, the tap does nothing.
            ActivityStack.getTopMvpActivity()?.launchActivity(MainSearchActivity::class.java)
        }
        loadHotSearches()
    }

    /**
     * Each call appends one new SearchHotView per entry to llSearchHot and removes none, so
     * calling it again after init shows both entries twice.
     */
    fun loadHotSearches() {
        val list = arrayListOf("红火箭 RAZ", "英文儿歌 小猪佩奇")
        list.forEach { hot ->
            SearchHotView(context).apply {
                setData(hot)
                binding.llSearchHot.addView(this)
            }
        }
    }

    class SearchHotView(
        context: Context,
        attrs: AttributeSet? = null
    ) : FrameLayout(context, attrs) {
        private val binding = SearchHotBinding.inflate(LayoutInflater.from(context), this)

        /**
         * A null value leaves the label empty.
         */
        fun setData(s: String?) {
            binding.tvHotSearch.text = s
        }
    }
}
