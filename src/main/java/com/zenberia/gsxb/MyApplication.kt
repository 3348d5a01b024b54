package com.zenberia.gsxb

import android.app.Application
import android.net.Uri
import app.config.AppConfigManager
import app.config2.AppSettings
import app.media.ExoAudioRangePlayer
import app.storage.StoragePaths
import app.subtitle.index.ObjectBoxManager
import app.util.ActivityStack
import app.util.ContextHolder
import app.util.ProcessInfo
import com.jallarix.common.model.AudioRangeLoopPlayerFactory
import com.jallarix.common.model.IAudioRangeLoopPlayer
import com.jallarix.common.ui.activity.subtitle.SubtitleEditListActivity
import com.tencent.mmkv.MMKV
import config.ApiConfig
import database.DatabaseHolder
import download.GsDownloadManager
import offline.words.OfflineWordManager
import org.jetbrains.anko.doAsync

/**
 * The application: holds the context and the preferences for everyone, tracks the activities, and
 * starts the rest only once the privacy policy has been accepted.
 */
open class MyApplication : Application() {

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
            AppConfigManager.fetchInitialConfig()
            AppConfigManager.update()
            GsDownloadManager.refreshDownloads()
            // The subtitle editor plays a line through this player.
            SubtitleEditListActivity.setAudioPlayerFactory(object : AudioRangeLoopPlayerFactory {
                override fun createPlayer(uri: Uri, headers: Map<String, String>?): IAudioRangeLoopPlayer =
                    ExoAudioRangePlayer(ContextHolder.getContext(), uri, headers)
            })
            // The offline dictionary: filled from its asset on the first start, then read from the store.
            doAsync { OfflineWordManager.loadWordDatabase() }
        }

        /**
         * (Re)initialises the SDKs; also run after the test-environment switch changes.
         */
        @JvmStatic
        fun initializeSdks() {
            ApiConfig.refreshBaseUrl()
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
