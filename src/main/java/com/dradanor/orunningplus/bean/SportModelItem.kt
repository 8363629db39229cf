package com.dradanor.orunningplus.bean

/**
 * A sport-mode filter of the sport history: the sport model it stands for (0 all), its label, its
 * icon in the normal and the selected state, and whether it is selected.
 */
class SportModelItem(
    var model: Int,
    var modelTypeStr: String?,
    var recuseId: Int,
    var selectRecuseId: Int,
    var isSelect: Boolean = false
)
