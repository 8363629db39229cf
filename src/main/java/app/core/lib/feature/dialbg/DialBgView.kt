package app.core.lib.feature.dialbg

/** The screen of background pictures for a designed dial (DialBgActivity). */
interface DialBgView {
    fun setPresenter(presenter: DialBgPresenter)
}
