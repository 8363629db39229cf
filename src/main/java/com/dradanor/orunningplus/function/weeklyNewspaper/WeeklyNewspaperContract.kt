/*
 * Declares the MVP contract for the weekly report screen: a presenter that attaches to and
 * detaches from a view, builds step, distance and calorie bar charts, and requests a head
 * portrait, and a view that shows that portrait and alerts.
 */
package com.dradanor.orunningplus.function.weeklyNewspaper

import android.content.Context

import app.common.base.mvp.BasePresenter
import app.common.base.mvp.BaseView
import app.shared.view.bitmap.util.ViewBitmapUtil
import app.shared.view.bitmap.util.createDialog

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.dradanor.orunningplus.bean.BOBean
import com.dradanor.orunningplus.view.CommonDialog

interface WeeklyNewspaperContract {
    /**
     * Declared on the outer contract itself, so any implementer of WeeklyNewspaperContract must
     * provide it, apart from Presenter and View.
     */
    fun showBO(boBean: BOBean, i: Int, size: Int)

    interface Model
    interface Presenter : BasePresenter {
        override fun attachView(view: BaseView)

        override fun detachView()

        /**
         * Each chart method takes a map from string keys to lists of BarEntry, plus the target
         * BarChart.
         */
        fun showStepsChart(dataSetMap: Map<String, List<BarEntry>>, barChart: BarChart)

        fun showDistanceChart(dataSetMap: Map<String, List<BarEntry>>, barChart: BarChart)

        fun showCaloriesChart(dataSetMap: Map<String, List<BarEntry>>, barChart: BarChart)
        fun getHeadPortrait(headPortraitUrl: String)
    }

    interface View : BaseView {
        /**
         * Default body, so a View gets a CommonDialog from ViewBitmapUtil.createDialog unless it
         * overrides this.
         */
        fun getDialog(context: Context, title: String, message: String):CommonDialog{
            return ViewBitmapUtil.createDialog(context,title,message)
        }

        fun showHeadPortrait(headPortraitUrl: String)
        fun showAlert(message: String, showProgress: Boolean, iconRes: Int, cancelable: Boolean)

    }
}
