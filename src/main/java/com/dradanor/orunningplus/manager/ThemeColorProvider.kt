package com.dradanor.orunningplus.manager

import com.dradanor.orunningplus.bean.DataColorBean
import com.dradanor.orunningplus.bean.SleepBean
import com.dradanor.orunningplus.utils.PreferenceStore
import com.vicpin.krealmextensions.queryAll
import com.vicpin.krealmextensions.querySorted
import io.realm.Sort
import shared.app.core.model.DataRepository
import java.util.Date

/**
 * The app's theme colours. The chosen theme is the position of its DataColorBean among the stored
 * themes, kept under "THEME" in the preferences.
 */
object ThemeColorProvider {
    /** The colours of theme [theme], or null when no such theme is stored. */
    fun getThemeColor(theme: Int): DataColorBean? = DataColorBean().queryAll().getOrNull(theme)

    /** Makes [theme] the chosen theme. */
    fun setThemeColor(theme: Int) {
        PreferenceStore.put("THEME", theme)
    }

    /**
     * The bound watch's sleep segments of the night that starts at [start] (the 24 hours from it),
     * in time order; empty without a start.
     */
    fun parseSleepBeans(start: Date?): List<SleepBean> {
        if (start == null) return emptyList()
        return SleepBean().querySorted("date", Sort.ASCENDING) {
            equalTo("macAddress", UserManager.getInstance().getMacAddress())
            between("date", start, Date(start.time + 24 * 60 * 60 * 1000L))
        }.filter { it.subTime > 0 }
    }

    // Other names callers use.
    /** The day's sleep segments ([DataRepository.getSleepSegments]). */
    fun getSleeps(day: Date): List<SleepBean> = DataRepository.getSleepSegments(day)
    /** The day's sleep totals, null without sleep ([DataRepository.getSleep]). */
    fun getSleep(day: Date): SleepBean? = DataRepository.getSleep(day)
    val defaultModel get() = this
    fun getDataColor(theme: Int) = getThemeColor(theme)
}
