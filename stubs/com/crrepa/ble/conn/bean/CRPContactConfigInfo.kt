// Stand-in for the CRP watch SDK's com.crrepa.ble.conn.bean.CRPContactConfigInfo (not served by any
// registry): whether the watch keeps contacts, the size of a contact picture and how many it keeps.
package com.crrepa.ble.conn.bean

class CRPContactConfigInfo(val isSupported: Boolean, val width: Int, val height: Int, val count: Int)
