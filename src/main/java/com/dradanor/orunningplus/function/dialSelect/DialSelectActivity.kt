/*
 * Lists the watch's dials in a two-column grid and fills in their preview images from data the
 * presenter delivers later. initView builds the presenter and takes the list from it. It then
 * chooses a square or round item layout from the stored screen type and wires the click listeners.
 * initData and onRestart ask the presenter to refresh, and the answers arrive through showDialData
 * and showMassiveDialData. Both write preview paths into the entries of the shared list. The
 * adapter and both click listeners are built with a specific list instance, so onRestart rebuilds
 * them whenever it fetches a new list.
 */
package com.dradanor.orunningplus.function.dialSelect

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.dradanor.orunningplus.function.dialSelect.DialItemEntity
import app.main.core.function.dial.DialSelectItemChildClickListener
import app.main.core.function.dial.DialSelectItemClickListener
import com.dradanor.orunningplus.function.dialSelect.DialSelectPresenter
import com.dradanor.orunningplus.function.dialSelect.DialSelectPresenterImpl
import com.dradanor.orunningplus.function.dialSelect.DialSelectView
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.ConnectStatusHelper
import com.dradanor.orunningplus.utils.AppLogger as Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.LocalDialBean
import com.dradanor.orunningplus.bean.PrefabDialBean
import com.dradanor.orunningplus.bean.ZdDialInfo
import com.vicpin.krealmextensions.queryFirst
import kotlinx.android.synthetic.main.activity_dial_select.*

class DialSelectActivity : BaseActivity(), DialSelectView {
    companion object {
        const val INITIAL_INDEX = 0
    }
    private lateinit var mPresenter: DialSelectPresenter
    // Null until initView; the show methods write preview paths into its entries, which the
    // adapter and click listeners share.
    private var dialList: List<DialItemEntity>? = null
    private var adapter: DialSelectAdapter? = null
    // Disposed in onDestroy.
    private val disposables = ConnectStatusHelper()

    public override fun getLayoutId(): Int {
        return R.layout.activity_dial_select
    }

    override fun initInfo() {
    }

    // Copies a remote preview path onto each local entry whose id is not -1 and whose decimal
    // string equals the remote id, e.g. local 12 matches "12". With duplicate remote ids, the last
    // match wins. The whole list is then reset into the adapter, and a null list changes nothing.
    override fun showDialData(list: List<PrefabDialBean>?) {
        Logger.d("showDialData: $list")
        list?.let { remoteDialData ->
            dialList?.let {
                it.forEach { dialEntity ->
                    remoteDialData.indices.forEach { i ->
                        if (dialEntity.id != -1L && dialEntity.id.toString() == remoteDialData[i].id) {
                            dialEntity.dialPreviewPath = remoteDialData[i].dialPreviewPath
                        }
                    }
                }
            }
            adapter?.setNewData(dialList)
        }
    }

    override fun setPresenter(p: DialSelectPresenter) {
    }

    // Matches only entries of type 1, comparing the id with bit 0x80000000 set. For example, id 5
    // becomes 2147483653 and matches remote "2147483653". Each match refreshes just its own
    // position instead of resetting the list.
    override fun showMassiveDialData(list: List<LocalDialBean>?) {
        Logger.d("showMassiveDialData: $list")
        list?.let { remoteDialData ->
            dialList?.let { local ->
                /*显示海量表盘图片*/
                local.indices.filter { local[it].type == 1 }
                    .forEach { position ->
                        remoteDialData.indices.forEach { i ->
                            if (local[position].id != -1L && (local[position].id or 0x80000000L).toString() == remoteDialData[i].id) {
                                Logger.d("海量表盘ID对比 ${local[position].id} ---> ${remoteDialData[i].id}")
                                local[position].dialPreviewPath =
                                    remoteDialData[i].dialPreviewPath
                                Logger.d("海量表盘ID对比匹配 地址：${remoteDialData[i].dialPreviewPath}")
                                adapter?.setData(position, local[position])
                            }
                        }
                    }

            }

        }
    }

