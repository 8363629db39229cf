package app.shared.core.device

/** A watch (KCT, Fundo) that takes a custom dial picture as a file. */
interface FileDialDevice {
    fun sendFile(path: String)
}
