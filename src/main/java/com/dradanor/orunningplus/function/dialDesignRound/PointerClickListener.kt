/*
 * Posts CloseEvent(0, 3) on the default EventBus for every tap it receives, and keeps no state.
 */
package com.dradanor.orunningplus.function.dialDesignRound

import android.view.View

import app.base.core.event.CloseEvent

import org.greenrobot.eventbus.EventBus

object PointerClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        EventBus.getDefault().post(CloseEvent(0, 3))
    }
}
