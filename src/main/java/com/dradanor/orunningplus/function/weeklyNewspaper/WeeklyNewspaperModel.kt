/*
 * Loads step records whose History flag is false through DBHelper's greenDAO session and returns
 * them in a map.
 */
package com.dradanor.orunningplus.function.weeklyNewspaper

import android.content.Context

import app.common.base.data.db.helper.DBHelper

import com.dradanor.orunningplus.OSportApplciation

import data.greendao.dao.BLEStepsDao

class WeeklyNewspaperModel : WeeklyNewspaperContract.Model {
    val context:Context = OSportApplciation.appContext()

    /**
     * Held as a field, so every call writes the same "bleStepsDao" key and returns the same map
     * instance.
     */
    val hashMap = HashMap<String, Any>()

    fun queryLocationData(): HashMap<String, Any> {
        val dbTemp = DBHelper.getInstance(context)
        var bleStepsList =
            dbTemp.bleStepsDao.queryBuilder().where(BLEStepsDao.Properties.History.eq(false))
                .build().list()
        hashMap.put("bleStepsDao", bleStepsList);
        return hashMap
    }
}
