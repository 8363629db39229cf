package app.core.common.feature.key

/** The backend's answer to a test-key check: [code] 0 accepts the key, anything else refuses it ([msg] says why). */
data class KeyCheckAnswer(var code: Int = -1, var msg: String? = null)
