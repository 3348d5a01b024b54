/*
 * Checks two playback controls. Broadcasts built by MyReceiver.createIntent go through the
 * manifest receiver and arrive on EventBus as play/pause, previous and next events. TapCounter
 * groups quick volume-key taps into one count. The Collector is registered only for its test and
 * removed in finally, so later tests do not receive its events.
 */
package com.zenberia.gsxb.service

import android.os.Looper
import app.subtitle3.TapCounter
import com.jallarix.kankan.model.EventPlayerNextFrame
import com.jallarix.kankan.model.EventPlayerPreFrame
import com.jallarix.kankan.model.EventStartOrStopPlayer
import com.jallarix.kankan.receiver.MyReceiver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BackgroundPlaybackTest {
    /**
     * Records each EventBus event by name in arrival order, so the test can compare the whole
     * sequence at once.
     */
    class Collector {
        val got = ArrayList<String>()
        @Subscribe fun on(e: EventStartOrStopPlayer) { got.add("playOrPause") }
        @Subscribe fun on(e: EventPlayerPreFrame) { got.add("previous") }
        @Subscribe fun on(e: EventPlayerNextFrame) { got.add("next") }
    }

    @Test
    fun notificationCommandsReachThePlayerThroughTheManifestReceiver() {
        val app = RuntimeEnvironment.getApplication()
        val collector = Collector()
        EventBus.getDefault().register(collector)
        try {
            // The 2 ms sleep keeps the intents' creation apart in time, so every command is newer
            // than the one before; codes 1, 2 and 3 map to playOrPause, previous and next.
            val intents = (1..3).map { Thread.sleep(2); MyReceiver.createIntent(it) }
            intents.forEach { app.sendBroadcast(it) }
            // A command not newer than the last handled one is dropped.
            app.sendBroadcast(intents[0])
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf("playOrPause", "previous", "next"), collector.got)
        } finally {
            EventBus.getDefault().unregister(collector)
        }
    }

    @Test
    fun oneVolumeKeyTapIsVolumeAndQuickTapsCountTogether() {
        val counts = ArrayList<Int>()
        val counter = object : TapCounter() {
            override fun onTapsCompleted(count: Int) { counts.add(count) }
        }
        counter.registerTap()
        // The 600 ms pause lets the first tap finish as a group of its own, giving count 1; the
        // next two taps land together and give 2.
        Thread.sleep(600)
        counter.registerTap(); counter.registerTap()
        Thread.sleep(600)
        assertEquals(listOf(1, 2), counts)
    }
}
