package core.app.main.function.dialround

import app.base.core.bean.dial.DialDesignEntity

interface DialDesignPresenter {
    /** Loads what the dial being edited keeps on file (its background picture) into every dial. */
    fun loadDialData()

    /** The dial being designed (index 0: the saved one when one is edited), then the layouts to pick from. */
    fun getDialList(): List<DialDesignEntity>

    /** The layouts the picker shows (getDialList without its first entry, live). */
    fun getItemData(): List<DialDesignEntity>
}
