package com.dradanor.orunningplus.function.main.clockface

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.orunningplus.function.dialSelect.DialItemEntity
import com.dradanor.orunningplus.function.dialSelect.DialSelectActions

/** A tap on a dial of ClockFaceFragmentIC's list makes the watch show it. */
class ItemClickListener(
    private val fragment: ClockFaceFragmentIC,
    private val items: List<DialItemEntity>
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        DialSelectActions.show(view.context, adapter, items, position)
    }
}
