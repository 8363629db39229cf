package app.common.base.mvp

/** A screen that a presenter (BasePresenter) drives. */
interface BaseView
