/*
 * Shows the watch's dial (clock face) choices as a two-column grid and fills in each item's
 * preview image path when the presenter reports preset or massive dial data. initView creates the
 * presenter, reads its dial list, picks an item layout from the stored dial info's screen type and
 * applies theme colors to the toolbar and backgrounds. initInjector uses mPresenter, which only
 * initView assigns, so initView has to run first. Both show callbacks edit the shared dialItems
 * list in place and hand it back to the adapter, and onResume replaces that list with a fresh one
 * from the presenter.
 */
package com.dradanor.orunningplus.function.main.clockface

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.LocalDialBean
import com.dradanor.orunningplus.bean.PrefabDialBean
import com.dradanor.orunningplus.bean.ZdDialInfo
import com.dradanor.orunningplus.function.dialSelect.DialItemEntity
import com.dradanor.orunningplus.function.dialSelect.DialSelectAdapter
import com.dradanor.orunningplus.function.dialSelect.DialSelectPresenter
import com.dradanor.orunningplus.function.dialSelect.DialSelectPresenterImpl
import com.dradanor.orunningplus.function.dialSelect.DialSelectView
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ConnectStatusHelper
import com.vicpin.krealmextensions.queryFirst
import kotlinx.android.synthetic.main.activity_dial_select.*

class ClockFaceFragmentIC : BaseFragment(), DialSelectView {

    // Assigned only in initView; setPresenter ignores its argument, so this stays the instance
    // built there.
    private lateinit var mPresenter: DialSelectPresenter

    private var dialItems: MutableList<DialItemEntity>? = null

    private var dialSelectAdapter: DialSelectAdapter? = null

    // Resolved once when the fragment is created and only used to choose the title color branch in
    // initView.
    private val packageName:String = ColorUtils.resolvePackage(OSportApplciation.getContext())


    // Released in onDestroy.
    private val disposables = ConnectStatusHelper()


