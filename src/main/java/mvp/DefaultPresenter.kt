package mvp

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

/**
 * A presenter with no work of its own: it only holds its view.
 */
open class DefaultPresenter<V : BaseView> : MvpBasePresenter<V>(), BasePresenter<V> {

    /**
     * Runs the block on the view while one is attached.
     */
    fun updateView(block: (V) -> Unit) {
        view?.let(block)
    }

    /**
     * Like updateView; with required set, a missing view is an error the caller handles.
     */
    fun updateViewSafe(required: Boolean, block: (V) -> Unit) {
        val v = view
        if (v == null) {
            if (required) throw IllegalStateException("view detached")
            return
        }
        block(v)
    }
}
