package com.dradanor.orunningplus.widget.picker.listener

import com.dradanor.orunningplus.function.womensHealth.firstEntry.PhysiologicalCycleLastFragment
import com.dradanor.orunningplus.view.WheelView.listener.OnItemSelectedListener

/**
 * The month wheel of the last-period page: the month picked becomes its selectedMonth (1 to 12, read from [items],
 * whose entry at a wheel index is that index plus one).
 */
class MonthSelectedListener(
    private val fragment: PhysiologicalCycleLastFragment,
    private val items: List<String>
) : OnItemSelectedListener {
    override fun onItemSelected(index: Int) {
        fragment.selectedMonth = items[index].toInt()
    }
}
