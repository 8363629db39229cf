/*
 * Posts a CloseEvent(0, 0) on the default EventBus when the attached view is clicked.
 */
package com.dradanor.orunningplus.function.dialDesign

import android.view.View

import app.base.core.event.CloseEvent

import org.greenrobot.eventbus.EventBus

object CloseClickListener:View.OnClickListener {

    override fun onClick(v: View?) {
        EventBus.getDefault().post(CloseEvent(0, 0))
    }
}
