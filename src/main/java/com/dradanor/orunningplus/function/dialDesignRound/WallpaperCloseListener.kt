/*
 * Stateless click listener posting CloseEvent(0, 0) to the default EventBus, where any subscriber
 * to that event receives it.
 */
package com.dradanor.orunningplus.function.dialDesignRound

import android.view.View
import org.greenrobot.eventbus.EventBus
import app.base.core.event.CloseEvent

object WallpaperCloseListener : View.OnClickListener {
    override fun onClick(v: View?) {
        EventBus.getDefault().post(CloseEvent(0, 0))
    }
}
