package app.shared.core.device

/** A watch (OPLAYER) whose custom dial is a picture the user picked. */
interface ImageDialDevice {
    /** Sends the picture at [imagePath] as the dial; [timePosition] is where the watch draws the time (TimeTextView's mode). */
    fun sendDial(imagePath: String, timePosition: Int)
}
