package app.shared.core.feature.migration

/** The data migration screen. */
interface MigrationView {
    /** The copy of the old data is over: go on to the next screen. */
    fun navigateNext()
}
