// Stand-in for the FitCloud SDK's com.htsmart.wristband2.WristbandManager (not served by any
// registry): through WatchSdk it scans for, connects to and commands the stand-in watches that
// speak FitCloud. Obtained from WristbandApplication.getWristbandManager().
package com.htsmart.wristband2

import com.htsmart.wristband2.bean.WristbandContacts
import io.reactivex.Completable
import standin.watch.StandInWatch
import standin.watch.WatchSdk

class WristbandManager internal constructor() : WatchSdk(StandInWatch.Vendor.FITCLOUD) {
    /** Puts the watch's contacts to [contacts]; fails while no watch is connected. */
    fun setContactsList(contacts: List<WristbandContacts>): Completable = Completable.fromAction {
        check(setContacts(contacts.map { it.getName().orEmpty() to it.getNumber().orEmpty() })) { "no watch connected" }
    }

    fun queryHistory(from: Long, to: Long, listener: WristbandHistoryListener) = history(from, to, listener)
}

/** The FitCloud SDK's receiver of history records. */
interface WristbandHistoryListener : WatchSdk.HistoryListener
