// Stand-in for the FitCloud SDK's com.htsmart.wristband2.bean.WristbandContacts (not served by any
// registry): one contact for the watch, made by create(name, number).
package com.htsmart.wristband2.bean

class WristbandContacts private constructor(private val name: String?, private val number: String?) {
    fun getName(): String? = name

    fun getNumber(): String? = number

    companion object {
        @JvmStatic
        fun create(name: String?, number: String?): WristbandContacts = WristbandContacts(name, number)
    }
}
