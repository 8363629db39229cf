package com.dradanor.orunningplus.function.dialSelect

import android.content.Context
import android.content.Intent
import app.common.core.constants.Constants
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.orunningplus.bean.ZdDialCustomEntity
import com.dradanor.orunningplus.bean.ZdDialInfo
import com.dradanor.orunningplus.function.dialDesign.DialDesignActivity
import com.dradanor.orunningplus.function.dialDesignRound.DialDesignRoundActivity
import com.dradanor.orunningplus.manager.DeviceManager
import com.vicpin.krealmextensions.queryFirst
import java.io.File

/** What taps in the lists of the watch's dials and of the user's designs do. */
object DialSelectActions {

    /** The dial file a design with this dial id was built into (DialDesignRoundActivity's folder). */
    fun designFile(dialId: Long): File =
        File(Constants.SDPATH.absolutePath + File.separator + "DialDesign" + File.separator + dialId, "dial.bin")

    /** Opens the designer of the watch's screen (round or square) on design, to edit it. */
    fun edit(context: Context, design: ZdDialCustomEntity) {
        val round = (ZdDialInfo().queryFirst()?.screenType ?: 0) != 0
        val intent = Intent(context, if (round) DialDesignRoundActivity::class.java else DialDesignActivity::class.java)
            .putExtra("dial_design_dial_id", design.id)
            .putExtra("dial_design_item_index", design.index)
        context.startActivity(intent)
    }

    /** Opens the designer on the user's design the dial item stands for (type 2). */
    fun edit(context: Context, item: DialItemEntity) {
        val design = ZdDialCustomEntity().queryFirst { equalTo("dialId", item.id) } ?: return
        edit(context, design)
    }

    /** Sends a design's dial file to the watch again; false when it has none. */
    fun resend(dialId: Long): Boolean {
        val file = designFile(dialId)
        if (!file.isFile) return false
        DeviceManager.getInstance().setDialFilePath(file.absolutePath)
        return true
    }

    /**
     * Makes the watch show the dial at position: a preset or online dial by its id, one of the
     * user's by sending its file again; on success only that item is marked shown. The entry
     * without a dial (id -1) opens the user's designs.
     */
    fun show(context: Context, adapter: BaseQuickAdapter<*, *>, items: List<DialItemEntity>, position: Int) {
        val item = items.getOrNull(position) ?: return
        if (item.id == -1L) return context.startActivity(Intent(context, DialCustomActivity::class.java))
        val shown = when (item.type) {
            2 -> resend(item.id)
            1 -> DeviceManager.getInstance().showDial(item.id or DialSelectPresenterImpl.ONLINE_BIT)
            else -> DeviceManager.getInstance().showDial(item.id)
        }
        if (shown) {
            items.forEach { it.isChecked = it === item }
            adapter.notifyDataSetChanged()
        }
    }
}
