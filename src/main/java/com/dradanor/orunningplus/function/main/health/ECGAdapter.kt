/*
 * Binds each ECGBean to a list row, passing its ecgDataArr to the waveform view with 0 as the
 * second argument and showing its date formatted by DateUtil.
 */
package com.dradanor.orunningplus.function.main.health

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.bean.ECGBean
import com.dradanor.orunningplus.utils.DateUtil
import com.dradanor.orunningplus.view.ecg.EcgShowView

class ECGAdapter(layoutResId: Int, data: List<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: Any?) {
        // A null item leaves the row untouched; an item of any other type throws
        // ClassCastException.
        val ecgBean = item as ECGBean?
        if (ecgBean != null) {
            helper?.getView<EcgShowView>(R.id.esv_main)?.setData(ecgBean.ecgDataArr, 0)
            helper?.setText(R.id.tv_last_time, DateUtil.formatDate(ecgBean.date))
        }
    }


}
