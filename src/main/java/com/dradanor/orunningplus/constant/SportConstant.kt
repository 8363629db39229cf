package com.dradanor.orunningplus.constant

/** Sport modes (SportBean.model) grouped by how their records are shown. */
object SportConstant {
    /**
     * The indoor sports: indoor run 3, badminton 8, basketball 10, skipping 12, table tennis 13,
     * volleyball 14, yoga 15, rower 17, elliptical 18, stair climber 19, workout 20, gym 22.
     */
    val indoorArray = intArrayOf(3, 8, 10, 12, 13, 14, 15, 17, 18, 19, 20, 22)
}
