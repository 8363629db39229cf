/*
 * Lists every stored weight record, newest date first, and lets the user delete records in an edit
 * mode. initView applies the theme colours, wires the edit button to switch the adapter's
 * deleteMode, and loads the records from Realm sorted by date descending. A deletion removes the
 * record from the in-memory list and from Realm, queries the whole table again, gives the result
 * to the adapter and posts an event. The unit label comes from CURR_UNIT_WEIGHT, read once when
 * the activity is constructed, so a unit change made elsewhere shows only when this screen is
 * created again. EventBus is registered in initView and unregistered in onDestroy.
 */
package com.dradanor.orunningplus.function.weight

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SharedPrefUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.WeightBean
import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.querySorted

import io.realm.Sort

import kotlinx.android.synthetic.main.activity_weight_show_all.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeightShowAllActivity : BaseActivity() {
    //记录是否进入了编辑模式，默认为false
    private var isEditing = false
    /**
     * Assigned in initView after the edit button's listener is set; that listener reads it only on
     * a click, and by then it has been assigned.
     */
    private lateinit var weightAdapter: WeightAllAdapter
    /**
     * The list the adapter is built with, and the list onDelete removes from; the rows shown after
     * loading come from the lists passed to setNewData.
     */
    private var weightList: MutableList<WeightBean> = ArrayList()

    init {
        AppConfig.getInstance().isDefaultToolbar()
    }

    /**
     * Read at construction: 0 labels the list kg, 1 labels it lb, and any other value labels it
     * st.
     */
    private var unitType :Int = SharedPrefUtils.getValue("CURR_UNIT_WEIGHT", 0)

    override fun getLayoutId(): Int {
        return R.layout.activity_weight_show_all
    }

    override fun initView() {
        registerEventBus(this)
        // Theme colouring runs only when the theme defines a global text colour; the toolbar is
        // recoloured unless this is the white theme with the default toolbar.
        if(themeColor?.globalTextColor != null){
            val isDefaultToolbar = AppConfig.getInstance().isDefaultToolbar()
            if(themeColor?.themeName != "white" || !isDefaultToolbar){
                // An empty or null navBackColor falls back to the white resource; otherwise the
                // string goes to Color.parseColor, which throws on a value it cannot parse.
                rl_reminders?.setBackgroundColor(if (themeColor?.navBackColor == "" || TextUtils.isEmpty(themeColor?.navBackColor)) ContextCompat.getColor(this, R.color.white) else Color.parseColor(themeColor?.navBackColor))
                toolbar_title.setTextColor(if (!TextUtils.isEmpty(themeColor?.globalTextColor)) Color.parseColor(themeColor?.globalTextColor)else ContextCompat.getColor(this, R.color.white))
            }
            tv_unit?.setTextColor(ColorUtils.ColorParser.parseColor(themeColor?.globalTextColor))
            tv_edit?.setTextColor(ColorUtils.ColorParser.parseColor(themeColor?.globalTextColor))
            //渐变顺序
            if(backGroundColorLists?.size == 2){
                // Exactly two background colours give a left-to-right gradient; any other count
                // uses a flat colour from the first entry, and getOrNull passes null when the list
                // is empty or absent.
                val chainColors =
                        intArrayOf(ColorUtils.ColorParser.parseColor(backGroundColorLists?.get(0)), ColorUtils.ColorParser.parseColor(backGroundColorLists?.get(1)))
                val chainDrawable =
                        GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, chainColors)
                sv_bgk.background = chainDrawable
            }else{
                sv_bgk.setBackgroundColor(ColorUtils.ColorParser.parseColor(backGroundColorLists?.getOrNull(0)))
            }
        }
        if(themeColor?.navImageColor!=null){
            if(themeColor?.themeName != "white"){
                // On the white theme the back arrow keeps its drawn colour; other themes tint it
                // with navImageColor, or with white when that is empty.
                iv_back.setColorFilter(if (!TextUtils.isEmpty(themeColor?.navImageColor)) Color.parseColor(themeColor?.navImageColor)else ContextCompat.getColor(this, R.color.white))
            }
        }
        // One button both enters and leaves edit mode; leaving it stores nothing and only sets
        // deleteMode back to false.
        tv_edit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isEditing) {
                    isEditing = true
                    //当进入编辑模式时，将按钮文本改为“保存”
                    tv_edit.text = getString(R.string.reminders_save)
                } else {
                    isEditing = false
                    //退出编辑模式时，将按钮文本改为“编辑”
                    tv_edit.text = getString(R.string.reminders_edit)
                }
                //更新体重adapter的状态，通知RecyclerView数据已改变，刷新列表
                weightAdapter.deleteMode = isEditing
                // A full refresh rebinds every visible row with the new deleteMode.
                weightAdapter.notifyDataSetChanged()
            }
        })
        weightAdapter = WeightAllAdapter(R.layout.item_weight_all, weightList)
        weightAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        rv_remind.layoutManager = LinearLayoutManager(this)
        weightAdapter.deleteListener = object : WeightAllAdapter.OnDeleteListener {
            override fun onDelete(deleteWeightBean: WeightBean) {
                //从列表和数据库中删除该条体重记录，再重新查询并刷新列表
                weightList!!.remove(deleteWeightBean)
                // The new WeightBean only carries the delete query; its conditions combine, so
                // every stored row with this id and the same year, month and day is removed.
                val deleteWeightBean2 = WeightBean()
                deleteWeightBean2.delete {
                    equalTo("id", deleteWeightBean!!.id)
                    equalTo("year", deleteWeightBean!!.year)
                    equalTo("month", deleteWeightBean!!.month)
                    equalTo("day",  deleteWeightBean!!.day)
                }

                AppLogger.log("输出remindAdapter" + deleteWeightBean )
                // Querying again, not reusing weightList, keeps the rows in date-descending order
                // and in step with what Realm now holds.
                val weightNew = WeightBean().querySorted("date", Sort.DESCENDING) {}
                weightAdapter.setNewData(weightNew)
                weightAdapter?.notifyDataSetChanged()
                // The weight pages reload on this event, as after an added record.
                EventBus.getDefault().post(MessageEvent("event_change_unit"))
                if (weightNew.size <= 0) {
                    tv_edit.visibility = View.VISIBLE
                }
            }
        }
        weightAdapter.marker = object : WeightAllAdapter.WeightAdapterMarker {}
        rv_remind.adapter = weightAdapter
        //item点击事件
        weightAdapter.setOnItemClickListener { _, _, _ ->
        }
        // Initial load: all records, newest date first; the empty block adds no filter.
        var weightBeans = WeightBean().querySorted("date", Sort.DESCENDING) {}
        AppLogger.log("输出reminds￥" + weightBeans)
        weightAdapter.setNewData(weightBeans)
        if (unitType == 0) {
            tv_unit.setText(OSportApplciation.getContext().resources.getString(R.string.kg))
        } else if (unitType == 1) {
            tv_unit.setText(OSportApplciation.getContext().resources.getString(R.string.lb))
        } else {
            // This label is a literal string, not a resource, so it is not translated like kg and
            // lb.
            tv_unit.setText("st")
        }
    }

    override fun onClick(v: View) {
    }

    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerEventBus in initView, so the subscription ends with the activity.
        unregisterEventBus(this)
    }

    /**
     * 监听事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onGetEvent(event: MessageEvent) {
        // Alarm updates return early; every other event type also falls through with no action.
        if (event!!.type.equals("UPDATE_TYPE_ALARM")) {
            return
        }
    }
}
