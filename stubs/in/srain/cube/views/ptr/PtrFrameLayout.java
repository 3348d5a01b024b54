// Stand-in for ultra-ptr's PtrFrameLayout (in.srain.cube.views.ptr): a FrameLayout around one content
// view with a header view and the refresh cycle; the pull gesture and header animation are left out.
// The shrunk library's PtrHandler is the project's refresh.RefreshHandler.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import refresh.RefreshHandler;

public class PtrFrameLayout extends FrameLayout {
    private RefreshHandler ptrHandler;
    private View headerView;
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private boolean refreshing;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderView(View header) {
        if (headerView != null) removeView(headerView);
        headerView = header;
        header.setVisibility(GONE);
        addView(header);
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        uiHandlers.add(handler);
    }

    public void setPtrHandler(RefreshHandler handler) {
        this.ptrHandler = handler;
    }

    /**
     * As the library does, nothing happens while a refresh is running; otherwise the
     * refresh begins once the header would have scrolled in (on the next frame, when attached).
     */
    public void autoRefresh() {
        if (refreshing) return;
        refreshing = true;
        post(() -> {
            if (ptrHandler != null) ptrHandler.onRefreshBegin(this);
        });
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public boolean isRefreshing() {
        return refreshing;
    }
}
