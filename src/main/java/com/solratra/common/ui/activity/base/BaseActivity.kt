/*
 * Concrete base activity that supplies a plain DefaultPresenter, for screens needing no custom
 * presenter.
 */
package com.solratra.common.ui.activity.base

import mvp.BaseView
import mvp.DefaultPresenter

open class BaseActivity: BaseMvpActivity<BaseView, DefaultPresenter<BaseView>>() {
    override fun createPresenter(): DefaultPresenter<BaseView> {
        return DefaultPresenter()
    }
}
