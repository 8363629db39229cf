package app.sport.shared.feature.main.contract.remind

/** Loads the reminders of the bound watch for a [RemindView]. */
interface RemindPresenter {
    fun attachView(view: RemindView)

    fun detachView()

    /** Reads the stored reminders again and hands them to the view. */
    fun refresh()
}
