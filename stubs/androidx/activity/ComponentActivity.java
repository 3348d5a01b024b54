// Stand-in for androidx.activity (an AAR not on Maven Central): an android.app.Activity that also
// takes menu providers, whose items are added to the options menu.
package androidx.activity;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the androidx ComponentActivity, this one has no lifecycle, saved-state registry or
 * back-press dispatcher; it only keeps menu providers.
 */
public class ComponentActivity extends Activity {
    private final List<MenuProvider> menuProviders = new ArrayList<>();

    public void addMenuProvider(MenuProvider provider) {
        menuProviders.add(provider);
        invalidateOptionsMenu();
    }

    public void removeMenuProvider(MenuProvider provider) {
        menuProviders.remove(provider);
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean shown = super.onCreateOptionsMenu(menu);
        for (MenuProvider provider : menuProviders) {
            provider.onCreateMenu(menu, getMenuInflater());
            shown = true;
        }
        return shown;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        for (MenuProvider provider : menuProviders) {
            if (provider.onMenuItemSelected(item)) {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
