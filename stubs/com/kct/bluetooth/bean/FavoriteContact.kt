// Stand-in for the KCT Bluetooth SDK's com.kct.bluetooth.bean.FavoriteContact (not served by any
// registry): one favourite contact sent to the watch.
package com.kct.bluetooth.bean

class FavoriteContact(val name: String?, val number: String?)
