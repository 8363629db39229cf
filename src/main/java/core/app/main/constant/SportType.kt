package core.app.main.constant

/** Sport model codes (SportBean.model) grouped by how they are shown. */
object SportType {
    /** Walking, running, indoor running, hiking and cross running: shown with a pace per distance unit. */
    val PACE_SPORTS = setOf(1, 2, 3, 4, 5)
}
