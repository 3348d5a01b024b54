/*
 * Builds a vertical browser panel: a toolbar with back and refresh buttons and a title, a thin
 * progress bar, and a WebView filling the rest. The constructor needs density and flags set before
 * the build methods run, because they size views with dpToPx and read the toolbar flag. WebView
 * callbacks are wrapped in anonymous clients that forward to the ChromeClientListener and
 * WebClientListener set through setChromeProxy and setWebClientProxy, while toolbar taps go to the
 * WebEventListener. Listener methods that return true mark the event as handled, so the default
 * WebView handling is skipped.
 */
package app.web.dialog;

import host.WebHost;

import util.ImageDecoder;
import util.UserAgents;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Method;

public class BrowserView extends LinearLayout
{
    /**
     * Shared by every instance and bound to the main looper, so delayed work posted through it
     * runs on the UI thread whatever thread posts it.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler()
    {
        return mainHandler;
    }

    public final float density;

    /**
     * Scales by the display density and truncates toward zero: with density 2.75, 12 gives 33 and
     * 25 gives 68 (68.75 cut down).
     */
    public final int dpToPx(int val)
    {
        return (int) ((val) * density);
    }

    /**
     * Never null after construction, because the constructor puts in an all-false ViewOptions when
     * none is given.
     */
    public final ViewOptions flags;
    public ImageView backButton;
    public TextView title;
    public ImageView refreshButton;
    public WebView webView;
    public ProgressBar progressbar;
    public final WebHost host;

