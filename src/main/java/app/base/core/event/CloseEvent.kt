package app.base.core.event

/** Posted by the dial-design pages: the dial-design activity shows page [pageIndex]. */
class CloseEvent(val type: Int, val pageIndex: Int)
