// Stand-in for androidx.appcompat's Toolbar: the platform Toolbar, with the MenuHost call the code makes.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** MenuHost.addMenuProvider: the provider fills the toolbar's menu and handles its item clicks. */
    public void addMenuProvider(androidx.core.view.MenuProvider provider) {
        provider.onCreateMenu(getMenu(), new android.view.MenuInflater(getContext()));
        setOnMenuItemClickListener(provider::onMenuItemSelected);
    }
}
