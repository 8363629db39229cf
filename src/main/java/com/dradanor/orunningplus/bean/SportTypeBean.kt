package com.dradanor.orunningplus.bean

/**
 * One sport in the start-sport selector: [type] is the sport code (1 walk, 2 run, 3 indoor run,
 * 4 hiking, 5 trail run, 6 cycling ...), [isSelect] marks the chosen one.
 */
class SportTypeBean(var type: Int, var isSelect: Boolean)
