package com.zenberia.gsxb

import android.app.Application
import app.util.ActivityStack

/**
 * The application Robolectric starts for tests (named Test + the manifest's application): the app's
 * own, but ActivityStack, which puts its callbacks on the first Application of the process only,
 * also follows this test's new Application.
 */
class TestMyApplication : MyApplication() {
    override fun onCreate() {
        super.onCreate()
        val field = ActivityStack::class.java.getDeclaredField("callbacks").apply { isAccessible = true }
        val callbacks = field.get(ActivityStack) as ActivityLifecycleCallbacks
        unregisterActivityLifecycleCallbacks(callbacks)
        registerActivityLifecycleCallbacks(callbacks)
    }
}
