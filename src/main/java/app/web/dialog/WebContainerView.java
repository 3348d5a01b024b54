/*
 * Abstract FrameLayout base for web containers tied to an Activity and an API version string.
 * Subclasses supply destroyView and isReady, and this class adds helpers to resume WebView timers
 * and write cookies.
 */
package app.web.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

public abstract class WebContainerView extends FrameLayout {
    public final String apiVersion;
    public Activity activity;

    public WebContainerView(Activity activity, String apiVersion) {
        super(activity);
        this.activity = activity;
        this.apiVersion = apiVersion;
    }

    public static void resumeWebTimers(WebView webView) {
        if (webView != null) {
            // resumeTimers acts on all WebViews in the process, and any failure is swallowed.
            try {
                webView.resumeTimers();
            } catch (Throwable throwable) {
            }
        }
    }

    public abstract void destroyView();

    public void syncCookie(String url, String cookie) {
        if (!TextUtils.isEmpty(cookie)) {
            // CookieSyncManager.createInstance has to run before getInstance; null or empty
            // cookies skip all syncing.
            CookieSyncManager.createInstance(activity.getApplicationContext()).sync();
            CookieManager.getInstance().setCookie(url, cookie);
            CookieSyncManager.getInstance().sync();
        }
    }

    public boolean isVersionOne() {
        // The constant comes first, so a null apiVersion yields false.
        return "v1".equals(apiVersion);
    }

    public abstract boolean isReady();
}
