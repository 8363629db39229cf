package com.dradanor.orunningplus.function.dialDesignRound

/** The round designer's digit rows (NumberFragment): what was chosen, and in which row. */
class SendBeanEvent(val index: Int, val value: Int, val type: Int)
