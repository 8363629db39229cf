package com.dradanor.orunningplus.function.dialSelect

import com.dradanor.orunningplus.bean.LocalDialBean
import com.dradanor.orunningplus.bean.PrefabDialBean

/** A screen listing the watch's dials: it is told the preview pictures the backend has for them. */
interface DialSelectView {
    fun setPresenter(p: DialSelectPresenter)

    /** The preset dials the backend describes for this watch. */
    fun showDialData(list: List<PrefabDialBean>?)

    /** The online dial list the backend offers for this watch. */
    fun showMassiveDialData(list: List<LocalDialBean>?)
}
