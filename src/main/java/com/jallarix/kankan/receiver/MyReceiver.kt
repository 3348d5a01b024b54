/*
 * Relays broadcast commands to the event bus. createIntent builds an explicit intent to this
 * receiver carrying a command code and the current time; onReceive handles only that action, drops
 * commands not newer than lastCommandTime, records the accepted time, and posts an event for codes
 * 1 to 4.
 */
package com.jallarix.kankan.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util.ContextHolder
import app.util.EventBusUtils
import com.jallarix.kankan.model.EventPlayerCollectFrame
import com.jallarix.kankan.model.EventPlayerNextFrame
import com.jallarix.kankan.model.EventPlayerPreFrame
import com.jallarix.kankan.model.EventStartOrStopPlayer
import com.jallarix.kankan.model.PlayServiceCommand

class MyReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "com.valvotix.MyReceiver" -> {
                // A missing command extra reads as 0 and takes the ignored branch.
                val commandType = intent.getIntExtra("PlayServiceCommand", 0)
                val commandTime = intent.getLongExtra("PlayServiceCommandTime", 0)
                // Ignore commands that are not newer than the last handled one
                if (commandTime > lastCommandTime) {
                    lastCommandTime = commandTime
                } else {
                    return
                }
                // Only codes 1 to 4 act; other codes are ignored but still update lastCommandTime.
                when (commandType) {
                    1 -> {
                        EventBusUtils.post2(EventStartOrStopPlayer())
                    }
                    2 -> {
                        EventBusUtils.post2(EventPlayerPreFrame())
                    }
                    3 -> {
                        EventBusUtils.post2(EventPlayerNextFrame())
                    }
                    4 -> {
                        EventBusUtils.post2(EventPlayerCollectFrame())
                    }
                    else -> {
                    }
                }
            }
            else -> {
            }
        }
    }

    companion object CommandIntentFactory {

        @JvmField
        var lastCommandTime = 0L

        fun createIntent(@PlayServiceCommand command: Int): Intent {
            val intent =
                Intent(ContextHolder.getContext(), MyReceiver::class.java)

            intent.action = "com.valvotix.MyReceiver"
            intent.putExtra("PlayServiceCommand", command)
            intent.putExtra("PlayServiceCommandTime", System.currentTimeMillis())
            return intent
        }
    }
}
