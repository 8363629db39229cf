/*
 * Stores one custom watch-face setup for a device and user as a Realm record: colours as Int
 * values, images and design files as path strings, a Realm list of element colours, and an index.
 * incrementaID gives the next id from the highest stored one, and toString prints every field
 * except index.
 */
package com.dradanor.orunningplus.bean

import com.vicpin.krealmextensions.querySorted
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.Sort

open class ZdDialCustomEntity(
    open var id: Long = 0,//自增
    open var macAddress: String? = "",//设备
    open var userId: String? = "",//用户本地ID

    open var dialId: Long = 0,//表盘ID

    open var screenType: Int = 0,//表盘类型
    open var dialPreViewImg: String? = "",//预览图
    open var dialElements: RealmList<Int> = RealmList(),//自定义表盘 底色区域、文字区域颜色
    open var dialElementsCount: Int = 0,//自定义表盘字色个数
    open var dialElementsTextColor: Int = 0,//自定义表盘字色文字颜色
    open var dialBgImg: String? = "",//桌面背景
    open var dialScaleSerialImg: Int = 0xFFFFFFFF.toInt(),//秒盘背景色
    open var dialPointerSecondColor: Int = 0,//秒针颜色
    open var dialNumberColor: Int = 0,//数字颜色
    open var dialPointerSerialImg: Int = 0,//指针颜色
    open var dialDesignFilePath: String? = "",//表盘动态表盘地址
    open var isPointer: Boolean = true,//是否分、时针同色 true：同色

    open var index: Int = 0//下标

) : RealmObject() {
    /**
     * Ignores this instance's fields and queries all stored records sorted by id, highest first,
     * returning 1 when none exist, otherwise the highest id plus one; with ids 4 and 9 stored it
     * returns 10.
     */
    fun incrementaID(): Long {
        val nextId: Long
        val storedById: List<ZdDialCustomEntity> = ZdDialCustomEntity().querySorted("id", Sort.DESCENDING)
        nextId = if (storedById.isEmpty()) {
            1
        } else {
            val myId = storedById.first().id
            myId + 1
        }
        return nextId
    }

    /**
     * Wraps the string fields and some Int fields in single quotes; index is not printed.
     */
    override fun toString(): String {
        return "ZdDialCustomEntity(id=$id, " +
                "macAddress='$macAddress', " +
                "userId='$userId', " +
                "dialId=$dialId, " +
                "screenType=$screenType, " +
                "dialPreViewImg='$dialPreViewImg', " +
                "dialElements='$dialElements', " +
                "dialElementsCount=$dialElementsCount, " +
                "dialElementsTextColor=$dialElementsTextColor, " +
                "dialBgImg='$dialBgImg', " +
                "dialScaleSerialImg='$dialScaleSerialImg', " +
                "dialPointerSecondColor=$dialPointerSecondColor, " +
                "dialNumberColor=$dialNumberColor, " +
                "dialPointerSerialImg='$dialPointerSerialImg', " +
                "dialDesignFilePath='$dialDesignFilePath', " +
                "isPointer=$isPointer" +
                ")"
    }
}
