package com.dradanor.orunningplus.widget.picker.listener

import com.dradanor.orunningplus.function.womensHealth.firstEntry.PhysiologicalCycleLastFragment
import com.dradanor.orunningplus.view.WheelView.listener.OnItemSelectedListener

/**
 * The year wheel of the last-period page: the year picked from [years] becomes its selectedYear.
 */
class YearSelectedListener(
    private val fragment: PhysiologicalCycleLastFragment,
    private val years: List<String>
) : OnItemSelectedListener {
    override fun onItemSelected(index: Int) {
        fragment.selectedYear = years[index].toInt()
    }
}
