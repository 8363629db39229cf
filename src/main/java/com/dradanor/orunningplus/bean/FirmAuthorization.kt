package com.dradanor.orunningplus.bean

/** The backend's time answer: [time] is the server's clock in seconds since the epoch. */
data class FirmAuthorization(var time: Long = 0L)
