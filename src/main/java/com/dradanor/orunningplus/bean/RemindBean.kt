package com.dradanor.orunningplus.bean

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject

/**
 * A reminder of the watch bound to bleMac: type (0 sedentary, 1 heart rate, 2 drinking, 3 do not
 * disturb, 6 temperature ...), on or off (open), the time span, repeat days as seven "0"/"1"
 * characters from Sunday, Interval in minutes and an alarm threshold. remind marks the
 * reminders set on the reminder settings screen. Parcelable, so a reminder can be handed to the
 * edit screen.
 */
open class RemindBean : RealmObject(), Parcelable {
    var bleMac: String? = ""
    var remind: Boolean = false
    var type: Int? = 0
    var open: Boolean = false
    var startHour: Int? = 0
    var startMinute: Int? = 0
    var endHour: Int? = 0
    var endMinute: Int? = 0
    var repeat: String? = ""
    var Interval: Int? = 0
    var threshold: Int? = 0

    /** Callers name Interval in lower case. */
    var interval: Int?
        @JvmName("interval") get() = Interval
        @JvmName("interval") set(value) {
            Interval = value
        }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bleMac)
        dest.writeInt(if (remind) 1 else 0)
        dest.writeValue(type)
        dest.writeInt(if (open) 1 else 0)
        dest.writeValue(startHour)
        dest.writeValue(startMinute)
        dest.writeValue(endHour)
        dest.writeValue(endMinute)
        dest.writeString(repeat)
        dest.writeValue(Interval)
        dest.writeValue(threshold)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RemindBean> {
            override fun createFromParcel(source: Parcel): RemindBean = RemindBean().apply {
                val loader = Int::class.java.classLoader
                bleMac = source.readString()
                remind = source.readInt() == 1
                type = source.readValue(loader) as Int?
                open = source.readInt() == 1
                startHour = source.readValue(loader) as Int?
                startMinute = source.readValue(loader) as Int?
                endHour = source.readValue(loader) as Int?
                endMinute = source.readValue(loader) as Int?
                repeat = source.readString()
                Interval = source.readValue(loader) as Int?
                threshold = source.readValue(loader) as Int?
            }

            override fun newArray(size: Int): Array<RemindBean?> = arrayOfNulls(size)
        }
    }
}
