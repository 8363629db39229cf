package com.dradanor.orunningplus.widget.picker.listener

import com.dradanor.orunningplus.function.womensHealth.firstEntry.PhysiologicalCycleLastFragment
import com.dradanor.orunningplus.view.WheelView.listener.OnItemSelectedListener

/**
 * The day wheel of the last-period page: the day picked (from [days], "1" to "31") becomes its selectedDay.
 */
class DaySelectedListener(
    private val fragment: PhysiologicalCycleLastFragment,
    private val days: List<String>
) : OnItemSelectedListener {
    override fun onItemSelected(index: Int) {
        fragment.selectedDay = days[index].toInt()
    }
}
