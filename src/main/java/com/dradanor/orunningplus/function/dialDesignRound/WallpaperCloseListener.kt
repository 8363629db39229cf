package com.dradanor.orunningplus.function.dialDesignRound

import android.view.View
import f0.a.a.c
import app.base.core.event.CloseEvent

/**
 * Each click builds a fresh CloseEvent(0, 0). The clicked view is not used.
 */
object WallpaperCloseListener : View.OnClickListener {
    override fun onClick(v: View?) {
        c.b().g(CloseEvent(0, 0))
    }
}
