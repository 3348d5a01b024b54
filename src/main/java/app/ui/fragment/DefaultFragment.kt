/*
 * A concrete BaseFragment for screens that need no custom presenter or view.
 */
package app.ui.fragment

import mvp.BaseView
import mvp.DefaultPresenter

open class DefaultFragment : BaseFragment<BaseView, DefaultPresenter<BaseView>>() {


    override fun createPresenter(): DefaultPresenter<BaseView> {
        return DefaultPresenter()
    }

}
