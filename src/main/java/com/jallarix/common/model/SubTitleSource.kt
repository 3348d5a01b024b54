package com.jallarix.common.model

import androidx.annotation.IntDef

/**
 * 字幕来源：0 普通字幕文件，1 带语言标记的 srtx 文件（origin: 开头）
 */
@IntDef(0, 1)
@Retention(AnnotationRetention.SOURCE)
annotation class SubTitleSource
