/*
 * Adds or removes MenstruationHistoryBean rows for the selected calendar day
 * (monthFragment.historyDate) when the record switch on a month page changes, using the Realm
 * extension calls save, query and delete. Turning the switch on for a day without a record takes
 * one of four paths, chosen by whether thisHistoryDate2 and thisHistoryDate3 are set; one path
 * asks for confirmation in a dialog before it changes anything. Turning it off on a recorded day
 * deletes every row for that date. Both directions then take the newest row of menstrualType "1"
 * as the last period, store it through UserManager and rebuild the fragment's days list so the
 * adapter redraws.
 */
package com.dradanor.orunningplus.view.calendarMenstruationView

import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.DateFormatUtil

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.function.womensHealth.history.MenstruationHistoryBean
import com.dradanor.orunningplus.view.CommonDialog
import com.suke.widget.SwitchButton
import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.querySorted
import com.vicpin.krealmextensions.save

import f0.a.a.c

import java.util.Date

import z.d.l0

/**
 * Reads and writes the fragment's shared fields directly, so the fragment must already hold
 * historyDate, thisHistory and the thisHistoryDate fields for the selected day when the switch
 * changes. blueId, macAddress and blueName go into every record this listener saves, and month and
 * year drive the redraws inside the add branches.
 */
class SwitchButtonListener(private val monthFragment: MonthFragment,private val blueId: String?, private val macAddress: String?, private val blueName : String?,private val month : Int,private val year : Int ) : SwitchButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
        // Only two cases act: adding to a day that has no record, or removing from a day that has
        // one. A switch state that already matches thisHistory falls to the else branch and only
        // logs.
        if (isChecked && !monthFragment.thisHistory) {
            if (monthFragment.thisHistoryDate2 != null && monthFragment.thisHistoryDate3 != null) {
                // The date is rebuilt from its year, month and day strings, which drops the time
                // of day, so the row is keyed to the calendar day. When both thisHistoryDate2 and
                // thisHistoryDate3 are set, the day is stored with menstrualType "0".
                MenstruationHistoryBean("",blueId, macAddress,blueName, DateFormatUtil.parseDate("${DateFormatUtil.yearOf(monthFragment.historyDate)}-${DateFormatUtil.monthOf(
                        monthFragment.historyDate)}-${DateFormatUtil.dayOf(monthFragment.historyDate)}"),"0").save()
                monthFragment.days.clear()
                monthFragment.fillUpMonth(month,year)
                monthFragment.calendarAdapter?.notifyDataSetChanged()
                AppLogger.log("thisHistoryDate2thisHistoryDate3不为空")
            }else if (monthFragment.thisHistoryDate2 == null && monthFragment.thisHistoryDate3 != null) {
                // When only thisHistoryDate3 is set, nothing is saved yet. "%s" in the message
                // becomes the formatted thisHistoryDate3 date and "%m" becomes the formatted
                // historyDate, and the records change only on OK.
                val dialog = monthFragment.getDialog(monthFragment.mActivity,monthFragment.getString(R.string.home_physiological_record),monthFragment.getString(R.string.womensHealth_updateMenstrualTip).replace("%s",monthFragment.timeFormatData(monthFragment.thisHistoryDate3?.date)).replace("%m",monthFragment.timeFormatData(monthFragment.historyDate)))
                monthFragment.setDiologColor(dialog)
                dialog.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                    override fun onCancelClick() {
                        dialog.dismiss()
                        // Cancel leaves storage untouched and resets the switch from what is
                        // stored for historyDate, so the switch shows off again when that day has
                        // no row.
                        val historyBeans = MenstruationHistoryBean().query { this.equalTo("date", monthFragment.historyDate)}
                        monthFragment.switchButton2!!.isChecked = historyBeans.isNotEmpty()// 切换状态
                    }
                    override fun onOkClick() {

                        // OK moves the type "1" record. A new row for historyDate is saved first,
                        // then every row on thisHistoryDate3's date is deleted.
                        MenstruationHistoryBean("",blueId, macAddress,blueName, DateFormatUtil.parseDate("${DateFormatUtil.yearOf(monthFragment.historyDate)}-${DateFormatUtil.monthOf(
                    monthFragment.historyDate)}-${DateFormatUtil.dayOf(monthFragment.historyDate)}"),"1").save()
                        MenstruationHistoryBean().delete { this.equalTo("date", monthFragment.thisHistoryDate3!!.date) }//之前的记录去掉
                        monthFragment.periodMenstruat()
                        monthFragment.listDate.clear()
                        monthFragment.weightListDate.clear()

                        //最近一次经期=如果当前记录的时间是经期结束的时间,那么最近一次经期时间清空
                        val day = monthFragment.getNumberOfDaysMonthYear(year, month)
                        // Clears menstruationLast when thisHistoryDate3's day of month is greater
                        // than the month's day count minus selectPostion plus one. For example,
                        // with 30 days and selectPostion 10 the limit is 21, so day 25 clears it
                        // and day 21 keeps it.
                        if (DateFormatUtil.dayOf(monthFragment.thisHistoryDate3!!.date) > day - monthFragment.selectPostion + 1) {
                            monthFragment.menstruationLast = null
                        }

                        // The year, month and day of month are all compared.
                        if (DateFormatUtil.yearOf(monthFragment.timeDurationSp) == DateFormatUtil.yearOf(monthFragment.thisHistoryDate3?.date) &&
                                DateFormatUtil.monthOf(monthFragment.timeDurationSp) == DateFormatUtil.monthOf(monthFragment.thisHistoryDate3?.date) &&
                                DateFormatUtil.dayOf(monthFragment.timeDurationSp) ==  DateFormatUtil.dayOf(
                                        monthFragment.thisHistoryDate3?.date)) {
                            // If the moved record was the stored last period, the last period
                            // moves with it to historyDate and is saved before assignmentBirthday
                            // runs.
                            monthFragment.menstruationBean.lastTimeMenstruation = monthFragment.historyDate
                            UserManager.getInstance().saveMenstruationBean(monthFragment.menstruationBean)
                            monthFragment.assignmentBirthday()
                            monthFragment.timeDurationSp = monthFragment.menstruationBean.lastTimeMenstruation //上次经期
                            AppLogger.log("输出timeDurationSpd=" + monthFragment.timeDurationSp)
                        }

                        // Only the month numbers are compared here, so a noMenstrualCycle date in
                        // the same month of any year is cleared.
                        if (monthFragment.noMenstrualCycle != null && DateFormatUtil.monthOf(monthFragment.historyDate) == DateFormatUtil.monthOf(monthFragment.noMenstrualCycle) ) {
                            monthFragment.noMenstrualCycle = null
                        }
                        dialog.dismiss()
                        monthFragment.days.clear()
                        monthFragment.fillUpMonth(month, year)
                        monthFragment.calendarAdapter?.notifyDataSetChanged()
                    }
                })
                // show() returns before the user answers, so the code after this if chain runs at
                // once, before either button callback.
                dialog.show()// 显示对话框

                AppLogger.log("thisHistoryDate3不为空")
            } else if (monthFragment.thisHistoryDate2 != null && monthFragment.thisHistoryDate3 == null) {
                // When only thisHistoryDate2 is set, the day is stored as type "0", and the switch
                // is then set from a fresh query on historyDate.
                MenstruationHistoryBean("",blueId, macAddress,blueName, DateFormatUtil.parseDate("${DateFormatUtil.yearOf(monthFragment.historyDate)}-${DateFormatUtil.monthOf(
                        monthFragment.historyDate)}-${DateFormatUtil.dayOf(monthFragment.historyDate)}"),"0").save()
                val historyBeans = MenstruationHistoryBean().query { this.equalTo("date", monthFragment.historyDate)}
                monthFragment.switchButton2!!.isChecked = historyBeans.isNotEmpty()// 切换状态
                AppLogger.log("thisHistoryDate2不为空")
                monthFragment.days.clear()
                monthFragment.fillUpMonth(month, year)
                monthFragment.calendarAdapter?.notifyDataSetChanged()

            } else {
                // When neither date is set, the day becomes a new type "1" record. Nothing is
                // saved when historyDate is null.
                if (monthFragment.historyDate != null) {
                    MenstruationHistoryBean("",blueId, macAddress,blueName, DateFormatUtil.parseDate("${DateFormatUtil.yearOf(monthFragment.historyDate)}-${DateFormatUtil.monthOf(
                            monthFragment.historyDate)}-${DateFormatUtil.dayOf(monthFragment.historyDate)}"),"1").save()
                    monthFragment.periodMenstruat()
                    AppLogger.log("不为空")
                    monthFragment.days.clear()
                    monthFragment.fillUpMonth(month, year)
                    monthFragment.calendarAdapter?.notifyDataSetChanged()
                }
            }

            // Recomputes the last period as the newest type "1" date in storage. With no such
            // rows, the stored value and timeDurationSp stay as they were. In the dialog path this
            // runs before the user answers, so it sees the rows as they were before OK.
            val historyBeans = MenstruationHistoryBean().querySorted("date", l0.DESCENDING){this.equalTo("menstrualType","1")}
            if (historyBeans.isNotEmpty()) {
                monthFragment.menstruationBean.lastTimeMenstruation = historyBeans[0].date
                UserManager.getInstance().saveMenstruationBean(monthFragment.menstruationBean)
                monthFragment.assignmentBirthday()
                monthFragment.timeDurationSp = monthFragment.menstruationBean.lastTimeMenstruation //上次经期
            }
            AppLogger.log("不为空isChecked===" + monthFragment.listDate + "+" + historyBeans + "+" + monthFragment.timeDurationSp)

            monthFragment.days.clear()
            // Refreshes again with the month and year read from the fragment's arguments; the !!
            // throws if the fragment has no arguments.
            monthFragment.fillUpMonth(monthFragment.arguments!!.getInt("com.onecalendar.monthfragemnt.month"), monthFragment.arguments!!.getInt("com.onecalendar.monthfragemnt.year"))
            monthFragment.calendarAdapter?.notifyDataSetChanged()
        } else {
            AppLogger.log("不为空isChecked" + isChecked + monthFragment.thisHistory)
            if (!isChecked && monthFragment.thisHistory) {

                // Read before the delete below, so it can still tell whether the removed day held
                // a type "1" row. notSelectedFirst is set from it at the end.
                val historyBeansAll = MenstruationHistoryBean().query { this.equalTo("date", monthFragment.historyDate).and().equalTo("menstrualType","1")}
                // Deletes every row on historyDate, whatever its menstrualType.
                MenstruationHistoryBean().delete { this.equalTo("date", monthFragment.historyDate) }

                val historyBeans = MenstruationHistoryBean().querySorted("date", l0.DESCENDING){this.equalTo("menstrualType","1")}
                if (historyBeans.isNotEmpty()) {
                    monthFragment.menstruationBean.lastTimeMenstruation = historyBeans[0].date
                    UserManager.getInstance().saveMenstruationBean(monthFragment.menstruationBean)
                    monthFragment.assignmentBirthday()
                    monthFragment.timeDurationSp = monthFragment.menstruationBean.lastTimeMenstruation //上次经期
                }
                AppLogger.log("不为空isChecked==" + monthFragment.listDate + "+" + historyBeans + "+" + monthFragment.timeDurationSp)

                // Covers removing the day that is first in thisHistoryDate22 while neither
                // thisHistoryDate2 nor thisHistoryDate3 is set.
                if (!monthFragment.thisHistoryDate22.isNullOrEmpty() && monthFragment.thisHistoryDate2 == null && monthFragment.thisHistoryDate3 == null && monthFragment.thisHistoryDate22?.get(0)?.date?.equals(monthFragment.historyDate) == true) {
                    val firstOrNull =  MenstruationHistoryBean().queryFirst{
                        this.equalTo("menstrualType","1")
                    }
                    // When no type "1" row is left at all, the last period and noMenstrualCycle
                    // both fall back to today's date with the time of day dropped, and
                    // MessageEvent(9) is passed to c.b().g.
                    if (firstOrNull == null) {
                        monthFragment.menstruationBean.lastTimeMenstruation = DateFormatUtil.parseDate("${DateFormatUtil.yearOf(Date())}-${DateFormatUtil.monthOf(Date())}-${DateFormatUtil.dayOf(Date())}")
                        UserManager.getInstance().saveMenstruationBean(monthFragment.menstruationBean)
                        monthFragment.timeDurationSp = monthFragment.menstruationBean.lastTimeMenstruation
                        monthFragment.noMenstrualCycle = DateFormatUtil.parseDate("${DateFormatUtil.yearOf(Date())}-${DateFormatUtil.monthOf(Date())}-${DateFormatUtil.dayOf(Date())}")
                        c.b().g(MessageEvent(9))
                        AppLogger.log("输出notSelectedFirst==" + monthFragment.timeDurationSp + "+" + monthFragment.noMenstrualCycle)
                    }
                    AppLogger.log("whetherEmpty===" + firstOrNull)
                }


                // Set from the query taken before deletion, so it is true only when the removed
                // day had a type "1" row.
                monthFragment.notSelectedFirst = historyBeansAll.isNotEmpty()
                monthFragment.days.clear()
                monthFragment.fillUpMonth(monthFragment.arguments!!.getInt("com.onecalendar.monthfragemnt.month"), monthFragment.arguments!!.getInt("com.onecalendar.monthfragemnt.year"))
                monthFragment.calendarAdapter?.notifyDataSetChanged()
            }
        }

    }
}
