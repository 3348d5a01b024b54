package com.jallarix.common.model

import androidx.annotation.IntDef

/**
 * 字幕帧播放状态：0 正常，-1 废弃
 */
@IntDef(0, -1)
@Retention(AnnotationRetention.SOURCE)
annotation class PlayStatus
