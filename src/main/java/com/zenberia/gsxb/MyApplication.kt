package com.zenberia.gsxb

import android.app.Application
import app.config.AppConfigManager
import app.config2.AppSettings
import app.storage.StoragePaths
import app.subtitle.index.ObjectBoxManager
import app.util.ActivityStack
import app.util.ContextHolder
import app.util.ProcessInfo
import com.tencent.mmkv.MMKV
import config.ApiConfig
import database.DatabaseHolder
import download.GsDownloadManager

/**
 * The application: holds the context and the preferences for everyone, tracks the activities, and
 * starts the rest only once the privacy policy has been accepted.
 */
class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        ContextHolder.init(this)
        MMKV.initialize(this)
        ActivityStack.register(this, null)
        // The ObjectBox stores (one generated model) are opened once per process.
        if (DatabaseHolder.boxStore == null) {
            DatabaseHolder.init(StoragePaths.dbDir, "gsxb")
            ObjectBoxManager.init(StoragePaths.dbDir, "jallarix")
        }
        if (AppSettings.isPrivacyPolicyAccepted()) {
            startApplication()
        }
    }

    companion object {
        /**
         * The start-up that needs the user's consent: the SDKs and the app's own services.
         */
        @JvmStatic
        fun startApplication() {
            initializeSdks()
            ApiConfig.refreshBaseUrl()
            AppConfigManager.fetchInitialConfig()
            AppConfigManager.update()
            GsDownloadManager.refreshDownloads()
        }

        /**
         * (Re)initialises the SDKs; also run after the test-environment switch changes.
         */
        @JvmStatic
        fun initializeSdks() {
        }

        /**
         * Closes every screen and ends the process.
         */
        @JvmStatic
        fun exitApplication() {
            ActivityStack.finishAll()
            ProcessInfo.killCurrentProcess()
        }
    }
}
