package app.sport.core.manager

import com.dradanor.orunningplus.bean.RemindBean
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import io.realm.RealmQuery

/**
 * Selects the stored do-not-disturb reminder (type 3) of the bound watch, which ReminderSetActivity replaces
 * before saving the new one: RemindBean().delete(DisturbSaver(deviceManager)).
 */
class DisturbSaver(private val deviceManager: DeviceManager) : (RealmQuery<RemindBean>) -> Unit {
    override fun invoke(query: RealmQuery<RemindBean>) {
        query.equalTo("bleMac", UserManager.getInstance().getDeviceInfo().bleAddress)
        query.equalTo("remind", true)
        query.equalTo("type", 3)
    }
}
