// Stand-in for the CRP watch SDK's com.crrepa.ble.conn.bean.CRPCustomizeWatchFaceInfo (not served
// by any registry): a watch-face file to send, and its kind (0: a whole watch face).
package com.crrepa.ble.conn.bean

import java.io.File

class CRPCustomizeWatchFaceInfo(val type: Int, val file: File)
