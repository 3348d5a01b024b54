/*
 * Leaves both RefreshHandler methods abstract and adds static helpers. Refresh is allowed only
 * when the target view cannot scroll further up; frame and header are ignored.
 */
package refresh;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class ScrollAwareHandler implements RefreshHandler {

    public static boolean canScrollUp(View view) {
        return view.canScrollVertically(-1);
    }

    public static boolean isRefreshAllowed(PtrFrameLayout frame, View target, View header) {
        return !ScrollAwareHandler.canScrollUp(target);
    }

}
