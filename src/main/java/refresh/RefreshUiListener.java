package refresh;

import in.srain.cube.views.ptr.PtrFrameLayout;

import indicator.Indicator;

/**
 * Pull-to-refresh UI callbacks. HandlerChain forwards each one to every registered listener in the
 * order they were added.
 */
public interface RefreshUiListener {

    /**
     * Reset the view.
     */
    void onUIReset(PtrFrameLayout frame);

    /**
     * prepare for loading
     */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * begin refresh
     */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * perform refresh complete
     */
    void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * update position
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, Indicator indicator);

}
