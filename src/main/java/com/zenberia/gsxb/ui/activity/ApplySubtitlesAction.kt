/*
 * Pushes a fixed list of subtitle frames into the presenter of the activity captured at
 * construction whenever the action is invoked.
 */
package com.zenberia.gsxb.ui.activity

import com.jallarix.common.model.SubTitleFrame
import app.subtitle.SubTitlePlayer

class ApplySubtitlesAction(
    private val activity: PlayerActivity,
    private val subFrames: List<SubTitleFrame>
) : (PlayerActivity) -> Unit {

    override fun invoke(it: PlayerActivity) {
        (activity.presenter as SubTitlePlayer?)?.setSubLines(subFrames)
    }

}
