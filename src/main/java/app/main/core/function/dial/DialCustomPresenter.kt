package app.main.core.function.dial

import com.dradanor.orunningplus.bean.ZdDialCustomEntity

interface DialCustomPresenter {
    /** Reads the watch's dials (DeviceManager.refresh), so its screen shape and designs are current. */
    fun loadData()

    /** The watch's screen: 0 square (the square designer), anything else round. */
    fun dialType(): Int

    /** The designs made for the bound watch, in the order they were made. */
    fun getDialCustomList(): List<ZdDialCustomEntity>
}
