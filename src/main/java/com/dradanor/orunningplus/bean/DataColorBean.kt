package com.dradanor.orunningplus.bean

import io.realm.RealmList
import io.realm.RealmObject

/**
 * A colour theme: colours are "#rrggbb" texts, backGroundColorLists holds one background colour or
 * the two ends of a gradient. Themes are stored locally and also read from the theme server's JSON.
 *
 * Callers read six of the colours both as properties and in getter form (getGlobalTextColor() ...),
 * so those fields are plain JVM fields with a getter function each.
 */
open class DataColorBean : RealmObject() {
    var imagePath: String? = ""
    @JvmField var themeName: String? = ""
    var imageName: String? = ""
    @JvmField var navBackColor: String? = ""
    var navTextColor: String? = ""
    @JvmField var navImageColor: String? = ""
    var changeImageColor: String? = ""
    var lightWhiteBackColor: String? = ""
    var backGroundColorLists: RealmList<String>? = RealmList()
    @JvmField var grayTextColor: String? = ""
    @JvmField var globalTextColor: String? = ""
    @JvmField var homeCellBackColor: String? = ""
    var mainColor: String? = ""
    var tabbarBackgroundColor: String? = ""
    var tabbarSelectColor: String? = ""
    var tabbarUnselectColor: String? = ""

    fun getThemeName(): String? = themeName
    fun getNavBackColor(): String? = navBackColor
    fun getNavImageColor(): String? = navImageColor
    fun getGrayTextColor(): String? = grayTextColor
    fun getGlobalTextColor(): String? = globalTextColor
    fun getHomeCellBackColor(): String? = homeCellBackColor
}
