/*
 * Presents three MediaListItemView pages in a ViewPager, with a scrollable TabLayout that takes
 * each tab title from titles by position. setupItems creates the pages once and they are kept for
 * the view's life; the adapter only adds and removes those same instances. updateLevel and
 * filterItems push the stored level or a keyword to every page, and a callback from any page is
 * forwarded through onCallback.
 */
package com.zenberia.gsxb.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import app.databinding.MediaListBinding
import com.google.android.material.tabs.TabLayout

class MediaListView(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    private val binding = MediaListBinding.inflate(LayoutInflater.from(context), this, true)
    private val itemViews = ArrayList<MediaListItemView>(3)
    private val titles = ArrayList<String>()
    var onCallback: (() -> Unit)? = null
    private var level = 1
    private var pagerAdapter: MediaPagerAdapter? = null

    /**
     * Primary construction, including init, runs before level is assigned, so the pages only get
     * this value when updateLevel is called.
     */
    constructor(context: Context, level: Int) : this(context) {
        this.level = level
    }

    init {
        titles.add("全部")
        titles.add("音频")
        titles.add("视频")
        // With three pages, a limit of 3 keeps every page attached once it has been created.
        binding.viewPager.offscreenPageLimit = 3
        pagerAdapter = MediaPagerAdapter()
        // The adapter is set while itemViews is still empty, so it reports zero pages until
        // setupItems notifies it.
        binding.viewPager.adapter = pagerAdapter
        binding.tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.tabLayout.addOnTabSelectedListener(TabChangeListener())
        setupItems()
    }

    fun setupItems() {
        // Page order must match titles: index 0 pairs with the first title, and so on.
        itemViews += MediaListItemView(context, null, null)
        itemViews += MediaListItemView(context, null, 1)
        itemViews += MediaListItemView(context, null, 0)
        itemViews.forEach {
            // The outer onCallback is read when the callback fires, so a listener assigned after
            // construction still receives events.
            it.onCallback = {
                onCallback?.invoke()
            }
        }
        pagerAdapter?.notifyDataSetChanged()
    }

    fun updateLevel() {
        itemViews.forEach { it.setListType(level) }
    }

    fun filterItems(keyword: String?) {
        itemViews.forEach { it.setKeyword(keyword) }
    }

    inner class MediaPagerAdapter : PagerAdapter() {

        override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
            // instantiateItem returns the page view itself, so an identity check is enough.
            return arg0 === arg1
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged,
            // which re-adds the same instances.
            return POSITION_NONE
        }

        override fun getCount(): Int {
            return itemViews.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = itemViews[position]
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Removes the stored instance without discarding it, so instantiateItem can add it
            // again later.
            container.removeView(itemViews[position])
        }
    }

    class TabChangeListener : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
        }
    }
}
