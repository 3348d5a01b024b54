package com.jallarix.kankan.model

import androidx.annotation.IntDef

/**
 * Notification commands for the player: 1 play/pause, 2 previous line, 3 next line, 4 collect the
 * current line.
 */
@IntDef(1, 2, 3, 4)
@Retention(AnnotationRetention.SOURCE)
annotation class PlayServiceCommand