    /**
     * One listener serves both toolbar buttons and picks the callback by comparing the tapped view
     * with the two fields.
     */
    public View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(final View view)
        {
            // The proxy is read once into a local, so a concurrent setWebEventProxy cannot swap it
            // halfway through. With no proxy the tap is ignored and the button stays enabled.
            WebEventListener eventProxy = webEventProxy;
            if (eventProxy != null)
            {
                // Briefly disable the button to ignore repeated taps
                view.setEnabled(false);
                // Re-enables the button 256 ms later on the main thread; the same view is
                // captured, so only the tapped button is affected.
                getMainHandler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        view.setEnabled(true);
                    }
                }, 256L);
                if (view == backButton)
                {
                    eventProxy.onBackClicked(BrowserView.this);
                }
                else if (view == refreshButton)
                {
                    eventProxy.onRefreshClicked(BrowserView.this);
                }
            }
        }
    };

    public BrowserView(Context context, WebHost host, ViewOptions flags)
    {
        this(context, null, host, flags);
    }

    /**
     * Children are added in call order, giving toolbar, progress bar, then WebView from top to
     * bottom.
     */
    public BrowserView(Context context, AttributeSet attrs, WebHost host, ViewOptions flags)
    {
        super(context, attrs);
        // The default keeps both the toolbar and the progress bar hidden.
        this.flags = flags == null ? new ViewOptions(false, false) : flags;
        this.host = host;
        // Must run before the build methods, since every dpToPx call there multiplies by this
        // value.
        this.density = context.getResources().getDisplayMetrics().density;

        setOrientation(VERTICAL);

        buildToolbar(context);
        buildProgressBar(context);
        buildWebView(context);
    }

    /**
     * Detaches the panel's children first, then clears both clients so no further callbacks reach
     * the listeners, and only then destroys the WebView. The webView field still points at the
     * destroyed view afterwards, so this should be the last call on the instance.
     */
    public void destroy()
    {
        removeAllViews();
        webView.removeAllViews();
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        webView.destroy();
    }

    public final void buildToolbar(Context context)
    {
        LinearLayout toolpanel = new LinearLayout(context);
        LayoutParams lp;

        // The colour is ARGB: the high byte sets near-opaque white behind the toolbar.
        toolpanel.setBackgroundColor(0xf2ffffff);
        toolpanel.setOrientation(HORIZONTAL);
        toolpanel.setGravity(Gravity.CENTER_VERTICAL);
        // GONE rather than INVISIBLE, so a hidden toolbar gives up its 48 dp height to the views
        // below.
        toolpanel.setVisibility(ViewOptions.isToolbarVisible(flags) ? VISIBLE : GONE);

        backButton = new ImageView(context);
        backButton.setOnClickListener(clickListener);
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        backButton.setImageDrawable(ImageDecoder.decodeBase64("iVBORw0KGgoAAAANSUhEUgAAAEgAAABIBAMAAACnw650AAAAFVBMVEUAAAARjusRkOkQjuoRkeoRj+oQjunya570AAAABnRSTlMAinWeSkk7CjRNAAAAZElEQVRIx+3MOw6AIBQF0YsrMDGx1obaLeGH/S9BQgkJ82rypp4ceTN1ilvyKizmZIAyU7FML0JVYig55BBAfQ2EU4V4CpZJ+2AiSj11C6rUoTannBpRn4W6xNQjLBSI2+TN0w/+3HT2wPClrQAAAABJRU5ErkJggg==", context));
        backButton.setPadding(dpToPx(12), 0, dpToPx(12), 0);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        toolpanel.addView(backButton, lp);

        View divider = new View(context);
        divider.setBackgroundColor(0xffd9d9d9);
        lp = new LayoutParams(dpToPx(1), dpToPx(25));
        toolpanel.addView(divider, lp);

        title = new TextView(context);
        title.setTextColor(0xff111111);
        title.setTextSize(17);
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        // With weight 1 the title takes whatever width the two buttons and the divider leave, and
        // long titles are cut with an ellipsis on one line.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(dpToPx(17), 0, 0, 0);
        lp.weight = 1;
        toolpanel.addView(title, lp);

        refreshButton = new ImageView(context);
        refreshButton.setOnClickListener(clickListener);
        refreshButton.setScaleType(ImageView.ScaleType.CENTER);
        refreshButton.setImageDrawable(ImageDecoder.decodeBase64("iVBORw0KGgoAAAANSUhEUgAAAEgAAABICAMAAABiM0N1AAAAmVBMVEUAAAARj+oQjuoRkOsVk/AQj+oRjuoQj+oSkO3///8Rj+kRj+oQkOsTk+whm/8Qj+oRj+oQj+oSkus2p/8QjuoQj+oQj+oQj+oQj+oRj+oTkuwRj+oQj+oRj+oRj+oSkOsSkO0ZlfMbk+8XnPgQj+oRj+oQj+oQj+sSj+sRkOoSkescqv8Rj+oQj+oSj+sXku4Rj+kQjuoQjumXGBCVAAAAMnRSTlMAxPtPF8ry7CoB9npbGwe6lm0wBODazb1+aSejm5GEYjcTDwvls6uJc0g/CdWfRCF20AXrk5QAAAJqSURBVFjD7ZfXmpswEIUFphmDCxi3talurGvm/R8uYSDe5FNBwlzsxf6XmvFBmiaZ/PCdWDk9CWn61OhHCMAaXfoRAth7wx6EkMXnWyrho4yg4bDpquI8Jy78Q7eoj9cmUFijsaLM0JsD9CD0uQAa9aNdPuCFvbA7B9t/Becap8Pu6Q/2jcyH81VHc/WCHDQZXwbvtUhQ61iDlqadncU6Rp31yGkZIzOAu7AjtPpYGREzq/pY5DRFHS1siyO6HfkOKTrMjdb2qevV4zosK7MbkFY2LmYk55hL6juCIFWMOI2KGzblmho3b18EIbxL1hs6r5m2Q2WaEElwS3NW4xh6ZZJuzTtUsBKT4G0h35s4y1mNgkNoS6TZ8SKBXTZQGBNYdPTozXGYKoyLAmOasttjThT4xT6Ch+2qIjRhV9Ja3NC87Kyo5We1vCNEMW1T+j1VLZ9UhE54Q1DL52r5piJ0YxdegvWlHOwTu76uKkJX+MOTHno4YFSEbHYdhViojsLrCTg/MKnhKWaEYzvkZFM8aOkPH7iTSvoFZKD7jGEJbarkRaxQyOeWvGVIbsji152jK7TbDgRzcIuz7SGj89BFU8d30TqWeDtrILxyTkD1IXfvmHseuU3lVHDz607bw0f3xDqejm5ncd0j8VDwfoibRy8RcgTkWHBvocbDbMlJsQAkGnAOHwGy90kLmQY1Wkob07/GaCNRIzdoWK7/+6y/XkLDJCcynOGFuUrKIMuCMonNr9VpSOQoIxBgJ0SacGbzZNy4ICrkscvU2fpElYz+U3sd+aQThjfVmjNa5i15kLcojM3Gz8kP34jf4VaV3X55gNEAAAAASUVORK5CYII=", context));
        refreshButton.setPadding(dpToPx(12), 0, dpToPx(12), 0);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        toolpanel.addView(refreshButton, lp);

        // The toolbar row is fixed at 48 dp; the buttons use horizontal padding only and centre
        // their images vertically within it.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(48));
        addView(toolpanel, lp);
    }

    /**
     * Appends the suffix to the WebView's current agent string instead of replacing it, so calling
     * this twice on the same view would add the suffix twice; buildWebView calls it once.
     */
    public void appendUserAgent(WebView webView, Context context)
    {
        WebSettings s = webView.getSettings();
        String ua = s.getUserAgentString();
        s.setUserAgentString(ua + UserAgents.buildUserAgentSuffix(context));
    }

    /**
     * Each load is followed by WebContainerView.resumeWebTimers on the same view.
     */
    public void loadUrl(String url)
    {
        webView.loadUrl(url);
        WebContainerView.resumeWebTimers(webView);
    }

    public void postUrl(String url, byte[] data)
    {
        webView.postUrl(url, data);
    }

    public final void buildProgressBar(Context context)
    {
        // The horizontal style is needed for a determinate bar whose value setProgress can change;
        // with max 100 the WebView's progress percentage maps one to one.
        progressbar = new ProgressBar(context, null, android.R.style.Widget_ProgressBar_Horizontal);
        progressbar.setProgressDrawable(context.getResources()
                .getDrawable(android.R.drawable.progress_horizontal));
        progressbar.setMax(100);
        progressbar.setBackgroundColor(0xf2ffffff);

        // Only 2 dp tall, so hiding it as INVISIBLE keeps the layout still while GONE shifts the
        // WebView up.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(2));
        addView(progressbar, lp);
    }

    public final void buildWebView(Context context)
    {
        webView = new WebView(context);
        webView.setVerticalScrollbarOverlay(true);
        appendUserAgent(webView, context);

        WebSettings s = webView.getSettings();

        s.setRenderPriority(WebSettings.RenderPriority.HIGH);
        s.setSupportMultipleWindows(true);
        s.setUseWideViewPort(true);
        // File URL access and content provider access are switched off, so pages can only reach
        // network and in-memory content.
        s.setAllowFileAccess(false);
        s.setTextSize(WebSettings.TextSize.NORMAL);
        s.setAllowFileAccessFromFileURLs(false);
        s.setAllowUniversalAccessFromFileURLs(false);
        // The app cache is gone from WebSettings (API 33): the database is the offline store left.
        s.setDatabaseEnabled(true);
        s.setJavaScriptEnabled(true);
        s.setSavePassword(false);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        // Uses a cached copy of a resource whenever one exists, even if expired, and goes to the
        // network only when nothing is cached.
        s.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        s.setDomStorageEnabled(true);
        s.setAllowContentAccess(false);
        webView.setVerticalScrollbarOverlay(true);
        // Downloads are not saved here; the URL is handed to whatever app handles ACTION_VIEW for
        // it.
        webView.setDownloadListener(new DownloadListener()
        {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
            {
                try
                {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK is needed because the context passed in may not be an Activity, and
                    // starting an activity from a non-Activity context without it throws.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                }
                catch (Throwable err)
                {
                }
            }
        });

        // Remove JavaScript interfaces that some WebView versions expose by default
        try
        {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        catch (Exception err0)
        {
            // Runs only if the direct calls throw, and retries the same three names through
            // reflection; any error there is ignored and the view is still added.
            try
            {
                Method method = webView.getClass().getMethod("removeJavascriptInterface");
                if (method != null)
                {
                    method.invoke(webView, "searchBoxJavaBridge_");
                    method.invoke(webView, "accessibility");
                    method.invoke(webView, "accessibilityTraversal");
                }
            }
            catch (Throwable err1)
            {
            }
        }

        // Runs while building, so a freshly built view gets the same timer call that loadUrl
        // makes.
        WebContainerView.resumeWebTimers(webView);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(webView, lp);
    }

    public ImageView getBackButton()
    {
        return backButton;
    }

    public ProgressBar getProgressbar()
    {
        return progressbar;
    }

    public ImageView getRefreshButton()
    {
        return refreshButton;
    }

    public TextView getTitle()
    {
        return title;
    }

    public String getUrl()
    {
        return webView.getUrl();
    }

    public WebView getWebView()
    {
        return webView;
    }

    public ChromeClientListener chromeProxy;
    public WebClientListener webClientProxy;
    public WebEventListener webEventProxy;

    /**
     * Passing null removes the chrome client, so progress updates and title changes are no longer
     * delivered and the progress bar stays in its last state.
     */
    public void setChromeProxy(ChromeClientListener webChromeClientProxy)
    {
        this.chromeProxy = webChromeClientProxy;
        WebChromeClient client;
        if (chromeProxy == null)
        {
            client = null;
        }
        else
        {
            client = new WebChromeClient()
            {
                @Override
                public boolean onJsPrompt(WebView view,
                                          String url, String message, String defaultValue, JsPromptResult result)
                {
                    // The listener's return value is given straight back to the WebView, so true
                    // means the listener has taken over the prompt through result.
                    return chromeProxy.onJsPrompt2(BrowserView.this, url, message, defaultValue, result);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress)
                {
                    // Three cases: progress display off hides the bar with GONE; above 90 it
                    // becomes INVISIBLE, keeping its 2 dp space; otherwise it is shown and
                    // updated. For example 40 draws the bar at 40 of 100, while 95 hides it.
                    if (!ViewOptions.isProgressVisible(flags))
                    {
                        progressbar.setVisibility(GONE);
                    }
                    else if (newProgress > 90)
                    {
                        progressbar.setVisibility(INVISIBLE);
                    }
                    else
                    {
                        // Only an INVISIBLE bar is made visible again; a bar set to GONE stays
                        // hidden in this branch.
                        if (progressbar.getVisibility() == INVISIBLE)
                        {
                            progressbar.setVisibility(VISIBLE);
                        }
                        progressbar.setProgress(newProgress);
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title)
                {
                    // Receives the page title but does not write it into the toolbar TextView; any
                    // display of the title is up to the listener.
                    chromeProxy.onTitleChanged(BrowserView.this, title);
                }
            };
        }
        webView.setWebChromeClient(client);
    }

    /**
     * Passing null removes the WebViewClient, leaving navigation and errors to the WebView's
     * default behaviour.
     */
    public void setWebClientProxy(WebClientListener webViewClientProxy)
    {
        this.webClientProxy = webViewClientProxy;
        WebViewClient client;
        if (webClientProxy == null)
        {
            client = null;
        }
        else
        {
            client = new WebViewClient()
            {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    // True means the listener has dealt with the URL and the WebView should not
                    // load it; false falls back to the default decision.
                    if (webClientProxy.shouldOverrideUrl(BrowserView.this, url))
                    {
                        return true;
                    }
                    else
                    {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url)
                {
                    if (webClientProxy.onPageFinished2(BrowserView.this, url))
                    {
                        return;
                    }
                    else
                    {
                        super.onPageFinished(view, url);
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon)
                {
                    if (webClientProxy.onPageStarted2(BrowserView.this, url))
                    {
                        return;
                    }
                    else
                    {
                        super.onPageStarted(view, url, favicon);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
                {
                    if (webClientProxy.onReceivedError2(BrowserView.this, errorCode, description, failingUrl))
                    {
                        return;
                    }
                    else
                    {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
                {
                    // When the listener returns true it owns the handler and must call proceed or
                    // cancel itself; otherwise the default handling runs.
                    if (webClientProxy.onSslError(BrowserView.this, handler, error))
                    {
                        return;
                    }
                    else
                    {
                        super.onReceivedSslError(view, handler, error);
                    }
                }
            };
        }
        webView.setWebViewClient(client);
    }

    /**
     * Only stored; the click listener reads this field at tap time, so a new proxy takes effect
     * from the next tap.
     */
    public void setWebEventProxy(WebEventListener webEventProxy)
    {
        this.webEventProxy = webEventProxy;
    }

    /**
     * Each boolean method reports whether the listener fully handled the event; false lets the
     * WebViewClient default run.
     */
    public static interface WebClientListener
    {
        boolean shouldOverrideUrl(BrowserView browserView, String url);

        boolean onPageFinished2(BrowserView browserView, String url);

        boolean onPageStarted2(BrowserView browserView, String url);

        boolean onReceivedError2(BrowserView browserView, int errorCode, String description, String failingUrl);

        boolean onSslError(BrowserView browserView, SslErrorHandler handler, SslError error);
    }

    public static interface ChromeClientListener
    {
        boolean onJsPrompt2(BrowserView browserView, String url, String message, String defaultValue, JsPromptResult result);

        void onTitleChanged(BrowserView browserView, String title);
    }

    public static interface WebEventListener
    {
        void onBackClicked(BrowserView browserView);

        void onRefreshClicked(BrowserView browserView);
    }

    /**
     * The fields are public and mutable and are read each time they are needed, but the toolbar
     * visibility is applied only once, when buildToolbar runs.
     */
    public static final class ViewOptions
    {
        public boolean toolbarVisible;
        public boolean progressVisible;

        public ViewOptions(boolean toolbarVisible, boolean progressVisible)
        {

            this.toolbarVisible = toolbarVisible;
            this.progressVisible = progressVisible;
        }

        /**
         * Throws on a null argument; callers in this class pass the constructor's flags, which are
         * never null.
         */
        public static boolean isToolbarVisible(ViewOptions flags)
        {
            return flags.toolbarVisible;
        }

        public static boolean isProgressVisible(ViewOptions flags)
        {
            return flags.progressVisible;
        }
    }
}
