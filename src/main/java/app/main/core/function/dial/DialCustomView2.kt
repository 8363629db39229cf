package app.main.core.function.dial

/** The screen of the user's own dial designs (DialCustomActivity). */
interface DialCustomView2 {
    fun setPresenter(p: DialCustomPresenter)
}
