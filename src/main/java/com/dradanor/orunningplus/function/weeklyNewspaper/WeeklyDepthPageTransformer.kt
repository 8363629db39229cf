package com.dradanor.orunningplus.function.weeklyNewspaper

import android.view.View

import androidx.viewpager.widget.ViewPager

/**
 * Pages in [-1,0] slide normally, while pages in (0,1] stay in place, fade and shrink, so the
 * incoming page appears from behind.
 */
class WeeklyDepthPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val pageWidth = page.width
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.alpha = 0f
        } else if (position <= 0) { // [-1,0]
            // Use the default slide transition when moving to the left page
            page.alpha = 1f
            // Reset what the (0,1] branch set, since the same page view moves between positions.
            page.translationX = 0f
            page.scaleX = 1f
            page.scaleY = 1f
        } else if (position <= 1) { // (0,1]
            // Fade the page out.
            page.alpha = 1 - position

            // Counteract the default slide transition
            page.translationX = pageWidth * -position

            // Scale the page down (between MIN_SCALE and 1)
            val scaleFactor = (MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position)))
            // At position 0.5 the factor is 0.75 + 0.25 * 0.5 = 0.875, reaching MIN_SCALE at 1.
            page.scaleX = scaleFactor
            page.scaleY = scaleFactor
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.alpha = 0f
        }
    }

    companion object {
        private const val MIN_SCALE = 0.75f
    }
}
