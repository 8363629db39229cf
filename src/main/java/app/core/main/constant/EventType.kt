package app.core.main.constant

/** Sport model codes (SportBean.model) grouped by how the sport history shows them. */
object EventType {
    /** Walking, running, indoor running, hiking and cross running: shown with a pace, the others with a speed. */
    val sportModel = setOf(1, 2, 3, 4, 5)

    /** MessageEvent type: the sport statistics pages show the sport model in the event's data (an Int). */
    const val EVENT_SEND_BUS_SPORT = "EVENT_SEND_BUS_SPORT"
}
