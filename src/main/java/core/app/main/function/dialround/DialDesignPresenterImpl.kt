package core.app.main.function.dialround

import android.graphics.BitmapFactory
import app.base.core.bean.dial.DialDesignEntity
import app.base.core.bean.dial.DialElementItem
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.bean.ZdDialCustomEntity
import com.dradanor.orunningplus.utils.DialDesignColors
import com.dradanor.orunningplus.view.DialCustomView.Element
import com.vicpin.krealmextensions.queryFirst

/**
 * The round designer's dials. Entry 0 is the dial being designed: the saved design with id dialId
 * (ZdDialCustomEntity) when one is edited, else a new pointer dial showing steps, with a new id
 * and dial id. The entries after it are the layouts to pick from: pointer dials with 0 to 4
 * elements, then digital dials with 0 to 4 elements, all with the design's elements.
 */
class DialDesignPresenterImpl(private val view: DialDesignView, private val dialId: Long) : DialDesignPresenter {

    private val saved: ZdDialCustomEntity? = if (dialId != 0L) ZdDialCustomEntity().queryFirst { equalTo("id", dialId) } else null

    private val dialList: MutableList<DialDesignEntity> = mutableListOf()

    init {
        view.attachPresenter(this)
        val design = saved?.let { fromSaved(it) } ?: DialDesignEntity(
            id = ZdDialCustomEntity().incrementaID(),
            dialId = System.currentTimeMillis() / 1000,
            pointer = true,
            pointerElementsCount = 1,
            elements = mutableListOf(elementOf(Element.STEP))
        )
        dialList.add(design)
        for (pointer in listOf(true, false)) {
            for (count in 0..MAX_ELEMENTS) {
                dialList.add(
                    DialDesignEntity(
                        id = design.id,
                        dialId = design.dialId,
                        pointer = pointer,
                        pointerElementsCount = if (pointer) count else 0,
                        numberElementsCount = if (pointer) 0 else count,
                        elementsTextColor = design.elementsTextColor,
                        elements = design.elements.toMutableList()
                    )
                )
            }
        }
    }

    override fun loadDialData() {
        val path = saved?.dialBgImg
        if (path.isNullOrEmpty()) return
        val bg = BitmapFactory.decodeFile(path) ?: return
        dialList.forEach { it.dialBg = bg }
    }

    override fun getDialList(): List<DialDesignEntity> = dialList

    override fun getItemData(): List<DialDesignEntity> = dialList.subList(1, dialList.size)

    /** A saved design as a dial: its element indexes are places in ELEMENT_ORDER. */
    private fun fromSaved(entity: ZdDialCustomEntity) = DialDesignEntity(
        id = entity.id,
        dialId = entity.dialId,
        pointer = entity.isPointer,
        pointerElementsCount = if (entity.isPointer) entity.dialElementsCount else 0,
        numberElementsCount = if (entity.isPointer) 0 else entity.dialElementsCount,
        elementsTextColor = entity.dialElementsTextColor,
        elements = entity.dialElements.mapNotNull { ELEMENT_ORDER.getOrNull(it) }.map { elementOf(it) }.toMutableList()
    ).apply {
        previewPath = entity.dialPreViewImg
        scaleSerialImg = entity.dialScaleSerialImg
        pointerSecondColor = entity.dialPointerSecondColor
        pointerSerialImg = maxOf(entity.dialPointerSerialImg, 1)
        numberColor = entity.dialNumberColor
    }

    companion object {
        /** The most elements a round dial shows. */
        const val MAX_ELEMENTS = 4

        /** The order DialDesignRoundActivity saves element indexes in. */
        val ELEMENT_ORDER = listOf(
            Element.STEP, Element.HEART_RATE, Element.DISTANCE, Element.CALORIES,
            Element.DATE, Element.WEATHER, Element.ELECTRICITY, Element.EXERCISE_TIME
        )

        private val NAMES = listOf(
            R.string.welcome_setmysetp_title, R.string.manage_hr, R.string.manage_distance, R.string.sport_detail_calories,
            R.string.sport_chart_time, R.string.settings_weather, R.string.watchface_electric_quantity, R.string.watchface_sport_time
        )

        fun elementOf(element: Element) =
            DialElementItem(true, element, DialDesignColors.getString(NAMES[ELEMENT_ORDER.indexOf(element)]))
    }
}
