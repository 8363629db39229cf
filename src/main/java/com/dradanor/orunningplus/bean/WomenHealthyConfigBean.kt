/*
 * Holds settings for menstruation and pregnancy tracking as plain mutable fields with defaults;
 * the MODE_ fields give the values that mode takes, and toString prints every field.
 */
package com.dradanor.orunningplus.bean

import java.util.Date

class WomenHealthyConfigBean {
    /**
     * These constant-like values are ordinary var members, so each instance has its own copy that
     * callers can change.
     */
    var PACKET_LENGTH = 10
    var MODE_NONE = 0
    var MODE_MENSTRUATION = 1
    var MODE_PREGNANCY_PREPARE = 2
    var MODE_PREGNANCY = 3
    var PREGNANCY_REMIND_TYPE_PREGNANCY_DAYS = 0 //怀孕天数提醒

    var menstruationCycle = 28 //代表月经周期和排卵时间
    var menstruationAdvance = 0 //月经提前量，代表距离排卵日多少天
    var menstruationDuration = 5
    var menstruationEndDay = 30
    var menstruationLatest //最近一次月经
            : Date? = null
    /**
     * Takes MODE_MENSTRUATION's value, 1, when the object is built, so later changes to
     * MODE_MENSTRUATION do not alter it.
     */
    var mode = MODE_MENSTRUATION
    var pregnancyRemindType = 1 //怀孕详细信息的提醒

    //提醒时间
    var remindTime = 0

    override fun toString(): String {
        return "FitWomenHealthyConfig(PACKET_LENGTH=$PACKET_LENGTH, MODE_NONE=$MODE_NONE, MODE_MENSTRUATION=$MODE_MENSTRUATION, MODE_PREGNANCY_PREPARE=$MODE_PREGNANCY_PREPARE, MODE_PREGNANCY=$MODE_PREGNANCY, PREGNANCY_REMIND_TYPE_PREGNANCY_DAYS=$PREGNANCY_REMIND_TYPE_PREGNANCY_DAYS, menstruationCycle=$menstruationCycle, menstruationAdvance=$menstruationAdvance, menstruationDuration=$menstruationDuration, menstruationEndDay=$menstruationEndDay, menstruationLatest=$menstruationLatest, mode=$mode, pregnancyRemindType=$pregnancyRemindType, remindTime=$remindTime)"
    }
}
