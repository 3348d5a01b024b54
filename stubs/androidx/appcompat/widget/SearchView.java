// Stand-in for androidx.appcompat's SearchView: the platform SearchView, with appcompat's own
// OnQueryTextListener type.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * androidx's SearchView does not extend the platform SearchView.
 */
public class SearchView extends android.widget.SearchView {
    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * In androidx this interface does not extend the platform one.
     */
    public interface OnQueryTextListener extends android.widget.SearchView.OnQueryTextListener {
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        super.setOnQueryTextListener(listener);
    }
}
