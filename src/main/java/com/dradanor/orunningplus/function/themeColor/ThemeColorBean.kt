/*
 * Wraps the list of DataColorBean themes returned by ThemeService; the activity ignores a null
 * list.
 */
package com.dradanor.orunningplus.function.themeColor

import com.dradanor.orunningplus.bean.DataColorBean

open class ThemeColorBean {
    var data: List<DataColorBean>? = null

    override fun toString(): String = "ThemeColorBean(data=$data)"
}
