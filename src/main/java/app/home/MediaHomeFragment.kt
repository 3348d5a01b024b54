/*
 * Shows a home screen of six swipeable MediaListView pages, one per level from 1 to 6, kept in
 * step with a level selector (vHomePageLevel). onCreateView inflates the binding.
 * onActivityCreated then sets up the pager adapter and listeners, starts the level request, and
 * fills the shared views list that the adapter reads from. Page position and level differ by one
 * in both directions: selecting page p sets level p+1, and choosing level n shows page n-1. A
 * config-change event delivered on the main thread makes every page call updateLevel again.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.config.ApiClient
import app.databinding.FragmentMediaHomeBinding
import app.ui.fragment.DefaultFragment
import app.util2.booleanOrFalse
import com.zenberia.gsxb.model.EventGsAppConfigChanged
import com.zenberia.gsxb.model.MediaLevelResponse
import com.zenberia.gsxb.ui.view.MediaListView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import statusbar.StatusBarUtil

/**
 * 媒精首页
 */
 class MediaHomeFragment : DefaultFragment() {

    /**
     * Set in onCreateView; requireBinding throws if it is read before then.
     */
    private var binding: FragmentMediaHomeBinding? = null
    private val requireBinding: FragmentMediaHomeBinding
        get() = binding!!

    /**
     * Shared with MediaPagerAdapter: index i holds the page for level i+1, and the adapter's page
     * count is this list's size.
     */
    private val views = ArrayList<MediaListView>(6)
    private var pagerAdapter: MediaPagerAdapter? = null

    fun populateViews() {
        // Clearing first keeps repeated calls from growing the list past six pages.
        views.clear()
        views.add(MediaListView(requireActivity(), 1))
        views.add(MediaListView(requireActivity(), 2))
        views.add(MediaListView(requireActivity(), 3))
        views.add(MediaListView(requireActivity(), 4))
        views.add(MediaListView(requireActivity(), 5))
        views.add(MediaListView(requireActivity(), 6))

        // Each page's callback reveals the selector's tip, and updateLevel is called once here and
        // again on each config event.
        for (view in views) {
            view.apply {
                onCallback = {
                    requireBinding.vHomePageLevel.setTipVisible()
                }
                updateLevel()
            }
        }
        // In onActivityCreated the adapter is already set by now, so this tells the pager that the
        // list went from empty to six pages.
        pagerAdapter?.notifyDataSetChanged()
    }

    fun loadMediaLevels() {
        ApiClient.gsService.getMediaLevels(System.currentTimeMillis()).enqueue(object : Callback<MediaLevelResponse> {
            // Failures are ignored, and the selector keeps whatever data it had.
            override fun onFailure(call: Call<MediaLevelResponse>, t: Throwable) {
            }

            override fun onResponse(call: Call<MediaLevelResponse>, response: Response<MediaLevelResponse>) {
                if (response.body()?.isSuccess.booleanOrFalse()) {
                    requireBinding.vHomePageLevel.setData(response.body()?.data)
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventGsAppConfigChanged) {
        for (view in views) {
            view.updateLevel()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        StatusBarUtil.setTranslucentMarginDefault(activity, requireBinding.vStatusBar)
        StatusBarUtil.setDarkStatusBarMode(activity)

        requireBinding.apply {
            // Keeps all six pages attached, so none is destroyed and re-created while swiping.
            vMediaPager.offscreenPageLimit = 6
            vMediaPager.setAdapter(MediaPagerAdapter().apply {
                pagerAdapter = this
            })

            vMediaPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // 设置级别
                    requireBinding.vHomePageLevel.setLevel(position + 1)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })

            // Level n from the selector maps back to page n-1; for example, level 3 shows page 2.
            vHomePageLevel.onCallback = { level ->
                requireBinding.vMediaPager.currentItem = level - 1
            }

            loadMediaLevels()
        }
        // Runs after setAdapter so that notifyDataSetChanged reaches a non-null adapter; until
        // then the adapter reports zero pages.
        populateViews()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = FragmentMediaHomeBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    /**
     * Serves the prebuilt pages by position instead of creating views, and returns the view itself
     * as the page object, which isViewFromObject matches by identity.
     */
    private inner class MediaPagerAdapter : PagerAdapter() {
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = views[position]
            container.addView(view)
            return view
        }

        override fun getCount() = views.size

        override fun isViewFromObject(view: View, obj: Any) = view === obj

        /**
         * Only detaches the view; the instance stays in views and is added again when the page
         * comes back.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(views[position])
        }

    }

}
