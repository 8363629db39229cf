package com.dradanor.orunningplus.manager

import com.dradanor.orunningplus.bean.DeviceInfo
import com.dradanor.orunningplus.bean.MenstruationBean
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.bean.UserInfo
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.querySorted
import com.vicpin.krealmextensions.save
import io.realm.Sort
import java.util.Date

/**
 * The current user, kept in Realm as one record each: the profile with its goals (UserInfo), the
 * watch (DeviceInfo) and the women's-health settings (MenstruationBean). Reads hand back copies;
 * before the first save they are new records with the defaults the screens start from.
 */
class UserManager private constructor() {

    companion object {
        private val instance = UserManager()

        @JvmStatic
        fun getInstance(): UserManager = instance

        // Reminder kinds (ReminderSetActivity's "RemindType") the health reminders screen opens.
        /** Sedentary (sitting too long). */
        const val REMIND_TYPE_EAT_LONG = 0
        /** Drinking water. */
        const val REMIND_TYPE_DRINK = 2
        const val REMIND_TYPE_MEDICINE = 9
        /** Meeting. */
        const val REMIND_TYPE_CHECK_PRESS = 10

        /**
         * The bound watch's step records of the day of [date], sorted by date: its hourly records
         * when [isHistory] is set, else its day totals.
         */
        @JvmStatic
        fun queryStepRecode(date: Date, sort: Sort, isHistory: Boolean): List<StepBean> =
            StepBean().querySorted("date", sort, DateQuery(instance.getMacAddress(), isHistory, date))
    }

    fun getUserInfo(): UserInfo = UserInfo().queryFirst() ?: UserInfo()

    /** Replaces the stored profile and goals. */
    @JvmOverloads
    fun saveUserInfo(userInfo: UserInfo, notify: Boolean = true) {
        UserInfo().deleteAll()
        userInfo.save()
    }

    fun updateUserInfo(userInfo: UserInfo, notify: Boolean) = saveUserInfo(userInfo, notify)

    fun getDeviceInfo(): DeviceInfo = DeviceInfo().queryFirst() ?: DeviceInfo()

    /** Replaces the stored watch record. */
    fun saveDeviceInfo(deviceInfo: DeviceInfo) {
        DeviceInfo().deleteAll()
        deviceInfo.save()
    }

    fun getCurrUid(): DeviceInfo = getDeviceInfo()

    fun getMacAddress(): String = getDeviceInfo().bleAddress ?: ""

    fun getMenstruationBean(): MenstruationBean = MenstruationBean().queryFirst() ?: MenstruationBean()

    private var sharedMenstruationBean: MenstruationBean? = null

    /**
     * The women's-health record that several pages fill in together (the first-entry pages each
     * set their part, the last one saves it): the same instance until the next save.
     */
    val menstruationBean: MenstruationBean
        @JvmName("getSharedMenstruationBean")
        get() = sharedMenstruationBean ?: getMenstruationBean().also { sharedMenstruationBean = it }

    fun saveMenstruationBean(bean: MenstruationBean) {
        MenstruationBean().deleteAll()
        bean.save()
        sharedMenstruationBean = null
    }
}
