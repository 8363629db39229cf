package app.common.base.mvp

/** A presenter drives one view at a time: attachView hands it the view, detachView lets go of it. */
interface BasePresenter {
    fun attachView(view: BaseView)

    fun detachView()
}
