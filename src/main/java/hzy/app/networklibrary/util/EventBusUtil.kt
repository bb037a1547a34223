/*
 * Wraps the default EventBus instance, so every post, sticky post and registration goes through
 * one shared bus. register and unregister check isRegistered first, so calling either twice does
 * no harm.
 */
package hzy.app.networklibrary.util

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException

/**
 * The app's EventBus calls.
 */
object EventBusUtil {

    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }

    fun postSticky(event: Any) {
        EventBus.getDefault().postSticky(event)
    }

    /**
     * Drops every stored sticky event, so subscribers that register later receive none of them.
     */
    fun removeAllSticky() {
        EventBus.getDefault().removeAllStickyEvents()
    }

    /** registers the subscriber; a class without @Subscribe methods is simply left out */
    fun register(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) return
        try {
            EventBus.getDefault().register(subscriber)
        } catch (e: EventBusException) {
        }
    }

    fun unregister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().unregister(subscriber)
    }
}
