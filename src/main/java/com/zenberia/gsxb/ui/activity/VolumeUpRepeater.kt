/*
 * On each repeat tick of a long press, logs the repeat count and calls
 * VolumeController.volumeUp(3).
 */
package com.zenberia.gsxb.ui.activity

import app.subtitle3.LongPressRepeater
import app.subtitle3.VolumeController
import app.util.AppLogger

class VolumeUpRepeater : LongPressRepeater() {
    override fun onTick(repeatCount: Int) {
        AppLogger.logError("HeadsetCtrl  activity  长按音量+  ${repeatCount}")
        VolumeController.volumeUp(3)
    }

}
