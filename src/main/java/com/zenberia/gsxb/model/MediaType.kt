package com.zenberia.gsxb.model

import androidx.annotation.IntDef

/**
 * 媒体类型：0 本地视频，1 看看视频，2 网络视频地址
 */
@IntDef(0, 1, 2)
@Retention(AnnotationRetention.SOURCE)
annotation class MediaType
