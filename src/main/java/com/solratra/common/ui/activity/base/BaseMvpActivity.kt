/*
 * Extends the Mosby MVP activity with shared screen plumbing. It records each lifecycle callback
 * as a status value and runs one-time hooks on the first start and first resume. During onCreate
 * it collects deep-link parameters into paramMap. A reference-counted loading dialog is driven by
 * showLoading, showLoadingDialog and hideProgress. The companion helpers create, show and dismiss
 * the single dialog, and dismissal happens only when the count is zero. onActivityResult handles
 * document-save results by showing the dialog, saving off the main thread and passing the outcome
 * to ExportResultAction.
 */
package com.solratra.common.ui.activity.base

import android.annotation.TargetApi
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.Window
import event.EventMessage
import mvp.BasePresenter
import mvp.BaseView
import app.ui.loading.LoadingDialog
import app.util.AppLauncher
import app.util.AppLogger
import app.util.CreateFileInfo
import app.util.DeviceInfo
import app.util.DocumentSaver
import app.util.EventBusUtils
import app.util.SmartBarHelper
import app.util.UriUtils
import app.util.UrlParams
import com.solratra.common.R
import com.solratra.common.model.ActivtyStatus
import com.google.android.material.appbar.MaterialToolbar
import com.hannesdorfmann.mosby3.mvp.MvpActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONObject

abstract class BaseMvpActivity<V : BaseView, P : BasePresenter<V>> : MvpActivity<V, P>() {
    lateinit var activity: Activity
    private var toolbar: MaterialToolbar? = null
    /**
     * Holds one of the ActivtyStatus constants. It is 0 (StatusUnknow) until onCreate sets it, and
     * each lifecycle override below updates it.
     */
    private var status = 0
    /**
     * Parameters that parseIntent takes from a deep-link intent; getParam falls back to this map
     * after the intent extras.
     */
    var paramMap: HashMap<String, String> = HashMap()

    /**
     * progressCount表当前的progressDialog被引用的次数，可以防止多次dismiss
     */
    @Volatile
    private var progressCount = 0
    /**
     * The one dialog shared by every show and hide call. The companion helpers create it lazily
     * and reset it to null once it is dismissed.
     */
    @Volatile
    private var progressDialog: LoadingDialog? = null

    //首次加载标致位，标识oFirstStart()是否是第一次启动防止重复调用
    var firstStart = true
        protected set

    //首次加载标致位，标识onFirstResume()是否是第一次恢复防止重复调用
    var firstResume = true
        protected set

