package app.core.lib.feature.dialbg

interface DialBgPresenter {
    /** Hands the presenter to its view. */
    fun start()

    /** The background pictures to pick from, as drawable resource ids. */
    fun getBgList(): MutableList<Int>
}
