/*
 * Shows a developer screen whose two switches read their starting state from AppSettings and write
 * back on each toggle, and lists some build and device values as text. Turning the first switch
 * saves the test-environment flag and then calls MyApplication.initializeSdks again. The second
 * switch only saves its own flag.
 */
package com.zenberia.gsxb.ui.activity

import android.os.Bundle
import android.widget.CompoundButton
import app.config2.AppSettings
import app.databinding.SwitchSettingBinding
import app.media.StoragePathProvider
import app.util.DeviceInfo
import com.solratra.common.ui.activity.base.BaseActivity
import com.zenberia.gsxb.MyApplication
import com.zenberia.gsxb.R

class DeveloperActivity : BaseActivity() {

    lateinit var binding: SwitchSettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = SwitchSettingBinding.inflate(layoutInflater)

        setContentWithToolbar(binding.root)

        setActionBarTitle("开发者模式")

        initToolbar()

        // The state is set before the listener is attached, so loading the saved value does not
        // trigger a write back or re-run SDK setup.
        binding.firstSwitch.isChecked = AppSettings.isTestEnvironment()

        binding.firstSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onPrimarySwitchChanged(buttonView, isChecked)
        }

        binding.secondSwitch.isChecked = AppSettings.isStps()

        binding.secondSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onSecondarySwitchChanged(buttonView, isChecked)
        }

        // Each value goes on its own line because appendLine follows every append.
        binding.titleText.text = buildString {
            append("flavor=common, channel=${StoragePathProvider.getStoragePath()}, debug=false}")
            appendLine()
            append("tbsPkg=${DeviceInfo.isWebViewAvailable}")
            appendLine()
            append("sw_dimen_from=${getString(R.string.sw_dimen_from)}")
            appendLine()
        }
    }

    private fun onPrimarySwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The flag is saved before initializeSdks runs, so the setup happens after the new value
        // is stored.
        AppSettings.setTestEnvironment(isChecked)
        MyApplication.initializeSdks()
    }

    private fun onSecondarySwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        AppSettings.setStps(isChecked)
    }
}
