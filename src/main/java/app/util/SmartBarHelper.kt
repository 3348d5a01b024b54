/*
 * Detects whether the device has a smart bar and toggles ActionBar collapsing, both by reflection
 * on platform classes. hasSmartBar caches its answer in a volatile field. It first asks
 * Build.hasSmartBar() reflectively. If that method is missing or fails, it decides from
 * Build.DEVICE.
 */
package app.util

import android.annotation.SuppressLint
import android.app.ActionBar
import android.os.Build
import java.lang.reflect.InvocationTargetException

object SmartBarHelper {

    @Volatile
    private var hasSmartBarCache: Boolean? = null

    fun hasSmartBar(): Boolean {
        if (null == hasSmartBarCache) {
            // The value is set to false before probing, so any failure or unmatched device leaves
            // false cached.
            hasSmartBarCache = false
            try {
                val buildClass = Class.forName("android.os.Build")
                val method = buildClass.getMethod("hasSmartBar")
                val value = method.invoke(null)
                hasSmartBarCache = value as Boolean
            } catch (e: Exception) {
                // In the fallback, only the device name "mx2" yields true; every other device
                // stays false.
                if ("mx2" == Build.DEVICE) {
                    hasSmartBarCache = true
                } else if ("mx" == Build.DEVICE || "m9" == Build.DEVICE) {
                    hasSmartBarCache = false
                }
            }
        }
        return hasSmartBarCache ?: false
    }

    @SuppressLint("NewApi")
    fun setActionBarCollapsible(actionbar: ActionBar, z: Boolean) {
        try {
            val clazz = Class.forName("android.app.ActionBar")
            val method = clazz.getMethod("setActionBarViewCollapsable", Boolean::class.javaPrimitiveType)
            // Display options are cleared before the reflective call, so they stay reset even when
            // the method is missing or throws.
            actionbar.displayOptions = 0
            try {
                method.invoke(actionbar, z)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 魅族手机
     */
    var brand = "Meizu"

}
