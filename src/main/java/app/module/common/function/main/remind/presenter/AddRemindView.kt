package app.module.common.function.main.remind.presenter

/** The add/edit reminder screen. */
interface AddRemindView {
    /** Shows the time wheels (hours "00".."23", minutes "00".."59"), starting at the given indices. */
    fun showTimePicker(hours: List<String>?, minutes: List<String>?, firstIndex: Int, secondIndex: Int)

    /** Shows the chosen start time, "HH:mm". */
    fun setTimeText(time: String?)

    /** Tells the user the reminder cannot be saved yet (no time chosen). */
    fun showReminderTip()
}
