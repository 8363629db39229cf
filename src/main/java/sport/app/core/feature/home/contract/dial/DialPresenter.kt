package sport.app.core.feature.home.contract.dial

/** Loads the dials the bound watch can take, by its type. */
interface DialPresenter {
    fun attachView(view: DialView)

    fun detachView()

    /** Loads the list from its start (for CRP watches the store's first page). */
    fun loadDials()

    /** CRP watches: loads the store's next page (appended by the DIAL_CRP_LIST event). */
    fun loadMoreDials()
}
