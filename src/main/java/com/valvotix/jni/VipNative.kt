package com.valvotix.jni

import android.content.Context
import com.valvotix.logic.AccountManager
import com.valvotix.logic.VipManager

/**
 * VIP state of the logged-in account, from the VIP data VipManager stored for its token; the
 * expiry is compared with the current time. (The original was a native library.)
 */
object VipNative {
    // An expiry at or after 2100-01-01 counts as a permanent VIP.
    private const val PERMANENT_FROM = 4102444800000L

    @JvmStatic
    fun isVip(context: Context?): Boolean {
        return getVipExpireDate(context) > System.currentTimeMillis()
    }

    /**
     * The stored expiry in milliseconds for the logged-in account; 0 when there is none.
     */
    @JvmStatic
    fun getVipExpireDate(context: Context?): Long {
        val token = AccountManager.getAccount()?.token
        if (token.isNullOrBlank()) return 0L
        val vipUser = VipManager.getVipInfo() ?: return 0L
        if (vipUser.token != token) return 0L
        return vipUser.vipState.expireDate ?: 0L
    }

    @JvmStatic
    fun isVipValidPermanently(context: Context?, expireDate: Long): Boolean {
        return expireDate >= PERMANENT_FROM
    }
}
