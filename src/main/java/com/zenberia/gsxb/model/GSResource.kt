/*
 * Describes a catalogue resource and answers access questions about it: whether it is free, free
 * for VIP members, needs a purchase or needs a VIP upgrade. The price decides whether it is free,
 * and vipExclusive combined with the VipNative check decides VIP access. isFreeOrPurchased adds an
 * asynchronous purchase lookup through MediaPurchaseCache on top of these checks. The class also
 * builds a rounded background drawable coloured by level.
 */
package com.zenberia.gsxb.model

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.valvotix.jni.VipNative
import com.valvotix.logic.AccountManager
import com.zenberia.gsxb.R
import com.jallarix.common.model.Result
import app.config.MediaPurchaseCache
import app.util2.floatOrZero
import app.util.ContextHolder
import java.io.Serializable

open class GSResource : Serializable {
    var id = ""
    var titleZh = ""
    var titleEn: String? = null
    var level: Int = 0
    var coverFileUrl: String? = null
    var minAge = 0
    var maxAge = 0
    var vipExclusive: Boolean = false
    var hideForRev: Boolean = false
    var mediaType = 0
    var childLabelList: Array<GSLabel2>? = null
    var labelList: Array<GSLabel1>? = null
    var lexile: Int? = null
    var ar: Float? = null
    var price = 0f

    fun getLevelBg(context: Context): Drawable {
        // Levels 2 to 6 each pick their own two-colour pair; level 0, level 1 and any other value
        // fall back to the else pair.
        val colors = when (this.level) {
            2 -> intArrayOf(-6555805, -14242981)
            3 -> intArrayOf(-12996611, -12091393)
            4 -> intArrayOf(-4418305, -6330625)
            5 -> intArrayOf(-35425, -59026)
            6 -> intArrayOf(-8883596, -0x1000000)
            else -> intArrayOf(-11087, -33790)
        }

        val drawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
        // The corner radius comes from a dimension resource converted to pixels for the current
        // device.
        drawable.cornerRadius = context.resources.getDimensionPixelSize(R.dimen.corner_radius_small).toFloat()
        return drawable
    }

    val title: String
        get() = titleZh


    fun isFree(): Boolean {
        // Only a price of exactly zero counts as free; any other value, including a negative one,
        // does not.
        return price.floatOrZero() == 0f
    }

    /**
     * VIP status is read on every access, so the answer follows the current VIP state rather than
     * a stored one.
     */
    val isFreeOrVipFree: Boolean
        get() = isFree() || (vipExclusive && VipNative.isVip(ContextHolder.getContext()))

    fun isNeedPurchase(): Boolean {
        return !isFreeOrVipFree
    }

    /**
     * 是否需要开通vip
     */
    val isNeedUpgradeToVip: Boolean
        get() = vipExclusive && (AccountManager.account == null
                || !VipNative.isVip(ContextHolder.getContext()))

    fun isFreeOrPurchased(callback: Result<Boolean>) {
        // When no purchase is needed, the callback fires at once with true on the calling thread.
        if (isNeedPurchase()) {
            MediaPurchaseCache.checkPurchased(
                id,
                object : Result<Boolean> {
                    override fun onResult(result: Boolean) {
                        // isFreeOrVipFree is checked again when the lookup answers, so VIP status
                        // gained in the meantime still counts; a failed lookup falls back to that
                        // check alone.
                        callback.onResult(isFreeOrVipFree || result)
                    }

                    override fun onError(message: String?, throwable: Throwable?) {
                        callback.onResult(isFreeOrVipFree)
                    }
                })
        } else {
            callback.onResult(true)
        }
    }
}
