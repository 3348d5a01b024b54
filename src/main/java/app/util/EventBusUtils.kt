/*
 * Wraps the default EventBus so that register and unregister check the current registration first,
 * which turns repeated or unmatched calls into no-ops; post2 forwards any event unchanged.
 */
package app.util

import org.greenrobot.eventbus.EventBus

object EventBusUtils {

    fun post2(event: Any?) {
        EventBus.getDefault().post(event)
    }


    fun register(obj: Any?) {
        val eventBus = EventBus.getDefault()
        if (!eventBus.isRegistered(obj)) {
            eventBus.register(obj)
        }
    }

    fun unregister(obj: Any?) {
        val eventBus = EventBus.getDefault()
        if (eventBus.isRegistered(obj)) {
            eventBus.unregister(obj)
        }
    }
}
