/*
 * A layout that stops the ScrollView registered with it from taking over drags that begin inside
 * it. During a gesture, each intercepted event except ACTION_UP asks that ScrollView not to
 * intercept, and ACTION_UP lifts the request.
 */
package com.dradanor.orunningplus.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import android.widget.ScrollView

class MapContainer : RelativeLayout {
    private var scrollView: ScrollView? = null

    constructor(context: Context?) : super(context!!) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {}

    /**
     * Must be called before the first touch, since interception uses scrollView!!.
     */
    fun setScrollView(scrollView: ScrollView?) {
        this.scrollView = scrollView
    }

    //触摸时禁止外层ScrollView拦截事件，抬起时恢复
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_UP) {
            scrollView!!.requestDisallowInterceptTouchEvent(false)
        } else {
            scrollView!!.requestDisallowInterceptTouchEvent(true)
        }
        // Returning false lets child views keep receiving every event.
        return false
    }

    /**
     * Consumes any touch that reaches this layout itself.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }
}
