/*
 * Starting the presenter only hands it to its view.
 */
package app.sport.core.feature.stencil

class ClockFacePresenterImpl(private val view: ClockFaceView) : ClockFacePresenter {
    override fun start() = view.attachPresenter(this)
}
