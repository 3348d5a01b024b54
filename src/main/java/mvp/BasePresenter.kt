package mvp

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/**
 * The presenter contract of the app's screens.
 */
interface BasePresenter<V : BaseView> : MvpPresenter<V>
