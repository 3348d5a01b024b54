package com.jallarix.common.model

import androidx.annotation.IntDef

/**
 * Loop mode of the player: 0 none, 1 single line, 2 single line with a muted follow-read pass.
 */
@IntDef(0, 1, 2)
@Retention(AnnotationRetention.SOURCE)
annotation class PlayRecycleMode
