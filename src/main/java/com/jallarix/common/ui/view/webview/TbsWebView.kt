/*
 * Hosts a TBS SDK WebView inside a BaseWebLayout, configures it, and routes its callbacks to the
 * layout's listeners and to its progress and error views. Both constructors end in initView, which
 * fills the lateinit binding and webSettings, so those fields are ready before any other member
 * uses them. Loads go from setUrl through loadWebUrl to the WebView, and the clients post
 * progress, title and error updates back to the UI thread. Non-http links are handed to external
 * activities, pop-up windows are redirected into the main view, and downloads go to
 * confirmDownload once a file name can be guessed. Cache mode follows network availability at init
 * and on each EventNetworkUseableChanged event.
 */
package com.jallarix.common.ui.view.webview

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.UiThread
import com.solratra.common.util.NetworkUtil
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.jallarix.common.model.EventNetworkUseableChanged
import app.binding.BaseWebViewBinding
import app.subtitle3.FileDownloader
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.AppLauncher
import app.util.AppLogger

open class TbsWebView : BaseWebLayout {
    /**
     * Assigned in initView, which the secondary constructor calls, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: BaseWebViewBinding
    /**
     * Kept as a field so onEventMainThread can change the cache mode after setup.
     */
    lateinit var webSettings: WebSettings
    /**
     * Holds at most one pop-up WebView. onCreateWindow replaces it and onReleaseResources destroys
     * it.
     */
    private var popupWebView: WebView? = null

