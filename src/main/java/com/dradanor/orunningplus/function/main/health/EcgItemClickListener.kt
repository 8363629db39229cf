package com.dradanor.orunningplus.function.main.health

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.orunningplus.bean.ECGBean
import com.dradanor.orunningplus.event.MessageEvent
import org.greenrobot.eventbus.EventBus

/** An ECG row: opens its report (EcgDetailsActivity reads the record from the sticky ECG_DETAIL_DATA event). */
object EcgItemClickListener : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val ecg = adapter.getItem(position) as? ECGBean ?: return
        EventBus.getDefault().postSticky(MessageEvent("ECG_DETAIL_DATA", ecg))
        val context = view.context
        context.startActivity(Intent().setClassName(context, "com.dradanor.orunningplus.function.ecg.EcgDetailsActivity"))
    }
}
