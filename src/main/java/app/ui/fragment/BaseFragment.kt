/*
 * Base for MVP fragments that adds EventBus registration, loading-indicator helpers and a derived
 * user-visibility signal. Visibility is recomputed in onResume, onPause, onHiddenChanged and
 * setUserVisibleHint. When it differs from lastVisible, the cached value is updated and
 * onUserVisibilityChanged is raised, so subclasses get one call per change. Calls from
 * hidden-state and hint changes are held back until the first resume, and that resume reports the
 * current state.
 */
package app.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import event.EventMessage
import mvp.BasePresenter
import mvp.BaseView
import com.hannesdorfmann.mosby3.mvp.MvpFragment
import app.util.AppLauncher
import app.util.ActivityStack
import app.util.EventBusUtils
import com.solratra.common.ui.activity.base.BaseActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment<V: BaseView, P: BasePresenter<V>>: MvpFragment<V, P>() {
    /**
     * Once any hint has been set, userVisible replaces the view-based checks in isUserVisible.
     */
    private var userVisibleHintSet: Boolean = false
    private var userVisible: Boolean = false
    private var resumeCount: Int = 0
    /**
     * Starts true, so a fragment that is invisible on first resume differs from it; isFirstResume
     * forces the callback on that resume either way.
     */
    private var lastVisible: Boolean = true

    open val isFirstResume: Boolean get() { return resumeCount == 1 }

    fun showLoading(message: String?) {
        // Uses the hosting BaseActivity, then the top activity on ActivityStack, and does nothing
        // if neither is available.
        val hostActivity = (activity as? BaseActivity) ?: ActivityStack.getTopMvpActivity() ?: return
        hostActivity.showLoading(message)
    }

    fun hideLoading() {
        val hostActivity = (activity as? BaseActivity) ?: ActivityStack.getTopMvpActivity() ?: return
        hostActivity.hideProgress()
    }

    fun openActivity(cls: Class<*>) {
        val intent = Intent(context, cls)
        AppLauncher.startActivity(requireContext(), intent)
    }

    open val isUserVisible: Boolean
        get() {
            // False whenever not resumed. Otherwise the last hint decides if one was given; if
            // not, the fragment must be added, not hidden, and have a VISIBLE root view.
            return isResumed && if (userVisibleHintSet) userVisible
                else isAdded && !isHidden && view != null
                        && requireView().visibility == View.VISIBLE
        }

    open fun onUserVisibilityChanged(visible: Boolean) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return super.onCreateView(inflater, container, savedInstanceState)
    }

    // Receives EventBus events on the main thread
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage) {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Register this fragment as an EventBus subscriber
        EventBusUtils.register(this)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // With the base getter, isFirstResume holds only on the first resume, because the count
        // never goes down.
        resumeCount++
        if (isFirstResume || isUserVisible != lastVisible) {
            lastVisible = isUserVisible
            onUserVisibilityChanged(lastVisible)
        }
    }

    override fun onPause() {
        super.onPause()
        // Since isResumed is already false here, a fragment that was visible reports false at this
        // point.
        if (isUserVisible != lastVisible) {
            lastVisible = isUserVisible
            onUserVisibilityChanged(lastVisible)
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isUserVisible != lastVisible) {
            lastVisible = isUserVisible
            // Before the first resume only lastVisible changes; the first onResume then reports
            // the state.
            if (resumeCount > 0) onUserVisibilityChanged(lastVisible)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisibleHintSet = true
        userVisible = isVisibleToUser
        if (isUserVisible != lastVisible) {
            lastVisible = isUserVisible
            // Hints that arrive before the fragment has resumed are stored, and the first onResume
            // reports them.
            if (resumeCount > 0) onUserVisibilityChanged(lastVisible)
        }
    }
}
