/*
 * Checks that the test build loads the app's manifest and resources, and that a NoScrollViewPager
 * neither consumes nor intercepts touches, so swiping never changes its page.
 */
package com.dradanor.orunningplus.view

import android.view.MotionEvent
import org.robolectric.RuntimeEnvironment
import com.dradanor.avonsmart.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NoScrollViewPagerTest {
    @Test
    fun manifestAndResourcesLoadAndPagerIgnoresSwipes() {
        val context = RuntimeEnvironment.getApplication()
        // The package and the app name come from the merged manifest and the resources of the
        // com.dradanor.avonsmart R class.
        assertEquals("com.dradanor.avonsmart", context.packageName)
        assertEquals("Avon Smart", context.getString(R.string.app_name))
        val pager = NoScrollViewPager(context)
        // A touch-down at (10, 10); a swipe needs this event to be taken before any move can
        // follow.
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0)
        assertFalse(pager.onTouchEvent(down))
        // Returning false here keeps the pager from taking the gesture away from its child views.
        assertFalse(pager.onInterceptTouchEvent(down))
    }
}
