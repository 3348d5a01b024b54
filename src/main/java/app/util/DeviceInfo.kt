/*
 * Reads device, locale and package facts through ContextHolder's context, so ContextHolder.init
 * must have run first. The locale getters fall back from the configuration's first locale to the
 * JVM default and then to China. The version getters read PackageInfo and handle names of the form
 * major.minor.patch. The orientation helpers reach into framework internals by reflection and act
 * only on API 26 activities that are translucent or floating. The path getters pass their folders
 * through FileUtils2.ensureFolder.
 */
package app.util

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.os.LocaleList
import app.util2.numberOrZero
import com.tencent.smtt.sdk.WebView
import java.lang.reflect.Field
import java.util.Locale

object DeviceInfo {

    val packageInfo2: PackageInfo?
        get() {
            val context = ContextHolder.getContext()
            try {
                return context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_CONFIGURATIONS)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

    fun fixOrientation(activity: Activity) {
        // Acts only on API level 26 and only when the activity's window style is translucent or
        // floating.
        if (android.os.Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating(activity)) {
            unlockOrientation(activity)
        }
    }

    fun unlockOrientation(activity: Activity): Boolean {
        var field: Field? = null
        try {
            // Overwrites the requested orientation in the activity's private ActivityInfo with
            // UNSPECIFIED. Returns false if the field cannot be read or set.
            field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val o = field.get(activity) as ActivityInfo
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    fun getUserAgent(appName: String): String {
        // Builds, for example,
        // "region:<country>;lan:<language>;model:<model>;system:android<release>;app:<appName>-V<versionName>".
        return "region:" + getCountry2() + ";lan:" + language2 + ";model:" + android.os.Build.MODEL + ";system:android" +
                android.os.Build.VERSION.RELEASE + ";app:" + appName + "-V" + versionName
    }

    fun getExternalFilesPath(): String {
        // Uses the app's external files directory, or the internal filesDir when no external
        // directory is returned.
        return FileUtils2.ensureFolder(
            (ContextHolder.getContext().getExternalFilesDir(null)?.absolutePath
                ?: ContextHolder.getContext().filesDir.absolutePath))
    }

    fun getCountry2(): String {
        val locales: LocaleList = ContextHolder.getContext().resources.configuration.locales
        var country = locales[0].country
        // A blank country falls back to Locale.getDefault(), and then to CN if that is also blank.
        if (country == null || country.isBlank()) {
            country = Locale.getDefault().country
        }
        return if (country == null || country.isBlank()) {
            Locale.CHINA.country
        } else country
    }

    val cachePath: String
        get() = FileUtils2.ensureFolder((getExternalFilesPath() + "/cache"))

    val language2: String
        get() {
            val localeList = ContextHolder.getContext().resources.configuration.locales
            var language = localeList[0].language
            if (language == null || language.isBlank()) {
                language = Locale.getDefault().language
            }
            return if (language == null || language.isBlank()) {
                Locale.CHINA.language
            } else language
        }

    val appName: String
        get() {
            return try {
                val context = ContextHolder.getContext()
                context.packageManager.getApplicationLabel(context.applicationInfo).toString()
            } catch (e: Throwable) {
                e.printStackTrace()
                ""
            }
        }

    val versionCode: Int
        get() {
            val packageInfo = packageInfo2
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                // longVersionCode is truncated to Int. A missing PackageInfo gives 0.
                return packageInfo?.longVersionCode.numberOrZero().toInt()
            } else {
                return packageInfo?.versionCode.numberOrZero().toInt()
            }
        }

    val versionName: String
        get() = packageInfo2?.versionName ?: ""

    fun getVersionNumber(): Int {
        // Returns 0 when versionName cannot be parsed by parseVersionCode.
        return parseVersionCode(versionName).numberOrZero().toInt()
    }

    fun isTranslucentOrFloating(activity: Activity): Boolean {
        try {
            // Reads the internal Window styleable array to fetch the activity's window attributes.
            // The hidden static ActivityInfo method then judges them. Any exception yields false.
            val styleableClass = Class.forName("com.android.internal.R\$styleable")
            val windowField = styleableClass.getField("Window")
            val array = activity.obtainStyledAttributes(windowField[null] as IntArray)
            val method = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            method.isAccessible = true
            // Invoked with a null receiver because the method is static.
            val result = method.invoke(null, array) as Boolean
            method.isAccessible = false
            return result
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    val isWebViewAvailable: Boolean
        get() {
            return try {
                // Any failure while loading the class reports WebView as unavailable.
                val s = WebView::class.java
                true
            } catch (e: Throwable) {
                false
            }
        }

    fun isVersionNewer(version: String): Boolean {
        if (version.isBlank()) {
            return false
        }
        if (!version.contains(".")) {
            return false
        }
        val verArr = version.split(".")
        // Needs at least three dot-separated parts. Extra parts are ignored, and the current
        // versionName must also have three parts.
        if (verArr.size < 3) return false
        val versArr = versionName.split(".")
        // Compares major, then minor, then patch numerically. For example, "1.10.0" against a
        // current "1.9.5": the majors are equal and 10 > 9 gives true. Equal versions give false.
        // Non-numeric parts throw NumberFormatException.
        if (verArr[0].toInt() - versArr[0].toInt() > 0) {
            return true
        }
        if (verArr[0].toInt() - versArr[0].toInt() < 0) {
            return false
        }
        if (verArr[1].toInt() - versArr[1].toInt() > 0) {
            return true
        }
        if (verArr[1].toInt() - versArr[1].toInt() < 0) {
            return false
        }
        return if (verArr[2].toInt() - versArr[2].toInt() > 0) {
            true
        } else false
    }

    /**
     * 比如4.3.2-beta-2需要转为4003002
     * @return 如果解析异常则返回null
     */
    fun parseVersionCode(varName: String): Int? {
        if (varName.isBlank()) {
            return null
        }
        // Drops everything after the first "-". For example, "4.3.2-beta-2" becomes "4.3.2", which
        // gives 4*1000000 + 3*1000 + 2 = 4003002.
        val verArr = varName.split("-")
        val validName = verArr[0]
        val verArr2 = validName.split(".")
        if (verArr2.size < 3) return null
        try {
            val number = verArr2[0].trim().toString().toInt() * 1000 * 1000 +
                    verArr2[1].trim().toString().toInt() * 1000 +
                    verArr2[2].trim().toString().toInt()
            // A result of zero or less, such as "0.0.0", is reported as null, the same as a parse
            // failure.
            return if (number > 0) number else null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