    /**
     * 初始化View
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun initView() {
        binding = BaseWebViewBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)

        // The retry button reloads only when the network is ready. Otherwise the click is silently
        // ignored.
        binding.reloadText.setOnClickListener {
            if (NetworkUtil.isNetworkReady()) {
                reload()
            }
        }
        binding.progressIndicator.visibility = View.INVISIBLE
        // A fully transparent background lets the layout behind show through until the page draws.
        binding.wvWeb.setBackgroundColor(Color.argb(0, 0, 0, 0))
        // The extension object can be null when the SDK extension is unavailable, so the
        // content-cache setup only runs when it exists.
        if (binding.wvWeb.settingsExtension != null) {
            binding.wvWeb.settingsExtension.setContentCacheEnable(true)
            binding.wvWeb.settingsExtension.setPageCacheCapacity(6)
        }
        // 设置Web视图
        webSettings = binding.wvWeb.settings
        webSettings.setSupportZoom(false)
        webSettings.defaultTextEncodingName = "UTF-8"
        webSettings.textSize = WebSettings.TextSize.NORMAL
        // Every "QQBrowser" in the default agent is replaced and a suffix is appended. For
        // example, "... QQBrowser/10.0 Mobile" becomes "... jallarix/10.0
        // Mobile-jallarix-android".
        webSettings.userAgentString =
            Regex("QQBrowser").replace(webSettings.userAgentString, "jallarix") + "-jallarix-android"
        webSettings.pluginState = WebSettings.PluginState.ON
        webSettings.setGeolocationEnabled(true)
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webSettings.allowFileAccess = true
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        webSettings.setBuiltInZoomControls(false)
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        // 50 * 1024 * 1024 = 52,428,800 bytes. This fits in Int before it is widened to Long.
        webSettings.setAppCacheMaxSize((50 * 1024 * 1024).toLong())
        webSettings.setAppCacheEnabled(true)
        // Together with setJavaScriptCanOpenWindowsAutomatically, this lets window.open calls
        // reach onCreateWindow below.
        webSettings.setSupportMultipleWindows(true)
        webSettings.databaseEnabled = true
        // When online, cache rules apply as usual. When offline, cached copies are used even if
        // they are stale. onEventMainThread keeps this setting in step afterwards.
        if (NetworkUtil.isNetworkReady()) {
            webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        } else {
            webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
        // 保存Cookie
        val instance = CookieManager.getInstance()
        instance.setAcceptThirdPartyCookies(binding.wvWeb, true)
        // 设置Chrome客户端
        binding.wvWeb.webChromeClient = object : WebChromeClient() {
            // Records the URL whose title was last checked for an app hand-off, so repeated title
            // changes on the same URL are not checked again.
            var lastUrl: String? = null

            override fun onProgressChanged(webView: WebView, newProgress: Int) {
                super.onProgressChanged(webView, newProgress)
                binding.progressIndicator.post(Runnable {
                    binding.progressIndicator.progress = newProgress
                })
            }

            override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String) {
                onFileChooserCallback(uploadMsg)
            }

            // 文件选择回调未处理
            fun onFileChooserCallback(uploadMsg: ValueCallback<Uri>?) {}
            // The app check is posted, so getUrl and the title comparison run after this callback
            // returns. The title comparison still sees the old title, because title is assigned
            // below only after posting. Every non-empty title is stored and reported, even an
            // unchanged one.
            override fun onReceivedTitle(webView: WebView, titleStr: String) {
                super.onReceivedTitle(webView, titleStr)
                if (!TextUtils.isEmpty(titleStr)) {
                    if (titleStr != title) {
                        post {
                            val url = getUrl() ?: ""
                            if (url != lastUrl) {
                                if (!url.isBlank()) {
                                    var openApp = false
                                    // The "YouTube" match is case-sensitive. If openYoutube
                                    // succeeds, the WebView steps back so the page that was handed
                                    // off is not left on screen.
                                    if (titleStr.contains("YouTube")) {
                                        openApp = this@TbsWebView.openYoutube(this@TbsWebView.getContext(), url)
                                        if (openApp) {
                                            if (binding.wvWeb.canGoBack()) {
                                                binding.wvWeb.goBack()
                                            }
                                        }
                                    }
                                    // This match is case-insensitive, so "TED" and "Ted" both
                                    // qualify. It is tried only when YouTube did not open.
                                    if (!openApp && titleStr.contains("ted", ignoreCase = true)) {
                                        openApp = openTedTalk(context, url)
                                        if (openApp) {
                                            if (binding.wvWeb.canGoBack()) {
                                                binding.wvWeb.goBack()
                                            }
                                        }
                                    }
                                }
                                // Updated whenever the URL changes, even when it is blank or no
                                // app was opened.
                                lastUrl = url
                            }
                        }
                    }
                    title = titleStr
                    if (loadListener != null) {
                        loadListener!!.onTitleChanged(title)
                    }
                }
            }

            // Any earlier pop-up is destroyed and replaced. The new view's client cancels its own
            // navigation and loads each URL in the main wvWeb instead, so pop-up content appears
            // in the main view. Returning true after sendToTarget tells the engine that a window
            // was supplied.
            override fun onCreateWindow(view: WebView, dialog: Boolean, userGesture: Boolean, resultMsg: Message): Boolean {
                popupWebView?.destroy()
                val newView = WebView(view.context)
                popupWebView = newView
                newView.setWebViewClient(object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                        binding.wvWeb.loadUrl(url)
                        return true
                    }
                })
                val webViewTransport = resultMsg.obj as WebView.WebViewTransport
                webViewTransport.webView = newView
                resultMsg.sendToTarget()
                return true
            }

            override fun onShowFileChooser(webView: WebView, valueCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
                AppLogger.logInfo("onShowFileChooser")
                return super.onShowFileChooser(webView, valueCallback, fileChooserParams)
            }
        }
        binding.wvWeb.webViewClient = object : WebViewClient() {
            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
                AppLogger.logDebug("BaseWebView  onLoadResource  $url")
            }

            @TargetApi(11)
            override fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?) {
                AppLogger.logDebug("BaseWebView  onPageStarted  $url")
                // Recorded before listeners run. shouldInterceptRequest checks it before
                // forwarding headers, and the download handler passes it on.
                curPageUrl = url
                super.onPageStarted(view, url, bitmap)
                post {
                    if (loadListener != null) {
                        loadListener!!.onPageStarted(url, bitmap)
                    }
                    // Starting a page undoes any error state left by an earlier failure.
                    binding.progressIndicator.visibility = View.VISIBLE
                    binding.notFoundLayout.visibility = View.GONE
                    binding.wvWeb.visibility = View.VISIBLE
                }
            }

            @TargetApi(11) // Android 3.0
            override fun onPageFinished(view: WebView, url: String) {
                AppLogger.logDebug("BaseWebView  onPageFinished  $url")
                super.onPageFinished(view, url)
                post {
                    if (loadListener != null) {
                        loadListener!!.onUrlChanged(url)
                    }
                    binding.progressIndicator.visibility = View.INVISIBLE
                }
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                post {
                    if (loadListener != null) {
                        loadListener!!.onError(errorCode, description, failingUrl)
                    }
                    // Hides the WebView and shows the not-found layout. The next onPageStarted
                    // reverses this.
                    showErrorViewOnFailure()
                    binding.progressIndicator.visibility = View.INVISIBLE
                }
            }

            // An empty URL gets a response with null type, encoding and data instead of a normal
            // load. Once a page URL is known, each request's headers go to onExtraHeaders. Any
            // exception is printed and the default handling applies.
            override fun shouldInterceptRequest(webView: WebView?, webResourceRequest: WebResourceRequest?): WebResourceResponse? {
                try {
                    val url = if (webResourceRequest?.url != null) webResourceRequest.url.toString() else null
                    AppLogger.logDebug("BaseWebView  shouldInterceptRequest  $url")
                    if (TextUtils.isEmpty(url)) {
                        return WebResourceResponse(null, null, null)
                    } else if (!curPageUrl.isNullOrBlank()) {
                        onExtraHeaders(if (webResourceRequest != null) webResourceRequest.requestHeaders else null)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return super.shouldInterceptRequest(webView, webResourceRequest)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                AppLogger.logDebug("BaseWebView  shouldOverrideUrlLoading  $url")
                if (TextUtils.isEmpty(url)) {
                    return true
                } else if (openAppScheme(context, url)) {
                    return true
                } else if (!url.startsWith("http") && !url.startsWith("www.")) {
                    var uri: Uri? = null
                    try {
                        uri = Uri.parse(url)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (uri != null && !TextUtils.isEmpty(uri.scheme)) {
                        val intent = Intent("android.intent.action.VIEW", uri)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // Clearing the component and selector leaves the intent to be resolved
                        // only by its action, category and data.
                        intent.component = null
                        intent.selector = null
                        AppLauncher.startActivity(context, intent)
                    }
                    return true
                } else {
                    // An http URL containing "forward" goes back in history instead of loading, if
                    // there is history. Returning false lets the WebView load the URL itself.
                    if (url.contains("forward")) {
                        if (binding.wvWeb.canGoBack()) {
                            goBack()
                            return true
                        }
                    }
                    return false
                }
            }
        }
        binding.wvWeb.setDownloadListener { url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long ->
            AppLogger.logDebug("BaseWebView  DownloadListener  " + url + "  " + contentDisposition + "  " + mimetype + "  " + contentLength)
            // Downloads without a URL or a Content-Disposition header are ignored.
            if (url == null || url.isBlank() || contentDisposition == null || contentDisposition.isBlank()) {
                return@setDownloadListener
            }
            val guessFileName = FileDownloader.guessFileName(url, contentDisposition, mimetype)
            // A confirmation is requested only when a non-blank file name can be guessed. The
            // current page URL is passed along with it.
            if (guessFileName != null && !guessFileName.isBlank()) {
                confirmDownload(url, guessFileName, curPageUrl)
            }
        }
    }

    constructor(context: Context) : this(context, null)
    /**
     * initView runs after the BaseWebLayout constructor finishes, so every later call finds
     * binding set.
     */
    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        initView()
    }

    /**
     * Whether the page has history to go back to.
     */
    override fun canGoBack(): Boolean {
        return binding.wvWeb.canGoBack()
    }

    /**
     * Clears the in-memory cache (false keeps disk files), then destroys both WebViews. It also
     * drops both listeners, so callbacks posted later find them null.
     */
    override fun onReleaseResources() {
        if (binding.wvWeb != null) {
            try {
                binding.wvWeb.clearCache(false)
                binding.wvWeb.destroy()
                popupWebView?.destroy()
                popupWebView = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        pageListener = null
        loadListener = null
    }

    /**
     * Steps back only within wvWeb's own history.
     */
    override fun goBack() {
        if (binding.wvWeb.canGoBack()) {
            binding.wvWeb.goBack()
        } else if (pageListener != null) {
        }
    }

    /**
     * Forwards lifecycle pauses so the WebView can suspend its work. onResume below reverses this.
     */
    override fun onPause() {
        binding.wvWeb.onPause()
    }

    override fun onResume() {
        binding.wvWeb.onResume()
    }

    fun showErrorView() {
        binding.wvWeb.visibility = View.GONE
        binding.notFoundLayout.visibility = View.VISIBLE
    }

    /**
     * Copies the property into a local so the null check holds. A missing WebUrl or an empty url
     * shows the error view instead of loading.
     */
    fun loadWebUrl() {
        val webUrl = webUrl
        if (webUrl != null && !TextUtils.isEmpty(webUrl.url)) {
            val url = webUrl.url
            binding.wvWeb.loadUrl(url)
        } else {
            showErrorView()
        }
    }

    /**
     * Open so subclasses can override it. The retry button calls it.
     */
    open fun reload() {
        if (binding.wvWeb != null) {
            binding.wvWeb.reload()
        }
    }

    fun showErrorViewOnFailure() {
        binding.wvWeb.visibility = View.GONE
        binding.notFoundLayout.visibility = View.VISIBLE
    }

    /**
     * 获取WebView链接
     */
    @UiThread
    override fun getUrl(): String? {
        // Falls back to originalUrl when url is null or empty. It returns null if both are.
        var url = binding.wvWeb.url
        if (TextUtils.isEmpty(url)) {
            url = binding.wvWeb.originalUrl
        }
        return url
    }

    /**
     * EventBus delivers this on the main thread. The new cache mode applies to subsequent loads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventNetworkUseableChanged) {
        val currentNetworkUseable = event.currentNetworkUseable
        webSettings.cacheMode = if (currentNetworkUseable) WebSettings.LOAD_DEFAULT else WebSettings.LOAD_CACHE_ELSE_NETWORK
    }

    /**
     * A click navigates back, and returning false reports the click as unhandled.
     */
    override fun performClick(): Boolean {
        goBack()
        return false
    }

    override fun setUrl(webUrl: BaseWebLayout.WebUrl) {
        this.webUrl = webUrl
        loadWebUrl()
        // History is cleared 1000 ms after the load is requested, so earlier pages drop out of
        // back navigation.
        binding.wvWeb.postDelayed(Runnable { binding.wvWeb.clearHistory() }, 1000)
    }
}
