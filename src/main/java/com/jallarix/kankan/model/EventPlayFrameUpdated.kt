/*
 * Wraps one SubTitleFrame; equality and hashing follow that frame's own equals.
 */
package com.jallarix.kankan.model

import com.jallarix.common.model.SubTitleFrame

data class EventPlayFrameUpdated(val frame: SubTitleFrame)
