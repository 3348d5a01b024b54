package com.zenberia.gsxb

import android.util.LruCache
import app.config.MediaPurchaseCache
import app.config.ResourceDetailCache
import app.util.ActivityStack

/**
 * The application Robolectric starts for tests (named Test + the manifest's application): the app's
 * own, but each test is a new start of the app as a new process would be: ActivityStack, which puts
 * its callbacks on the first Application of the process only, also follows this test's Application,
 * and the in-memory caches of course details and purchases (which hold the stub server's URLs of an
 * earlier test) start empty.
 */
class TestMyApplication : MyApplication() {
    override fun onCreate() {
        super.onCreate()
        val field = ActivityStack::class.java.getDeclaredField("callbacks").apply { isAccessible = true }
        val callbacks = field.get(ActivityStack) as ActivityLifecycleCallbacks
        unregisterActivityLifecycleCallbacks(callbacks)
        registerActivityLifecycleCallbacks(callbacks)
        (ResourceDetailCache::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(null) as LruCache<*, *>).evictAll()
        (MediaPurchaseCache::class.java.getDeclaredField("purchases").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }
}
