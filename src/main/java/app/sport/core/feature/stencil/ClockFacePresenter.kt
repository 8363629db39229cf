package app.sport.core.feature.stencil

interface ClockFacePresenter {
    /** Hands the presenter to its view. */
    fun start()
}
