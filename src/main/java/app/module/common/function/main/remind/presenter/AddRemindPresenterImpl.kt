/*
 * Keeps the add-reminder screen's choices in plain fields until saveRemind turns them into one
 * RemindBean. The click listeners call the setters as the user taps. chooseTime and setTime only
 * reach the user through the attached view, so attachView must come first. A value of -1 in hour
 * or minute means no time was chosen yet, and that is what stops a save.
 */
package app.module.common.function.main.remind.presenter

import com.dradanor.orunningplus.bean.RemindBean
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import com.vicpin.krealmextensions.save
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

class AddRemindPresenterImpl : AddRemindPresenter {
    private var view: AddRemindView? = null
    /**
     * Sport is the type when no type icon was tapped.
     */
    private var type = 3
    private var hour = -1
    private var minute = -1
    private var replaced: (() -> Unit)? = null

    /** One flag a day, Sunday first. */
    private val repeatDays = IntArray(7)

    override fun attachView(view: AddRemindView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun setType(type: Int) {
        this.type = type
    }

    override fun setTime(hour: String, minute: String) {
        this.hour = hour.toInt()
        this.minute = minute.toInt()
        // For example, setTime("7", "5") stores 7 and 5 and shows "07:05"; a text that is not a
        // whole number throws NumberFormatException.
        view?.setTimeText(String.format("%02d:%02d", this.hour, this.minute))
    }

    override fun setReplaced(delete: () -> Unit) { replaced = delete }

    override fun setSunday(repeat: Int) { repeatDays[0] = repeat }

    override fun setMonday(repeat: Int) { repeatDays[1] = repeat }

    override fun setTuesday(repeat: Int) { repeatDays[2] = repeat }

    override fun setWednesday(repeat: Int) { repeatDays[3] = repeat }

    override fun setThursday(repeat: Int) { repeatDays[4] = repeat }

    override fun setFriday(repeat: Int) { repeatDays[5] = repeat }

    override fun setSaturday(repeat: Int) { repeatDays[6] = repeat }

    override fun chooseTime() {
        val now = Calendar.getInstance()
        // In both lists the index equals the value, so the stored hour and minute serve directly
        // as wheel indices.
        val hours = (0..23).map { String.format("%02d", it) }
        val minutes = (0..59).map { String.format("%02d", it) }
        view?.showTimePicker(
            hours, minutes,
            if (hour >= 0) hour else now.get(Calendar.HOUR_OF_DAY),
            if (minute >= 0) minute else now.get(Calendar.MINUTE)
        )
    }

    override fun saveRemind(): Boolean {
        if (hour < 0 || minute < 0) {
            view?.showReminderTip()
            return false
        }
        // The replaced reminder is deleted only after the time check has passed, so a refused save
        // leaves it stored.
        replaced?.invoke()
        val remind = RemindBean()
        remind.bleMac = UserManager.getInstance().getMacAddress()
        remind.type = type
        remind.open = true
        remind.startHour = hour
        remind.startMinute = minute
        // Sunday comes first, so Monday and Friday on gives "0100010".
        remind.repeat = repeatDays.joinToString("")
        remind.save()
        DeviceManager.getInstance().commandSender?.sendReminder(remind)
        EventBus.getDefault().post(MessageEvent("UPDATE_TYPE_ALARM"))
        return true
    }
}
