package com.dradanor.orunningplus.view.them

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The text view of the app's screens. The screens colour it from the current theme themselves
 * (setTextColor with the theme's text colour); without a theme it keeps the layout's colours.
 */
open class ThemeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr)
