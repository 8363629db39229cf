package com.dradanor.orunningplus.view.drag.utils

import android.content.Context

object ScreenUtil {
    /** dp in pixels of context's screen, rounded. */
    fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
