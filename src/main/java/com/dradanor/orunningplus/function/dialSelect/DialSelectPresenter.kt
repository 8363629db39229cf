package com.dradanor.orunningplus.function.dialSelect

interface DialSelectPresenter {
    /** Reads the watch's dials (DeviceManager.refresh). */
    fun initialize()

    /** Asks the backend for the preview pictures of the watch's dials; the view is told them. */
    fun loadData()

    /** Reads the watch's dials again and asks the backend again. */
    fun refreshDialList()

    /** The dials on the watch (from the stored ZdDialInfo): preset and online ones, then the user's designs, then the entry to them (id -1). */
    fun getDialList(): MutableList<DialItemEntity>

    fun getDialItems(): MutableList<DialItemEntity> = getDialList()
}
