/*
 * Stores one VipUser as Gson JSON under a single preference key, so each setVipInfo replaces the
 * last one, and posts EventVipInfoChanged. getVipInfo yields null when nothing is stored or the
 * JSON does not parse.
 */
package com.valvotix.logic

import app.util.EventBusUtils
import app.util.PreferenceUtils
import com.google.gson.Gson
import com.jallarix.common.model.EventVipInfoChanged
import com.valvotix.model.VipUser

/**
 * Keeps the VIP state the server gave for an account token; VipNative reads it.
 */
object VipManager {
    private const val KEY_VIP_USER = "KeyVipUser"

    fun setVipInfo(vipUser: VipUser) {
        PreferenceUtils.putString(KEY_VIP_USER, Gson().toJson(vipUser))
        EventBusUtils.post2(EventVipInfoChanged())
    }

    fun getVipInfo(): VipUser? {
        val json = PreferenceUtils.getString2(KEY_VIP_USER, null)
        if (json.isNullOrBlank()) return null
        return try {
            Gson().fromJson(json, VipUser::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
