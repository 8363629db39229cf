package app.main.core.function.dial

/** The screen of the user's own dial designs (DialCustomActivity). */
interface DialCustomView {
    fun setPresenter(p: DialCustomPresenter)
}
