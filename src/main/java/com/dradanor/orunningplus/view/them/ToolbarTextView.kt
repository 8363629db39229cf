package com.dradanor.orunningplus.view.them

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The title text of a screen's toolbar. The screens colour it from the current theme's toolbar
 * text colour themselves; without a theme it keeps the layout's colours.
 */
open class ToolbarTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr)
