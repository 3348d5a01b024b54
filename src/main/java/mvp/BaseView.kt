package mvp

import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * The view side of every screen's presenter.
 */
interface BaseView : MvpView
