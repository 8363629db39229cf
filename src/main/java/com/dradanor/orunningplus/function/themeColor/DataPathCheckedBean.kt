/*
 * Holds one theme cell's preview image path and whether that cell shows as selected.
 */
package com.dradanor.orunningplus.function.themeColor

open class DataPathCheckedBean(var imagePath:String?=null,var isSelete:Boolean?=null) {

    override fun toString(): String = "DataPathCheckedBean(imagePath=$imagePath, isSelete=$isSelete)"
}
