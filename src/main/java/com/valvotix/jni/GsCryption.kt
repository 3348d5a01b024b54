package com.valvotix.jni

import android.content.Context

/**
 * The API signing key. It comes from the setting gsxb.apiKey (a system property), which the stub
 * API server reads too; without it the key is empty and signed requests are refused.
 * (The original was a native library.)
 */
object GsCryption {
    @JvmStatic
    fun getApiKey(context: Context?): String {
        return System.getProperty("gsxb.apiKey", "")
    }

    /**
     * Decrypts length bytes of data in place, for ResourceDownloader's .gsa/.gsv/.srb files. The
     * files the stub server serves are plain, so their bytes stay as they are.
     */
    @JvmStatic
    fun decryptData(context: Context?, data: ByteArray, length: Int) {
    }
}
