package app.sport.shared.device

import com.dradanor.orunningplus.bean.RemindBean
import io.realm.RealmQuery

/** Matches the stored reminder that is [remind]: same watch, type, start time and repeat days. */
class RemindDeleteFilter(private val remind: RemindBean) : (RealmQuery<RemindBean>) -> Unit {
    override fun invoke(query: RealmQuery<RemindBean>) {
        query.equalTo("bleMac", remind.bleMac)
        query.equalTo("type", remind.type)
        query.equalTo("startHour", remind.startHour)
        query.equalTo("startMinute", remind.startMinute)
        query.equalTo("repeat", remind.repeat)
    }
}
