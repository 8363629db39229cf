package com.dradanor.orunningplus.function.strava

/** Strava's answer to a token request: the token to send ("token_type access_token") and the one that renews it. */
data class StravaToken(
    var token_type: String? = null,
    var access_token: String? = null,
    var refresh_token: String? = null,
    var expires_at: Long = 0L
)
