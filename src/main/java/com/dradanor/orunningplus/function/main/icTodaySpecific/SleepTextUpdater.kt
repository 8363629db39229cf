/*
 * Writes a deep or light sleep duration, given in minutes, to the fragment as hours and remaining
 * minutes. SleepDataUpdater creates it and supplies the fragment through its own fragment field.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific

import base.app.core.ViewIds
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppLogger

import com.dradanor.orunningplus.view.them.ThemeTextView

class SleepTextUpdater(
    val type:Int,
    val value: Int,
    val sleepUpdater:SleepDataUpdater
):Runnable{

    override fun run() {
        // Skips the update if the fragment's view is gone, like the other updaters.
        if (sleepUpdater.fragment.view == null) return
        // Type 0 fills the deep views and type 1 the light views; any other type changes nothing.
        // In both cases text is written only while the device info reports isBind, so an unbound
        // device leaves the views as they were. A value of 95 shows as "1" and "35".
        when(type){
            0->{
                if (UserManager.getInstance().getDeviceInfo().isBind) {
                    (sleepUpdater.fragment.`_$_findCachedViewById`(ViewIds.tv_specific_sleep_deep) as ThemeTextView).text =  (value / 60).toString()
                    (sleepUpdater.fragment.`_$_findCachedViewById`(ViewIds.tv_specific_sleep_min_deep) as ThemeTextView).text = (value % 60).toString()
                }
                AppLogger.log("输出totalSleepDeepInt+" + value)
            }
            1->{
                if (UserManager.getInstance().getDeviceInfo().isBind) {
                    (sleepUpdater.fragment.`_$_findCachedViewById`(ViewIds.tv_specific_sleep_light) as ThemeTextView).text = (value / 60).toString()
                    (sleepUpdater.fragment.`_$_findCachedViewById`(ViewIds.tv_specific_sleep_min_light) as ThemeTextView).text =(value % 60).toString()
                }
                }
        }
    }

}
