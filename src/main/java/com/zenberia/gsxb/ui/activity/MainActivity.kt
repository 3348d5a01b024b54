/*
 * Adds both tab fragments to one container once, all hidden, and then switches tabs by showing one
 * and hiding the other, so each tab keeps its state while hidden. currentTab starts at -1 so that
 * the first selectTab(0) is not skipped. The bottom bar's selected flags follow the tab that is
 * shown.
 */
package com.zenberia.gsxb.ui.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.home.MediaHomeFragment
import app.home.MineFragment
import app.config2.UpdateDialogs
import com.solratra.common.ui.activity.base.BaseActivity
import com.zenberia.gsxb.model.EventGsAppConfigChanged
import databinding.ActivityMainBinding
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main screen: the Home and Mine tabs, switched by the bottom bar.
 */
class MainActivity : BaseActivity(), View.OnClickListener {
    private lateinit var binding: ActivityMainBinding
    private val tabs: List<Fragment> = listOf(MediaHomeFragment(), MineFragment())
    private var currentTab = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tabHome.setOnClickListener(this)
        binding.tabMine.setOnClickListener(this)
        val transaction = supportFragmentManager.beginTransaction()
        // Fragments left from a previous instance under the same tags are removed first, so a
        // re-created activity does not stack a second copy of each tab.
        tabs.forEachIndexed { index, fragment ->
            supportFragmentManager.findFragmentByTag("tab$index")?.let { transaction.remove(it) }
            transaction.add(binding.flTabContainer.id, fragment, "tab$index").hide(fragment)
        }
        transaction.commit()
        selectTab(0)
    }

    override fun onClick(v: View?) {
        // Any view other than the Mine tab selects Home.
        selectTab(if (v?.id == binding.tabMine.id) 1 else 0)
    }

    private fun selectTab(index: Int) {
        // Tapping the tab already shown does nothing.
        if (index == currentTab) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        tabs.forEachIndexed { i, fragment ->
            if (i == index) transaction.show(fragment) else transaction.hide(fragment)
        }
        transaction.commit()
        currentTab = index
        binding.tabHome.isSelected = index == 0
        binding.tabMine.isSelected = index == 1
    }

    /**
     * A new app config may ask for an update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventGsAppConfigChanged) {
        // Runs on the main thread because it opens a dialog.
        UpdateDialogs.showUpdateDialog(this)
    }
}
