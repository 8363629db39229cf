package app.sport.core.manager

import com.dradanor.orunningplus.bean.RemindBean
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import io.realm.RealmQuery

/**
 * Selects the stored sedentary reminder (type 0) of the bound watch, which ReminderSetActivity replaces
 * before saving the new one: RemindBean().delete(SedentarySaver(deviceManager)).
 */
class SedentarySaver(private val deviceManager: DeviceManager) : (RealmQuery<RemindBean>) -> Unit {
    override fun invoke(query: RealmQuery<RemindBean>) {
        query.equalTo("bleMac", UserManager.getInstance().getDeviceInfo().bleAddress)
        query.equalTo("remind", true)
        query.equalTo("type", 0)
    }
}
