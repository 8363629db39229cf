/*
 * Shows the monthly sports statistics screen by inflating a static layout; it keeps no state or
 * logic of its own.
 */
package com.dradanor.orunningplus.function.sportStatistics.month

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dradanor.avonsmart.R

/**
 * 描述：月份统计界面
 */
class MonthStatisFragment : Fragment() {

    /**
     * Attach is false because the fragment framework adds the returned view itself; the container
     * only supplies layout parameters.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_month_statis,
            container, false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