    /**
     * Call this after the toolbar is the support action bar, for example via
     * setContentWithToolbar; the navigation button then finishes the activity.
     */
    fun initToolbar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        getToolbar()?.setNavigationOnClickListener { onNavigationClick(this, it) }
    }

    /***
     * 架构中调用初始化方法
     */
    open fun onFirstStart() {

    }

    /***
     * 首次onResume()时调用
     */
    open fun onFirstResume() {

    }

    /**
     * A string extra on the intent wins over paramMap. If reading the extra throws, the error is
     * logged and paramMap is tried. With a null intent, paramMap is not consulted and defaultValue
     * is returned.
     */
    open fun getParam(key: String, defaultValue: String?): String? {
        val intent = intent
        if (intent != null) {
            if (intent.hasExtra(key)) {
                try {
                    return intent.getStringExtra(key)
                } catch (e: Exception) {
                    AppLogger.logInfo(javaClass.toString() + e)
                }
            }
            if (paramMap.containsKey(key)) {
                return paramMap[key]
            }
        }
        return defaultValue
    }

    fun setStatus(@ActivtyStatus status: Int) {
        this.status = status
    }

    /**
     * 隐藏dialog
     */
    open fun hideProgress() {
        // Each hide undoes one show. Clamping at zero stops surplus hides from leaving a negative
        // count, which would keep the next show from raising it above zero. For example, two
        // showLoading calls and then one hide leave 1, so the dialog stays; the second hide
        // reaches 0 and dismisses it.
        progressCount--
        if (progressCount < 0) {
            progressCount = 0
        }
        runOnUiThread { dismissProgressDialog(this) }
    }

    /**
     * Looks the toolbar up once and caches it; a null result is looked up again on the next call.
     */
    fun getToolbar(): MaterialToolbar? {
        if (toolbar == null) {
            toolbar = findViewById(R.id.tbBaseToolbar)
        }
        return toolbar
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    fun setupActionBar() {
        if (actionBar != null) {
            SmartBarHelper.setActionBarCollapsible(actionBar!!, true)
        }
    }

    /**
     * 子类可以覆盖此方法解析intent
     *
     * @param intent
     */
    open fun parseIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        val data = intent.data ?: return
        val dataStr = UriUtils.decodeUri(data)
        AppLogger.logInfo("Activtiy Intent : " + javaClass.simpleName + " -> " + dataStr)
        val scheme = data.scheme ?: return
        // Only schemes starting with "jallarix" are parsed; other URIs are only logged.
        if (scheme.startsWith("jallarix")) {
            // Each key of the JSON object in the string extra "data" is copied into paramMap as a
            // string. Malformed JSON is printed and skipped.
            val bundle = intent.extras
            if (bundle != null) {
                val value = bundle.getString("data")
                if (!TextUtils.isEmpty(value)) {
                    try {
                        val jsonObject = JSONObject(value)
                        val keys = jsonObject.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            paramMap[key] = jsonObject.optString(key)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
            val host = data.host
            // The '?' index is taken from the decoded URI text.
            val questionIndex = (dataStr ?: "").indexOf("?")
            // The query is parsed only when the URI has a non-blank host and '?' appears after the
            // first character. The assignment replaces the whole map, so keys copied from the JSON
            // extra above are lost in that case.
            if (host != null && !host.isBlank() && questionIndex > 0) {
                paramMap = UrlParams.getParamsFromUrl(dataStr ?: "")
            }
        }
    }

    /**
     * 解析当前Activity的intent
     */
    open fun parseCurrentIntent() {
        parseIntent(intent)
    }

    open fun isStatusResumed(): Boolean {
        return status == ActivtyStatus.StatusOnResume
    }

    /**
     * 通过类名启动Activity
     *
     * @param clazz
     */
    fun launchActivity(clazz: Class<*>) {
        // Starts the class through AppLauncher with an intent that carries no extras.
        val intent = Intent(this, clazz)
        AppLauncher.startActivity(this, intent)
    }

    fun setActionBarTitle(title: String?) {
        val actionBar = supportActionBar
        actionBar?.title = title
    }

    fun setContentWithToolbar(view: View) {
        // Replaces the content with the base toolbar layout and places the view in its
        // flViewContainer; the !! throws if that layout has no such container. The toolbar then
        // becomes the support action bar with an empty title.
        super.setContentView(R.layout.activity_base_with_toolbar)
        toolbar = findViewById(R.id.tbBaseToolbar)
        val containerLayout = findViewById<ViewGroup>(R.id.flViewContainer)
        containerLayout!!.addView(view)
        setSupportActionBar(toolbar)
        setActionBarTitle("")
    }

    open fun showLoading(message: String?) {
        showLoadingDialog(message, null)
    }

    open fun showLoadingDialog(message: String?, listener: DialogInterface.OnCancelListener?) {
        // The count rises before the branch, so a hideProgress that arrives during the wait
        // cancels the show: both show paths check progressCount > 0 again on the UI thread.
        progressCount++
        if (isStatusResumed()) {
            runOnUiThread { showProgressDialog(this, message, listener) }
        } else {
            doAsync {
                // wait up to 20 * 200ms for the activity to resume before showing the dialog
                var i = 20
                // The wait also ends early once the count is back to zero or the activity is
                // finishing. After the wait, the dialog is posted even if the activity is still
                // not resumed.
                while (progressCount > 0 && i-- > 0 && !isStatusResumed() && !isFinishing) {
                    try {
                        Thread.sleep(200)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
                runOnUiThread { showLoadingDialogOnUi(this@BaseMvpActivity, message, listener) }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request codes that DocumentSaver has pending are handled. The showLoading here is
        // balanced by the hideProgress call in ExportResultAction.showExportDialog.
        if (DocumentSaver.hasPendingRequest(this, requestCode)) {
            showLoading("")
            doAsync {
                // The save runs off the main thread; ExportResultAction then reports a null info
                // on the UI thread as a failed export.
                val info: CreateFileInfo? = DocumentSaver.saveResult(this@BaseMvpActivity, requestCode, resultCode, data)
                uiThread(ExportResultAction(this@BaseMvpActivity, info))
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        activity = this
        // requestWindowFeature must run before any content is added, so this block comes ahead of
        // super.onCreate.
        DeviceInfo.fixOrientation(this)
        if (SmartBarHelper.hasSmartBar()) {
            setupActionBar()
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        super.onCreate(savedInstanceState)
        setStatus(ActivtyStatus.StatusOnCreate)
        // onDestroy undoes this registration. onEvent below gives every subclass at least one
        // @Subscribe method for EventBus to find.
        EventBusUtils.register(this)
        // This runs before super.onCreate returns to a subclass, so paramMap is already filled
        // when the subclass's own onCreate body continues.
        parseCurrentIntent()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Returning false keeps the options menu from being shown on devices with a smart bar.
        if (SmartBarHelper.hasSmartBar()) {
            menu?.clear()
            return false
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Forcing the count to zero makes dismissProgressDialog close the dialog however many
        // shows are still outstanding.
        progressCount = 0
        dismissProgressDialog(this)
        super.onDestroy()
        EventBusUtils.unregister(this)
        setStatus(ActivtyStatus.StatusOnDestroy)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: EventMessage) {

    }

    override fun onPause() {
        super.onPause()
        setStatus(ActivtyStatus.StatusOnPause)
    }

    override fun onRestart() {
        super.onRestart()
        // A restart is reported as StatusOnStart; onStart follows and sets the same value again.
        setStatus(ActivtyStatus.StatusOnStart)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Status is set first so isStatusResumed() is already true inside onFirstResume; the
        // firstResume flag makes that hook run once per activity instance.
        setStatus(ActivtyStatus.StatusOnResume)
        if (firstResume) {
            firstResume = false
            onFirstResume()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        setStatus(ActivtyStatus.StatusOnStart)
        // onFirstStart runs once per instance, on the first onStart and before the first onResume.
        if (firstStart) {
            firstStart = false
            onFirstStart()
        }
    }

    override fun onStop() {
        super.onStop()
        setStatus(ActivtyStatus.StatusOnStop)
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // On API 26 only, the request is dropped for activities that DeviceInfo reports as
        // translucent or floating, because Android 8.0 rejects orientation requests from such
        // activities with an exception.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (DeviceInfo.isTranslucentOrFloating(this)) {
                return
            }
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    companion object {
        /**
         * 标题栏左侧按钮的响应事件
         *
         * @param view
         */
        fun onNavigationClick(activity: BaseMvpActivity<*, *>, view: View?) {
            activity.finish()
        }

        private fun setProgressDialog(activity: BaseMvpActivity<*, *>, progressDialog: LoadingDialog?) {
            activity.progressDialog = progressDialog
        }

        private fun getProgressDialog(activity: BaseMvpActivity<*, *>): LoadingDialog? {
            return activity.progressDialog
        }

        fun getProgressCount(activity: BaseMvpActivity<*, *>): Int {
            return activity.progressCount
        }

        /***
         * 消除dialog
         */
        fun dismissProgressDialog(activity: BaseMvpActivity<*, *>) {
            // Dismissal is skipped while any show is still counted. If dismiss throws, the
            // exception is printed and the dialog reference stays set.
            if (activity.progressCount <= 0) {
                try {
                    getProgressDialog(activity)?.dismiss()
                    setProgressDialog(activity, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * 要在主线程中调用
         *
         * @param message
         */
        fun showProgressDialog(activity: BaseMvpActivity<*, *>, message: String?, listener: DialogInterface.OnCancelListener?) {
            // Reuses the existing dialog, and always replaces its message and cancel listener
            // before showing it.
            if (activity.progressCount > 0 && !activity.isFinishing) {
                if (getProgressDialog(activity) == null) {
                    setProgressDialog(activity, LoadingDialog(activity))
                }
                getProgressDialog(activity)?.setMessage(message)
                getProgressDialog(activity)?.setOnCancelListener(listener)
                getProgressDialog(activity)?.show()
            }
        }

        fun showLoadingDialogOnUi(activity: BaseMvpActivity<*, *>, message: String?, listener: DialogInterface.OnCancelListener?) {
            // Unlike showProgressDialog, this sets the message only when it creates the dialog, so
            // an existing dialog keeps its earlier message; the cancel listener is replaced either
            // way.
            if (activity.progressCount > 0 && !activity.isFinishing) {
                if (getProgressDialog(activity) == null) {
                    setProgressDialog(activity, LoadingDialog(activity.activity))
                    getProgressDialog(activity)?.setMessage(message)
                }
                getProgressDialog(activity)?.setOnCancelListener(listener)
                getProgressDialog(activity)?.show()
            }
        }
    }
}