    override fun initView() {
        mPresenter = DialSelectPresenterImpl(this)
        val toolbarTitle = getString(R.string.main_clock_face)
        initToolbar(toolbarTitle, true)
        if ((getThemeColor()?.globalTextColor) != null) {
            val nightMode = AppConfig.getInstance().isNightMode()
            if ((getThemeColor()?.themeName != "white") || !nightMode) {
                // Here a null or empty nav background colour falls back to the white resource;
                // otherwise it is parsed.
                toolbar.setBackgroundColor(getThemeColor()?.navBackColor.let { if (it == "" || TextUtils.isEmpty(it)) ContextCompat.getColor(this, com.just.agentweb.R.color.white) else Color.parseColor(it) })
                toolbar_title.setTextColor(getThemeColor()?.globalTextColor.let { if (it == "" && TextUtils.isEmpty(it)) ContextCompat.getColor(this, com.just.agentweb.R.color.white) else Color.parseColor(it) })
                tv_describe.setTextColor(getThemeColor()?.globalTextColor.let { if (it == "" && TextUtils.isEmpty(it)) ContextCompat.getColor(this, com.just.agentweb.R.color.white) else Color.parseColor(it) })
            }
            if (getBackGroundColorLists()?.size == 2) {
                llt_dial_bgk.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT/*方向*/, intArrayOf(
                    getBackGroundColorLists()?.get(0).let { if (it == "" && TextUtils.isEmpty(it)) ContextCompat.getColor(this, com.just.agentweb.R.color.white) else Color.parseColor(it) },
                    getBackGroundColorLists()?.get(1).let { if (it == "" && TextUtils.isEmpty(it)) ContextCompat.getColor(this, com.just.agentweb.R.color.white) else Color.parseColor(it) }))
            } else {
                llt_dial_bgk.setBackgroundColor(getBackGroundColorLists()?.get(0).let { if (it == "" && TextUtils.isEmpty(it)) ContextCompat.getColor(this, com.just.agentweb.R.color.white) else Color.parseColor(it) })
                getBackGroundColorLists()?.get(0).toString()
            }
        }
        if ((getThemeColor()?.navImageColor) != null) {
            if (getThemeColor()?.themeName != "white") {
                iv_back.setColorFilter(getThemeColor()?.navImageColor.let { if (it != "" || !TextUtils.isEmpty(it)) Color.parseColor(it) else ContextCompat.getColor(this, com.just.agentweb.R.color.white) })
            }
        }
        // The watch's dials are read into the stored dial info before the list is taken from it.
        mPresenter.initialize()
        dialList = mPresenter.getDialList()
        dialList?.forEach {
            it.isChecked
        }

        // This non-null list is the one instance handed to the adapter and to both click
        // listeners.
        val dialData = dialList!!
        // Uses the first stored dial info; when none exists, a new unsaved one with a fresh id
        // stands in.
        val realmInfo = ZdDialInfo().queryFirst() ?: ZdDialInfo().apply { id = incrementaID() }
        val layoutResID =
            if (realmInfo.screenType == 0) R.layout.item_dial_select else R.layout.item_dial_select_cir
        adapter =
            DialSelectAdapter(layoutResID, dialData)
        adapter!!.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        val layoutManager = GridLayoutManager(this, 2)
        rv_dial_select.layoutManager = layoutManager
        adapter?.onItemChildClickListener =
            DialSelectItemChildClickListener(this, dialData)
        adapter?.onItemClickListener = DialSelectItemClickListener(this, dialData)

        rv_dial_select.adapter = adapter
    }

    // loadData runs before refreshDialList.
    override fun initData() {
        mPresenter.loadData()
        mPresenter.refreshDialList()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    // The new list is a fresh instance, so the listeners are rebuilt with it; otherwise clicks
    // would read the stale list.
    override fun onRestart() {
        super.onRestart()
        dialList = mPresenter.getDialList()
        adapter?.setNewData(dialList)
        dialList?.let { dialData ->
            adapter?.onItemChildClickListener =
                DialSelectItemChildClickListener(this, dialData)
            adapter?.onItemClickListener = DialSelectItemClickListener(this, dialData)
        }
        mPresenter.refreshDialList()
    }

    override fun onClick(v: View) {
    }

}
