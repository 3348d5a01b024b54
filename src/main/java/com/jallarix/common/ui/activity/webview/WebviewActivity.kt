/*
 * Shows a web page in a toolbar activity, using one of several BaseWebLayout views chosen from an
 * integer extra. Callers go through start or the search helpers, which pack the url, an optional
 * title and the view type into an Intent. onCreate builds the chosen view and attaches it, then
 * applyIntent reads the url and title, sets the action bar title and hands both to the view.
 * Resume, pause and destroy are forwarded to the view, and back first steps through its history. A
 * new intent reuses the same view for the new URL.
 */
package com.jallarix.common.ui.activity.webview

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import com.solratra.common.ui.activity.base.BaseActivity
import com.tencent.smtt.sdk.QbSdk
import com.jallarix.common.R
import com.jallarix.common.ui.view.webview.BaseWebLayout
import com.jallarix.common.ui.view.webview.SystemWebView
import com.jallarix.common.ui.view.webview.TbsWebView
import com.jallarix.common.ui.view.webview.ZmkWebview
import app.binding.WebViewBinding
import app.settings.AppFlags
import toast.ToastHelper
import app.util.AppLauncher
import app.util.AppLogger
import app.util.ClipboardUtils
import app.util.ContextHolder

class WebviewActivity : BaseActivity() {

    private lateinit var binding: WebViewBinding

    private lateinit var webView: BaseWebLayout

    private lateinit var extraUrl: String
    private lateinit var extraTitle: String
    private var webType: Int = 1

    companion object {
        /**
         * The title extra is put only when it is non-blank, so applyIntent reads "" for a null,
         * empty or whitespace title and the page's own title is then shown.
         */
        fun start(
            context: Context, url: String, title: String? = null, @WebType webType: Int = 1
        ) {
            val i = Intent(context, WebviewActivity::class.java).apply {
                putExtra("url", url)
                title?.let {
                    if (!it.isBlank()) {
                        putExtra("title", it)
                    }
                }
                putExtra("webType", webType)
            }
            AppLauncher.startActivity(context, i)
        }

        /**
         * Uri.encode percent-encodes the word, so spaces or & in it cannot split the query; no
         * title is given, so the page title fills the action bar.
         */
        fun searchBaidu(context: Context, word: String) =
            start(context, "https://www.baidu.com/s?wd=" + Uri.encode(word))

        /**
         * The word is passed as the title, so the action bar keeps showing it until the view
         * reports canGoBack.
         */
        fun searchYoudao(context: Context, word: String) =
            start(context, "https://m.youdao.com/dict?q=" + Uri.encode(word), word)

        /**
         * Does something only in dev builds; the settings map is applied before initX5Environment
         * so that the environment starts with it.
         */
        fun initX5() {
            if (AppFlags.devBuild) {
                val map =
                    mutableMapOf<String, Any?>(Pair("use_speedy_classloader", true), Pair("use_dexloader_service", true))
                QbSdk.initTbsSettings(map)
                QbSdk.initX5Environment(ContextHolder.getContext(), X5InitCallback())
            }
        }

        /**
         * Reports initialization results to the debug log only.
         */
        private class X5InitCallback : QbSdk.PreInitCallback {
            override fun onViewInitFinished(result: Boolean) {
                AppLogger.logDebug("X5 onViewInitFinished " + result)
            }

            override fun onCoreInitFinished() {
                AppLogger.logDebug("X5 onCoreInitFinished")
            }

        }

        @Retention(AnnotationRetention.RUNTIME)
        annotation class WebType
    }

    /**
     * onCreate passes true and onNewIntent passes false, so only the first intent can close the
     * activity for a blank url; the early return skips the title and setUrl.
     */
    private fun applyIntent(finishOnEmpty: Boolean) {
        extraUrl = intent.getStringExtra("url") ?: ""
        if (extraUrl.isBlank() && finishOnEmpty) {
            finish()
            return
        }
        extraTitle = intent.getStringExtra("title") ?: ""
        setActionBarTitle(extraTitle)
        webView.setUrl(BaseWebLayout.WebUrl(extraUrl, extraTitle))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WebViewBinding.inflate(layoutInflater)
        setContentWithToolbar(binding.root)
        initToolbar()

        // 2 picks ZmkWebview and 0 picks SystemWebView; any other value, including the default 1,
        // gives TbsWebView only when both devBuild and offlineMode are set, else SystemWebView.
        webType = intent.getIntExtra("webType", 1)
        webView = when (webType) {
            2 -> {
                ZmkWebview(this)
            }
            0 -> {
                SystemWebView(this)
            }
            else -> {
                if (AppFlags.devBuild && AppFlags.offlineMode) {
                    TbsWebView(this)
                } else {
                    SystemWebView(this)
                }
            }
        }
        // The view must exist before applyIntent, which calls setUrl on it.
        binding.container.addView(
            webView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )

        applyIntent(true)

        webView.loadListener = object : BaseWebLayout.LoadListener {
            override fun onTitleChanged(title: String?) {
                // A title given by the caller pins the action bar, unless webView.canGoBack()
                // reports true; then the page title is shown.
                if (extraTitle.isBlank() || webView.canGoBack()) {
                    setActionBarTitle(title)
                } else {
                    setActionBarTitle(extraTitle)
                }
            }

            override fun onPageStarted(url: String?, favicon: Bitmap?) {

            }

            override fun onUrlChanged(urlString: String) {

            }

            override fun onError(errCode: Int, description: String?, failingUrl: String?) {

            }

        }
    }

    override fun onResume() {
        super.onResume()

        webView.onResume()
    }

    override fun onPause() {
        super.onPause()

        webView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()

        webView.onReleaseResources()
    }

    /**
     * After goBack the title is read straight from the view, so the bar follows the history step
     * instead of keeping the caller's title.
     */
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
            setActionBarTitle(webView.title)
        } else {
            super.onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Stores the new intent so that applyIntent reads the new extras through getIntent instead
        // of the ones that started the activity.
        setIntent(intent)
        applyIntent(false)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.let {
            menuInflater.inflate(R.menu.menu_webview, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Both handled items still fall through to the superclass, whose return value is passed on.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_copy_url -> {
                ClipboardUtils.copy(webView.getUrl())
                ToastHelper.makeText(this, "已复制链接到剪切板").show()
            }
            R.id.action_close -> {
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }
}
