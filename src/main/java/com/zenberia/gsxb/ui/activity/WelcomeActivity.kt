/*
 * Shows the launch screen and sends the user to MainActivity once the privacy policy is accepted.
 * On first resume, if the policy was already accepted, navigation starts after a 100 ms background
 * sleep. Otherwise a dialog appears: confirming starts the application and then the same delayed
 * navigation, and cancelling exits. When the activity is destroyed, a background task records the
 * current version code as the last launched version.
 */
package com.zenberia.gsxb.ui.activity

import android.os.Bundle
import app.config2.AppSettings
import databinding.WelcomeBinding
import app.popup.PrivacyPolicyDialog
import app.util.DeviceInfo
import com.solratra.common.ui.activity.base.BaseActivity
import com.zenberia.gsxb.MyApplication
import java.util.concurrent.atomic.AtomicBoolean
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class WelcomeActivity : BaseActivity() {
    private lateinit var binding: WelcomeBinding

    private var navigated = false

    private val canProceed: AtomicBoolean = AtomicBoolean(true)

    override fun onFirstResume() {
        super.onFirstResume()
        checkAgreementThenStart()
    }

    private fun navigateToMain() {
        // The navigated flag makes a repeated call do nothing, so MainActivity is launched and
        // this screen finished at most once.
        if (!navigated) {
            canProceed.compareAndSet(true, false)
            launchActivity(MainActivity::class.java)
            finish()
            navigated = true
        }
    }

    private fun startDelayedNavigation() {
        doAsync {
            // The sleep runs on a background thread so the UI thread isn't blocked. uiThread then
            // switches back to the main thread, where launching an activity and calling finish
            // belong.
            Thread.sleep(100)
            uiThread {
                navigateToMain()
            }
        }
    }

    private fun checkAgreementThenStart() {
        if (!AppSettings.isPrivacyPolicyAccepted()) {
            PrivacyPolicyDialog(this, object : PrivacyPolicyDialog.PrivacyPolicyListener {
                override fun onConfirm() {
                    MyApplication.startApplication()
                    startDelayedNavigation()
                }

                override fun cancel() {
                    MyApplication.exitApplication()
                }

            }).show()
            canProceed.compareAndSet(true, false)
            // Returning here defers navigation until the dialog's confirm callback instead of
            // starting it right away.
            return
        }

        startDelayedNavigation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onDestroy() {
        super.onDestroy()

        // The version write runs off the main thread after the activity is gone, since the task
        // reads no activity state.
        doAsync(BackgroundInitTask.instance)
    }

    /**
     * The single shared instance in the companion object is reused for every onDestroy call rather
     * than creating a new lambda each time.
     */
    private class BackgroundInitTask : (AnkoAsyncContext<WelcomeActivity>) -> Unit {
        companion object {
            val instance: BackgroundInitTask = BackgroundInitTask()
        }

        override fun invoke(async: AnkoAsyncContext<WelcomeActivity>) {
            AppSettings.setLastLaunchAppVersion(DeviceInfo.versionCode)
        }
    }
}
