/*
 * Wraps Android intent dispatch: starting activities by intent or class, bringing an existing task
 * forward, opening an app's store page, viewing URIs and files, and checking whether an intent
 * resolves. Most entry points funnel into startActivity(Context, Intent). That method adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity and swallows launch exceptions.
 * canResolve and openFile use the shared ContextHolder context rather than a caller's context.
 */
package app.util

import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import toast.ToastHelper
import java.io.File

/**
 * 应用启动器
 */
object AppLauncher {

    /**
     * 将指定任务移到前台
     */
    fun startActivity(context: Context, taskId: Int) {
        // Only an Activity context moves the task; with any other context the call does nothing.
        if (context is Activity) {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityManager.moveTaskToFront(taskId, 0)
        }
    }

    /**
     * 启动Activity
     */
    fun startActivity(context: Context, intent: Intent) {
        if (context !is Activity) {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
            // otherwise the platform rejects the launch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // Any failure, including no matching activity, is printed and dropped, so callers get
            // no signal; check canResolve first when the outcome matters.
            e.printStackTrace()
        }
    }

    /**
     * 启动Activity
     */
    fun startActivity(context: Context, cls: Class<*>) {
        val intent = Intent()
        intent.setClass(context, cls)
        startActivity(context, intent)
    }

    /**
     * 创建华为应用商店详情Intent
     */
    fun createAppDetailIntent(packageName: String): Intent {
        // Builds an intent aimed at one fixed store package, passing the target package name under
        // the extra key "APP_PACKAGENAME".
        val intent = Intent("com.huawei.appmarket.intent.action.AppDetail")
        intent.setPackage("com.huawei.appmarket")
        intent.putExtra("APP_PACKAGENAME", packageName)
        return intent
    }

    /**
     * 尝试使用华为应用商店打开应用详情，返回是否处理该请求
     */
    fun tryOpenAppDetail(context: Context, packageName: String): Boolean {
        val intent = createAppDetailIntent(packageName)
        // Resolving first turns a missing store package into a false result instead of a swallowed
        // exception, which lets openMarket fall back.
        val handled = canResolve(intent)
        if (handled) {
            startActivity(context, intent)
        }
        return handled
    }

    /**
     * 启动应用市场
     */
    fun openMarket(context: Context, packageName: String? = null) {
        // A null packageName defaults to the caller's own package.
        val pName = packageName ?: context.packageName
        if (tryOpenAppDetail(context, pName)) {
            return
        }
        try {
            val uri = Uri.parse("market://details?id=$pName")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // 没安装应用市场
            ToastHelper.makeText(context, "没有安装应用市场 !", 1).show()
        }
    }

    /**
     * 其他应用：打开应用市场
     */
    fun launch(activity: Activity) {
        openMarket(activity)
    }

    /**
     * 判断URI是否可以处理
     */
    fun canHandleUri(uri: String): Boolean {
        // The string is parsed as-is, and the result is true only if some installed activity
        // accepts ACTION_VIEW for that URI.
        return canResolve(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }

    /**
     * 判断Intent是否可以处理
     */
    fun canResolve(intent: Intent): Boolean {
        // Resolves against the package manager of the shared ContextHolder context, not a
        // caller-supplied one.
        val packageManager = ContextHolder.getContext().packageManager
        return intent.resolveActivity(packageManager) != null
    }

    /**
     * 打开指定的文件
     */
    fun openFile(file: File) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW

        val uri = FileUtils2.getFileUri(ContextHolder.getContext(), file)
        val mime = MimeTypes.getMimeType(file.absolutePath)

        intent.setDataAndType(uri, mime)
        // 授予临时读取权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // The shared context is passed here, so startActivity adds FLAG_ACTIVITY_NEW_TASK whenever
        // that context is not an Activity.
        startActivity(ContextHolder.getContext(), intent)
    }


    /**
     * Views a URL string through the common startActivity, so a URL with no handler fails
     * silently.
     */
    fun openWebUri(context: Context, webUri: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(webUri)
        startActivity(context, intent)
    }

    /**
     * 打开指定的Activity并等待返回数据
     */
    fun startActivityForResult(context: Activity, intent: Intent, requestCode: Int) {
        // Exceptions are printed and dropped, and onActivityResult then never sees this
        // requestCode.
        try {
            context.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
