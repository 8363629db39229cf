package app.sport.core.feature.stencil

/** The dial stencil screen (StencilActivity). */
interface ClockFaceView {
    fun attachPresenter(p: ClockFacePresenter)
}
