/*
 * Empties the subtitle lines of the captured activity's presenter by passing it a new empty list.
 */
package com.zenberia.gsxb.ui.activity

import app.subtitle.SubTitlePlayer

class ClearSubtitlesAction(
    private val activity: PlayerActivity
) : (PlayerActivity) -> Unit {

    override fun invoke(it: PlayerActivity) {
        (activity.presenter as SubTitlePlayer?)?.setSubLines(ArrayList(0))
    }

}
