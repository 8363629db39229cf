package com.dradanor.orunningplus.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView

/**
 * The time shown over a custom dial picture. Each tap moves it to the next place (0 top, 1 bottom,
 * 2 left, 3 right) within its parent FrameLayout and tells the listener the new place.
 */
class TimeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    /** Told the place the time was moved to. */
    fun interface OnTimeTextDirectionListener {
        fun onDirectionChanged(direction: Int)
    }

    var direction = 0
        private set
    private var listener: OnTimeTextDirectionListener? = null

    init {
        setOnClickListener {
            direction = (direction + 1) % 4
            setLayout()
            listener?.onDirectionChanged(direction)
        }
    }

    fun setTimeTextDirectionListener(listener: OnTimeTextDirectionListener) {
        this.listener = listener
    }

    /** Puts the text at its place. */
    fun setLayout() {
        val params = layoutParams as? FrameLayout.LayoutParams ?: return
        params.gravity = when (direction) {
            1 -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            2 -> Gravity.START or Gravity.CENTER_VERTICAL
            3 -> Gravity.END or Gravity.CENTER_VERTICAL
            else -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
        }
        layoutParams = params
    }
}
