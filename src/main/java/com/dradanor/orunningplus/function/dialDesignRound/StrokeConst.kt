package com.dradanor.orunningplus.function.dialDesignRound

/** The rows of the round designer's digit page a SendBeanEvent comes from. */
object StrokeConst {
    /** The colour row. */
    const val POSTURE_TYPE_SCALE = 0

    /** The digit style row. */
    const val POSTURE_TYPE_DIGITAL = 1
}
