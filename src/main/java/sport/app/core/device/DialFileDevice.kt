package sport.app.core.device

/** A watch (KCT, Fundo) that takes a dial as one file. */
interface DialFileDevice {
    /** Set while the watch reports a dial change of its own; cleared before the app sends one. */
    var dialFlag: Boolean

    fun sendDialFile(path: String)
}
