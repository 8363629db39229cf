/*
 * Forwards a wheel selection to a WalkStrideFragment. Mode 0 stores the chosen label as the
 * stride's whole part and mode 1 as its fractional part. The label comes from the first list when
 * the stored height unit is 0 (cm) and from the second list otherwise.
 */
package com.dradanor.orunningplus.function.welcome

import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.view.WheelView.listener.OnItemSelectedListener

class UnitSelectListener(val mode: Int, val context: Any, val wholes: Any, val fractions: Any) :
    OnItemSelectedListener {
    override fun onItemSelected(index: Int) {
        when (mode) {
            0 -> {
                // The unit is read again on every selection, so it follows changes made by the
                // unit wheel.
                if (PreferenceStore.getInt("CURR_UNIT_HEIGHT", 0) == 0) {//cm
                    (context as WalkStrideFragment).setStrideWhole((wholes as List<String>)[index])
                } else {//ft'
                    (context as WalkStrideFragment).setStrideWhole((fractions as List<String>)[index])
                }
            }
            1 -> {
                if (PreferenceStore.getInt("CURR_UNIT_HEIGHT", 0) == 0) {//cm
                    (context as WalkStrideFragment).setStrideFraction((wholes as List<String>)[index])
                } else {//ft'
                    (context as WalkStrideFragment).setStrideFraction((fractions as List<String>)[index])
                }
            }
            else -> {
                // Any mode other than 0 or 1 is rejected by throwing.
                throw NullPointerException()
            }
        }
    }

}
