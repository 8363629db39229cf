package app.base.core.bean.dial

import android.graphics.Bitmap

/**
 * A dial as the dial designers build it: pointer (hands) or digital, how many elements each kind
 * shows, the chosen elements and colours, background, hand and digit styles. id is the id it is
 * saved under (ZdDialCustomEntity), dialId the id written into its dial file.
 */
class DialDesignEntity(
    var id: Long = 0,
    var dialId: Long = 0,
    var pointer: Boolean = true,
    var pointerElementsCount: Int = 0,
    var numberElementsCount: Int = 0,
    var elementsTextColor: Int = 0,
    var elements: MutableList<DialElementItem> = mutableListOf()
) {
    var dialBg: Bitmap? = null
    var previewPath: String? = null
    /** Hand style, 1-based, and its hour and second hand pictures (0: the layout's own). */
    var pointerSerialImg = 1
    var pointerHourIcon = 0
    var pointerSecondIcon = 0
    var pointerSecondColor = 0
    /** Tick-scale style. */
    var scaleSerialImg = 0
    var numberColor = 0
    /** Digit style. */
    var numberType = 0

    /** A pointer dial: its elements are placed freely and it takes a tick scale. */
    val isCustom: Boolean get() = pointer

    /** How many elements the pointer layout shows. */
    val customColumns: Int get() = pointerElementsCount

    /** How many elements the digital layout shows. */
    val normalColumns: Int get() = numberElementsCount

    val dialElements: MutableList<DialElementItem> get() = elements

    /** Takes list as its elements (a copy, so later changes to list do not reach it). */
    fun updateElements(list: List<DialElementItem>) {
        elements = list.toMutableList()
    }

    override fun toString() = "DialDesignEntity(id=$id, dialId=$dialId, pointer=$pointer, " +
        "pointerElementsCount=$pointerElementsCount, numberElementsCount=$numberElementsCount, elements=$elements)"

    companion object {
        /** The dial the square designer (DialDesignActivity) is editing. */
        var current: DialDesignEntity? = null
    }
}
