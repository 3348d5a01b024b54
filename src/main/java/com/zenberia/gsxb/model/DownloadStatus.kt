package com.zenberia.gsxb.model

import androidx.annotation.IntDef

/**
 * 下载状态：0 正在下载或等待下载，1 下载暂停，2 下载完成，3 下载失败
 */
@IntDef(0, 1, 2, 3)
@Retention(AnnotationRetention.SOURCE)
annotation class DownloadStatus
