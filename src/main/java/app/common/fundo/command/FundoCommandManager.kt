package app.common.fundo.command

/** What the app knows of the connected Fundo watch's command limits. */
class FundoCommandManager private constructor() {
    /**
     * How many contacts the watch takes in one packet; 0 (nothing learnt from the watch) sends each
     * contact as a command of its own.
     */
    var maxSupportContactPacket = 0

    companion object {
        private val instance = FundoCommandManager()

        @JvmStatic
        fun getInstance(): FundoCommandManager = instance
    }
}
