/*
 * Shows a screen with one switch for downloading only over Wi-Fi. The saved value is loaded into
 * the switch in onCreate. Changes are written back to AppSettings only in onDestroy, not on each
 * toggle.
 */
package com.zenberia.gsxb.ui.activity

import android.os.Bundle
import app.config2.AppSettings
import app.databinding.ActivityDownloadSetBinding
import com.solratra.common.ui.activity.base.BaseActivity

class DownLoadSetActivity : BaseActivity() {

    lateinit var binding: ActivityDownloadSetBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDownloadSetBinding.inflate(layoutInflater)

        setContentWithToolbar(binding.root)
        initToolbar()
        setActionBarTitle("下载设置")
        binding.downloadOnlyWifiSwitch.switchIsChecked = AppSettings.isDownloadOnlyWifi()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The value is written only when the switch differs from the stored value, so leaving the
        // screen unchanged does no write.
        if (AppSettings.isDownloadOnlyWifi() != binding.downloadOnlyWifiSwitch.switchIsChecked) {
            AppSettings.setDownloadOnlyWifi(binding.downloadOnlyWifiSwitch.switchIsChecked)
        }
    }
}
