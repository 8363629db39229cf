package com.dradanor.orunningplus.function.main.clockface

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.function.dialSelect.DialItemEntity
import com.dradanor.orunningplus.function.dialSelect.DialSelectActions

/** The edit label of one of the user's dials in ClockFaceFragmentIC's list opens its designer. */
class ItemChildClickListener(
    private val fragment: ClockFaceFragmentIC,
    private val items: List<DialItemEntity>
) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = items.getOrNull(position) ?: return
        val context = fragment.context ?: return
        if (view.id == R.id.tv_dial_select_item_edit) DialSelectActions.edit(context, item)
    }
}
