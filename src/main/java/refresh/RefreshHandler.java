/*
 * Lets a pull-to-refresh frame ask whether a refresh may start, then announces its beginning.
 */
package refresh;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

public interface RefreshHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View target, View header);

    void onRefreshBegin(PtrFrameLayout frame);

}
