package sport.app.core.device

/** A FitCloud band: its dial files go through the FitCloud SDK. */
interface BraceletDevice {
    fun sendDialFile(path: String)
}
