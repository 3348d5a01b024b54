// Stand-in for androidx.viewbinding: the binding contract.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
