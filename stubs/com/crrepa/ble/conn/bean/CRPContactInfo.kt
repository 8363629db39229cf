// Stand-in for the CRP watch SDK's com.crrepa.ble.conn.bean.CRPContactInfo (not served by any
// registry): one contact to send, with its id and the size and address of its picture.
package com.crrepa.ble.conn.bean

class CRPContactInfo {
    var id = 0
    var name: String? = null
    var number: String? = null
    var width = 0
    var height = 0
    var address = 0
}
