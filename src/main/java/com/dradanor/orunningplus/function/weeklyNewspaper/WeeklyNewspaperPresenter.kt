package com.dradanor.orunningplus.function.weeklyNewspaper

import androidx.core.content.ContextCompat
import app.common.base.mvp.BaseView
import com.dradanor.avonsmart.R
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry

/**
 * The weekly report's presenter: it draws the week's daily steps, distance and calories as bar
 * charts (the entries under the key "map" of each data set map) and hands the head portrait on to
 * the view.
 */
class WeeklyNewspaperPresenter : WeeklyNewspaperContract.Presenter {
    private var view: WeeklyNewspaperContract.View? = null

    override fun attachView(view: BaseView) {
        this.view = view as WeeklyNewspaperContract.View
    }

    override fun detachView() {
        view = null
    }

    /** The daily steps. */
    override fun showStepsChart(dataSetMap: Map<String, List<BarEntry>>, barChart: BarChart) =
        show(dataSetMap, barChart, R.color.colorSportWalk)

    /** The daily distance. */
    override fun showDistanceChart(dataSetMap: Map<String, List<BarEntry>>, barChart: BarChart) =
        show(dataSetMap, barChart, R.color.distance_deep_green)

    /** The daily calories. */
    override fun showCaloriesChart(dataSetMap: Map<String, List<BarEntry>>, barChart: BarChart) =
        show(dataSetMap, barChart, R.color.calories_deep_red)

    override fun getHeadPortrait(headPortraitUrl: String) {
        view?.showHeadPortrait(headPortraitUrl)
    }

    private fun show(dataSetMap: Map<String, List<BarEntry>>, barChart: BarChart, colorRes: Int) {
        val dataSet = BarDataSet(dataSetMap["map"].orEmpty(), "")
        dataSet.setColor(ContextCompat.getColor(barChart.context, colorRes))
        dataSet.setDrawValues(false)
        barChart.setData(BarData(dataSet))
        barChart.getDescription().setEnabled(false)
        barChart.getLegend().setEnabled(false)
        barChart.invalidate()
    }
}
