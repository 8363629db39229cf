package sport.app.core.device

/** A watch (OPLAYER) that takes a dial like a firmware file, one transfer at a time. */
interface UpgradableDevice {
    /** A transfer is under way. */
    var isUpgrading: Boolean

    /** The last transfer has ended. */
    var isUpgradeDone: Boolean

    /** Sends the file at [path]: a dial when [isDial], else a firmware file. */
    fun sendDial(isDial: Boolean, path: String)
}
