package com.jallarix.common.model

import androidx.annotation.IntDef

/**
 * Which subtitle lines are shown: 0 to 3, the options of the line-visibility setting.
 */
@IntDef(0, 1, 2, 3)
@Retention(AnnotationRetention.SOURCE)
annotation class LineVisible
