package core.app.main.function.dialround

import app.base.core.bean.dial.DialDesignEntity
import com.dradanor.orunningplus.function.dialDesignRound.DialDesignRoundActivity

/**
 * Puts a saved design into the round designer once it is shown: the design takes its elements,
 * colours, hand style and background, and the picker scrolls to the layout of its kind and count.
 */
class DialPreloadTask(private val activity: DialDesignRoundActivity, private val design: DialDesignEntity) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        activity.currentDialItem?.apply {
            pointer = design.pointer
            pointerElementsCount = design.pointerElementsCount
            numberElementsCount = design.numberElementsCount
            elementsTextColor = design.elementsTextColor
            pointerSerialImg = design.pointerSerialImg
            pointerSecondColor = design.pointerSecondColor
            scaleSerialImg = design.scaleSerialImg
            numberColor = design.numberColor
            dialBg = design.dialBg
        }
        activity.updateDialElements(design.elements)
        val index = activity.presenter.getItemData().indexOfFirst {
            it.pointer == design.pointer && it.pointerElementsCount == design.pointerElementsCount &&
                it.numberElementsCount == design.numberElementsCount
        }
        if (index >= 0) activity.linearLayoutManager.scrollToPositionWithOffset(index, 0)
        activity.mainFragment?.refreshDialElements()
    }
}
