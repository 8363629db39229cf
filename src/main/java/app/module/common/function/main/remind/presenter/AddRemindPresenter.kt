package app.module.common.function.main.remind.presenter

/**
 * Holds what the add/edit reminder screen has chosen: the type (1 wake, 2 meeting, 3 sport, 4 eat,
 * 5 medicine, 6 sleep), the start time and the repeat days (1 on, 0 off), and saves the reminder.
 */
interface AddRemindPresenter {
    fun attachView(view: AddRemindView)

    fun detachView()

    fun setType(type: Int)

    /** Sets the start time from the hour and minute texts ("7" or "07"). */
    fun setTime(hour: String, minute: String)

    /** Sets what deletes the stored reminder that an edit replaces; saveRemind runs it before storing. */
    fun setReplaced(delete: () -> Unit)

    fun setSunday(repeat: Int)

    fun setMonday(repeat: Int)

    fun setTuesday(repeat: Int)

    fun setWednesday(repeat: Int)

    fun setThursday(repeat: Int)

    fun setFriday(repeat: Int)

    fun setSaturday(repeat: Int)

    /** Asks the view to show the time wheels at the chosen time (now when none is chosen yet). */
    fun chooseTime()

    /**
     * Stores the reminder for the bound watch, sends it to the watch and posts UPDATE_TYPE_ALARM.
     * False (and the view's tip) when no start time was chosen.
     */
    fun saveRemind(): Boolean
}
