/*
 * A ViewPager whose swipe paging can be switched on and off. While noScroll is true, both touch
 * methods return false, so the pager neither intercepts nor handles drags, and events go to its
 * children or back up to its parent. Calls to setCurrentItem in code still change pages.
 */
package com.dradanor.orunningplus.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * @Description: 能令viewpager能够设置是否可以滑动的类
 */
class NoScrollViewPager : ViewPager {
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {}
    constructor(context: Context?) : super(context!!)

    /**
     * Starts true, so swiping is off until setNoScroll(false) is called.
     */
    private var noScroll = true
    fun setNoScroll(noScroll: Boolean) {
        this.noScroll = noScroll
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (noScroll) {
            // Not consuming the event keeps the pager from starting a drag.
            false
        } else {
            super.onTouchEvent(ev)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (noScroll) {
            false
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    /**
     * Only delegates, so noScroll has no effect on page changes made in code.
     */
    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        super.setCurrentItem(item, smoothScroll)
    }

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item)
    }

    override fun scrollTo(x: Int, y: Int) {
        super.scrollTo(x, y)
    }
}
