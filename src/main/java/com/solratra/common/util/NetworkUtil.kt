/*
 * Reports on the system's currently active network through its capabilities; both checks return
 * false when there is no active network or the system gives no capabilities for it.
 */
package com.solratra.common.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.util.ContextHolder

/**
 * 当前网络状态
 */
object NetworkUtil {

    private fun capabilities(): NetworkCapabilities? {
        val cm = ContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.getNetworkCapabilities(cm.activeNetwork)
    }

    /** 有可用的网络连接 */
    @JvmStatic
    fun isNetworkReady(): Boolean {
        // INTERNET only says the network claims internet access; it is not the separate validated
        // capability.
        return capabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    /** 当前连接的是 Wi-Fi */
    @JvmStatic
    fun isWifiConnected(): Boolean {
        return capabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
    }
}