    // The presenter passed in here is not stored.
    override fun setPresenter(p: DialSelectPresenter) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dial_select
    }

    override fun lazyLoadData() {

    }

    // Accessing mPresenter before initView has assigned it throws
    // UninitializedPropertyAccessException.
    override fun initInjector() {
        mPresenter.initialize()
        mPresenter.loadData()
    }

    override fun initView() {
        mPresenter = DialSelectPresenterImpl(this)
        val title = getString(R.string.main_clock_face)
        initToolbar(title)
        dialItems = mPresenter.getDialItems()
        dialItems?.apply {
            for (item in this) {
                if (item.isChecked) {
                }
            }
        }

        // The !! throws a NullPointerException if the presenter returned no list.
        var dials = dialItems!!
        // Takes the first stored ZdDialInfo from Realm; when none exists, a new instance gets an
        // id from incrementaID and is only used here to read screenType.
        val zdDialInfo = ZdDialInfo().queryFirst()
        var currentDial = zdDialInfo?:ZdDialInfo().also { it.id = it.incrementaID() }
        // A screenType of 0 selects item_dial_select; any other value selects
        // item_dial_select_cir.
        if (currentDial.screenType == 0) {
            dialSelectAdapter = DialSelectAdapter(R.layout.item_dial_select, dials)
        }else{
            dialSelectAdapter = DialSelectAdapter(R.layout.item_dial_select_cir, dials)
        }
        dialSelectAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        rv_dial_select.layoutManager = GridLayoutManager(
            OSportApplciation.getContext(),
            2
        )
        // Both listeners receive the list from this call, so a later reassignment of dialItems in
        // onResume does not change the reference they were given.
        dialSelectAdapter?.onItemChildClickListener =
            ItemChildClickListener(
                this@ClockFaceFragmentIC,
                dials
            )
        dialSelectAdapter?.onItemClickListener =
            ItemClickListener(
                this@ClockFaceFragmentIC,
                dials
            )
        dialSelectAdapter?.setHasStableIds(true)
        rv_dial_select.adapter = dialSelectAdapter
        // A change duration of 0 makes the setNewData refreshes redraw items without a change
        // animation.
        rv_dial_select.getItemAnimator()?.setChangeDuration(0)

        //更改文本颜色
        if (navBackColor1 != "") {
            // The toolbar background is tinted only when the theme is not "white"; here
            // navBackColor1 is known to be non-empty, so it is parsed.
            if (themeColor?.themeName != "white") {
                toolbar.setBackgroundColor(
                    navBackColor1.let { if (it == "" && TextUtils.isEmpty(it)) R.color.white else Color.parseColor(it) }
                )
            }


            // For this package with the white theme, the title and description use colorPrimary;
            // otherwise both use the global text color, or white when it is empty.
            if (packageName == "com.dradanor.silvercrestwatch" && themeColor?.themeName == "white") {
                toolbar_title.setTextColor(
                    ContextCompat.getColor(
                        OSportApplciation.getContext(),
                        R.color.colorPrimary
                    )
                )
                tv_describe.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorPrimary))
            } else {
                tv_describe.setTextColor(
                    getglobalTextColor1().let { if (it == "" && TextUtils.isEmpty(it)) ContextCompat.getColor(OSportApplciation.getContext(), R.color.white) else Color.parseColor(it) }
                )
                toolbar_title.setTextColor(
                    getglobalTextColor1().let { if (it == "" && TextUtils.isEmpty(it)) ContextCompat.getColor(OSportApplciation.getContext(), R.color.white) else Color.parseColor(it) }
                )
            }


            // With exactly two colors, such as "#FF0000" and "#0000FF", one left-to-right gradient
            // from red to blue is shared by the container and the list.
            if (backGroundColorLists?.size == 2) {
                val colors = IntArray(2)
                colors[0] = backGroundColorLists?.get(0).let { if (it == "" && TextUtils.isEmpty(it)) ContextCompat.getColor(OSportApplciation.getContext(), R.color.white) else Color.parseColor(it) }
                colors[1] = backGroundColorLists?.get(1).let { if (it == "" && TextUtils.isEmpty(it)) ContextCompat.getColor(OSportApplciation.getContext(), R.color.white) else Color.parseColor(it) }
                val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                llt_dial_bgk.background = drawable
                rv_dial_select.background = drawable
            } else {
                // With any other count, the first color is used as a solid fill; getOrNull makes
                // an empty or null list fall back to white.
                llt_dial_bgk.setBackgroundColor(
                    backGroundColorLists?.getOrNull(0).let { if (it == "" || TextUtils.isEmpty(it)) ContextCompat.getColor(OSportApplciation.getContext(), R.color.white) else Color.parseColor(it) }
                )

                rv_dial_select.setBackgroundColor(
                    backGroundColorLists?.getOrNull(0).let { if (it == "" || TextUtils.isEmpty(it)) ContextCompat.getColor(OSportApplciation.getContext(), R.color.white) else Color.parseColor(it) }
                )
            }
        }

    }

    override fun viewResume() {

    }

    // Every item is checked against every bean, and items with id -1 are skipped. Ids are compared
    // as decimal strings, so item id 12 matches bean id "12". If several beans match, the last
    // one's preview path wins.
    override fun showDialData(listData: List<PrefabDialBean>?) {
        AppLogger.log("showDialData: $listData")
        if (null != listData) {
            dialItems?.apply {
                for (item in this) {
                    for (i in listData.indices) {
                        if (item.id != -1L && item.id.toString() == listData[i].id) {
                            item.dialPreviewPath = listData[i].dialPreviewPath
                        }
                    }
                }

            }
            dialSelectAdapter?.setNewData(dialItems)

        }
    }

    override fun showMassiveDialData(listData: List<LocalDialBean>?) {
        AppLogger.log("showMassiveDialData: $listData")
        if (null != listData) {
            dialItems?.apply {
                for (item in this) {
                    // Only items of type 1 are matched against massive dial data.
                    if (item.type == 1) {
                        for (i in listData.indices) {
                            // For example, item id 5 becomes 2147483648 + 5 = 2147483653, so it
                            // matches a remote id of "2147483653".
                            val remoteDial = listData[i]
                            // massive dial ids are compared with bit 31 set
                            if (item.id != -1L && (item.id or 0x80000000L).toString() == remoteDial.id) {
                                AppLogger.log("海量表盘ID对比 ${item.id} ---> ${remoteDial.id}")
                                item.dialPreviewPath = remoteDial.dialPreviewPath
                                AppLogger.log("海量表盘ID对比匹配 地址：${remoteDial.dialPreviewPath}")
                            }
                        }
                    }
                }

            }
            dialSelectAdapter?.setNewData(dialItems)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    // The list is swapped before loadData, so preview paths written by the show callbacks land on
    // the list the adapter now holds.
    override fun onResume() {
        super.onResume()
        dialItems = mPresenter.getDialItems()
        dialSelectAdapter?.setNewData(dialItems)
        mPresenter.loadData()
    }

    companion object {

        const val DEFAULT_TYPE = 0
    }
}
