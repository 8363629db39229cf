package com.dradanor.orunningplus.function.dialDesignRound

import app.core.shared.function.dial.DialScaleItem
import com.dradanor.orunningplus.utils.DialDesignColors

// What PointerFragment's rows do to the round designer's dial.

/** The second hand takes the colour chosen in the colour row (stored in DialDesignColors with its index type). */
fun DialDesignRoundActivity.actionPointer(type: Int) {
    val color = DialDesignColors.pointerTypeAndColor?.takeIf { it.first == type }?.second ?: return
    presenter.getDialList().forEach { it.pointerSecondColor = color }
    currentDialItem?.pointerSecondColor = color
    circleDialView?.setPointerDialSecondColor(color)
}

/** The hands take style position + 1: the hour and second hand pictures of pointers[position]. */
fun DialDesignRoundActivity.actionPointer(position: Int, pointers: List<DialScaleItem>) {
    val style = pointers.getOrNull(position) ?: return
    (presenter.getDialList() + listOfNotNull(currentDialItem)).forEach {
        it.pointerSerialImg = position + 1
        it.pointerHourIcon = style.icon1Res
        it.pointerSecondIcon = style.icon2Res
    }
    circleDialView?.setPointerDialHour(style.icon1Res)
    circleDialView?.setPointerDialSecond(style.icon2Res)
}
