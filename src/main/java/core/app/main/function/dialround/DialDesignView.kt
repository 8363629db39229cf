package core.app.main.function.dialround

/** The round dial designer (DialDesignRoundActivity). */
interface DialDesignView {
    fun attachPresenter(p: DialDesignPresenter)
}
