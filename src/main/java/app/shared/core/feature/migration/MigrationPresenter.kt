package app.shared.core.feature.migration

/** Copies the old database's records into the app's store for a MigrationView. */
interface MigrationPresenter {
    fun attachView(view: MigrationView)

    /** Copies the old data, then tells the view to go on. */
    fun check()
}
