/*
 * Maps numeric VIP feature codes to display labels and answers whether a feature may be used.
 * Availability checks go through hasVipAccess, which asks the native VIP check using the
 * application context taken from ContextHolder, so the result reflects the account's VIP status at
 * the moment of the call.
 */
package com.zenberia.gsxb.logic

import app.util.ContextHolder
import com.valvotix.jni.VipNative

object VipFuncManager {
    @Retention(AnnotationRetention.RUNTIME)
    annotation class VipFunctionType {
        companion object {
            const val TypeRotateBack = 0
            const val TypeLoopMode = 1
            const val TypeLineVisible = 2
            const val TypeLowSpeed = 3
            const val TypeWordTranslate = 6
            const val TypeExportAudio = 7
            const val TypeExportSubtitle = 8
            const val TypeFreeMediaDownload = 9
            const val TypeLockScreenCtrl = 12
            const val TypeAbRepeat = 13
            const val TypeClickFrameSkip = 14
            const val TypeOnlyPlayColloct = 15
        }
    }

    /**
     * Returns the Chinese display label for a code; any value not listed, such as 4 or 10, yields
     * an empty string.
     */
    fun getFunctionName(@VipFunctionType vipFunctionType: Int): String {
        return when(vipFunctionType) {
            VipFunctionType.TypeRotateBack -> "跳至上一句"
            VipFunctionType.TypeLoopMode -> "单句循环播放"
            VipFunctionType.TypeLineVisible -> "字幕切换"
            VipFunctionType.TypeLowSpeed -> "低于0.9倍速播放"
            VipFunctionType.TypeWordTranslate -> "字幕内词典查词"
            VipFunctionType.TypeExportAudio -> "导出音频"
            VipFunctionType.TypeExportSubtitle -> "导出字幕"
            VipFunctionType.TypeFreeMediaDownload -> "视频离线下载"
            VipFunctionType.TypeLockScreenCtrl -> "锁屏界面/通知栏播放控制"
            VipFunctionType.TypeAbRepeat -> "AB复读"
            VipFunctionType.TypeClickFrameSkip -> "点击句子跳转播放"
            VipFunctionType.TypeOnlyPlayColloct -> "仅播放收藏的句子"
            else -> ""
        }
    }

    // Every VIP function is unlocked by the VIP status alone
    fun hasVipAccess(@VipFunctionType vipFunctionType: Int): Boolean {
        val context = ContextHolder.getContext()
        return VipNative.isVip(context)
    }

    /**
     * Gives the same result as hasVipAccess, so callers can use either name.
     */
    fun isFuncAvailable(@VipFunctionType vipFunctionType: Int): Boolean = hasVipAccess(vipFunctionType)
}
