package com.dradanor.orunningplus.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView

/**
 * The time drawn over a custom dial's picture. A tap moves it to the next position: TOP, CENTER,
 * BOTTOM, then TOP again; the listener is told each new position.
 */
class DialTimeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    interface DirectionListener {
        fun onDirectionChanged(direction: Int)
    }

    var direction = TOP
        private set

    private var listener: DirectionListener? = null

    init {
        setOnClickListener {
            direction = (direction + 1) % POSITIONS
            setLayout()
            listener?.onDirectionChanged(direction)
        }
    }

    fun setTimeTextDirectionListener(listener: DirectionListener) {
        this.listener = listener
    }

    /** Places the text at its position in its FrameLayout parent. */
    fun setLayout() {
        val params = layoutParams as? FrameLayout.LayoutParams ?: return
        params.gravity = when (direction) {
            CENTER -> Gravity.CENTER
            BOTTOM -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            else -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
        }
        layoutParams = params
    }

    companion object {
        const val TOP = 0
        const val CENTER = 1
        const val BOTTOM = 2
        private const val POSITIONS = 3
    }
}
