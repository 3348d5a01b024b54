/*
 * Hosts an android.webkit.WebView inside a BaseWebLayout. The constructor inflates its layout and
 * wires the settings, the clients and a download listener. The clients keep the progress bar, the
 * not-found panel and the web view's visibility in step with page loads, record the current page
 * url for downloads, and pass titles, url changes and errors to loadListener. Links with non-http
 * schemes go to other apps. setUrl loads the first page and clears the history afterwards, and
 * onReleaseResources destroys the web view and drops the listener.
 */
package com.jallarix.common.ui.view.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.UiThread
import app.binding.SystemWebviewBinding
import app.subtitle3.FileDownloader
import app.util.AppLauncher
import app.util.AppLogger
import com.solratra.common.util.NetworkUtil

/**
 * The web layout on the platform android.webkit.WebView: the same page handling as TbsWebView.
 */
open class SystemWebView : BaseWebLayout {
    lateinit var binding: SystemWebviewBinding

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        initView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initView() {
        binding = SystemWebviewBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)

        // Reload runs only when the network is ready, so a tap while offline leaves the current
        // state shown.
        binding.tvWebReload.setOnClickListener {
            if (NetworkUtil.isNetworkReady()) {
                binding.wvWeb.reload()
            }
        }
        binding.pbProgress.visibility = View.INVISIBLE
        // A fully transparent background lets the layout behind show until the page draws.
        binding.wvWeb.setBackgroundColor(Color.argb(0, 0, 0, 0))
        val webSettings = binding.wvWeb.settings
        webSettings.setSupportZoom(false)
        webSettings.defaultTextEncodingName = "UTF-8"
        // The marker is appended to the platform's own agent string, so requests still carry the
        // usual browser agent.
        webSettings.userAgentString = webSettings.userAgentString + "-jallarix-android"
        webSettings.allowFileAccess = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        // Offline, cached pages are used even when stale. The mode is chosen once here and is not
        // updated when the network comes back.
        webSettings.cacheMode = if (NetworkUtil.isNetworkReady()) WebSettings.LOAD_DEFAULT else WebSettings.LOAD_CACHE_ELSE_NETWORK
        android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(binding.wvWeb, true)

        binding.wvWeb.webChromeClient = object : WebChromeClient() {
            // Remembers the last url checked, so each url is tested for handing to an app only
            // once, even when its title is reported more than once.
            var lastUrl: String? = null

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                binding.pbProgress.progress = newProgress
            }

            override fun onReceivedTitle(view: WebView, titleStr: String?) {
                super.onReceivedTitle(view, titleStr)
                if (titleStr.isNullOrEmpty()) {
                    return
                }
                // A page titled YouTube or TED is handed to the app that plays it, and the web
                // view steps back from it.
                val url = getUrl() ?: ""
                if (url != lastUrl && url.isNotBlank()) {
                    val openApp = (titleStr.contains("YouTube") && openYoutube(context, url)) ||
                            (titleStr.contains("ted", ignoreCase = true) && openTedTalk(context, url))
                    // The view steps back only when it has history; otherwise the page stays.
                    if (openApp && binding.wvWeb.canGoBack()) {
                        binding.wvWeb.goBack()
                    }
                    lastUrl = url
                }
                title = titleStr
                loadListener?.onTitleChanged(title)
            }
        }
        binding.wvWeb.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                AppLogger.logDebug("SystemWebView  onPageStarted  $url")
                // The page url is passed to confirmDownload for downloads that start later.
                curPageUrl = url
                super.onPageStarted(view, url, favicon)
                loadListener?.onPageStarted(url, favicon)
                binding.pbProgress.visibility = View.VISIBLE
                // Each page start hides the not-found panel, so a failed page recovers on the next
                // load.
                binding.rlWebNotFound.visibility = View.GONE
                binding.wvWeb.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                loadListener?.onUrlChanged(url)
                binding.pbProgress.visibility = View.INVISIBLE
            }

            @Deprecated("Deprecated in Java")
            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                loadListener?.onError(errorCode, description, failingUrl)
                // A load error swaps the web view for the not-found panel.
                binding.wvWeb.visibility = View.GONE
                binding.rlWebNotFound.visibility = View.VISIBLE
                binding.pbProgress.visibility = View.INVISIBLE
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                AppLogger.logDebug("SystemWebView  shouldOverrideUrlLoading  $url")
                // An empty url, or one that openAppScheme takes, is consumed so the web view does
                // not load it.
                if (url.isNullOrEmpty() || openAppScheme(context, url)) {
                    return true
                }
                if (!url.startsWith("http") && !url.startsWith("www.")) {
                    // Another app's scheme: handed to whatever app takes it.
                    val uri = Uri.parse(url)
                    if (!TextUtils.isEmpty(uri.scheme)) {
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // Clearing the component and selector leaves the intent to be resolved
                        // only by its action, data and browsable category.
                        intent.component = null
                        intent.selector = null
                        AppLauncher.startActivity(context, intent)
                    }
                    // True is returned even when the scheme is empty, so such a url is dropped.
                    return true
                }
                return false
            }
        }
        binding.wvWeb.setDownloadListener { url, _, contentDisposition, mimetype, _ ->
            AppLogger.logDebug("SystemWebView  DownloadListener  $url  $contentDisposition  $mimetype")
            // A download without a Content-Disposition value is ignored, even when its url is
            // valid.
            if (url.isNullOrBlank() || contentDisposition.isNullOrBlank()) {
                return@setDownloadListener
            }
            // The name is guessed from the url, the header and the mime type; nothing goes to
            // confirmDownload when no name comes out.
            val fileName = FileDownloader.guessFileName(url, contentDisposition, mimetype)
            if (!fileName.isNullOrBlank()) {
                confirmDownload(url, fileName, curPageUrl)
            }
        }
    }

    override fun canGoBack(): Boolean {
        return binding.wvWeb.canGoBack()
    }

    override fun onReleaseResources() {
        try {
            // Passing false clears the cache in memory only; destroy is wrapped so a failure there
            // still lets the listener be dropped.
            binding.wvWeb.clearCache(false)
            binding.wvWeb.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        loadListener = null
    }

    override fun goBack() {
        if (binding.wvWeb.canGoBack()) {
            binding.wvWeb.goBack()
        }
    }

    override fun onPause() {
        binding.wvWeb.onPause()
    }

    override fun onResume() {
        binding.wvWeb.onResume()
    }

    @UiThread
    override fun getUrl(): String? {
        // Falls back to originalUrl when the web view reports no current url.
        return binding.wvWeb.url ?: binding.wvWeb.originalUrl
    }

    override fun setUrl(url: WebUrl) {
        webUrl = url
        if (url.url.isNotBlank()) {
            // History is cleared one second after loading starts, so the new page is the first
            // entry and back navigation cannot leave it.
            binding.wvWeb.loadUrl(url.url)
            // The page opened here is the first one: what came before it is dropped.
            binding.wvWeb.postDelayed({ binding.wvWeb.clearHistory() }, 1000)
        } else {
            // A blank url shows the not-found panel instead of loading.
            binding.wvWeb.visibility = View.GONE
            binding.rlWebNotFound.visibility = View.VISIBLE
        }
    }
}
