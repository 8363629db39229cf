/*
 * Shows the reminders stored for the connected watch and lets the user add, edit, delete and
 * switch them on or off. A presenter pushes lists in through showReminds, which shares them with
 * the adapter. Adapter callbacks change that list, save or delete the entry in Realm, then send
 * the change to the device through the command sender. The presenter is created lazily behind the
 * same guard in several callbacks, so whichever runs first creates it. An "UPDATE_TYPE_ALARM"
 * event or resuming while connected asks the presenter to reload.
 */
package com.dradanor.orunningplus.function.main.remind

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.dradanor.orunningplus.manager.DeviceManager
import app.sport.shared.device.RemindDeleteFilter
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.event.MessageEvent
import app.sport.shared.feature.main.contract.remind.RemindPresenter
import app.sport.shared.feature.main.contract.remind.RemindView
import app.sport.shared.feature.main.presenter.remind.RemindPresenterImpl
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorParser
import com.dradanor.orunningplus.utils.PreferenceStore

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.RemindBean
import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.save

import kotlinx.android.synthetic.main.fragment_remind.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RemindFragment : BaseFragment(), RemindView {

    /**
     * Copies the incoming list into a fresh mutable list. An empty list shows the placeholder and
     * hides both the list and the edit button.
     */
    override fun showReminds(reminds: List<RemindBean>) {
        reminders = reminds.toMutableList()
        if (reminds.isEmpty()) {
            remind_null.visibility = View.VISIBLE
            rv_remind.visibility = View.GONE
            tv_edit.visibility = View.GONE
        } else {
            remind_null.visibility = View.GONE
            rv_remind.visibility = View.VISIBLE
            tv_edit.visibility = View.VISIBLE
        }
        // The presenter can deliver data before initView has built the adapter, so the adapter is
        // only updated once it exists; otherwise the new list is picked up when the adapter is
        // created in initView.
        if (::remindAdapter.isInitialized) {
            remindAdapter.setNewData(reminders)
        }
    }

    lateinit var remindAdapter: RemindAdapter

    /**
     * Toggled by tv_edit; while true, tapping a row opens the editor instead of doing nothing.
     */
    var editing = false
    var reminders: MutableList<RemindBean> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.fragment_remind
    }

    /**
     * Creates and attaches the presenter only once; lazyLoadData, onGetEvent and viewResume repeat
     * the same guard, so a presenter made here is reused.
     */
    override fun initInjector() {
        if (!::mPresenter.isInitialized) {
            mPresenter = RemindPresenterImpl()
            mPresenter.attachView(this)
        }
    }

    lateinit var mPresenter: RemindPresenter
    val isCustomTheme = AppConfig.CONFIG.isCustom

    override fun initView() {
        registerEventBus(this)
        if ("" != getnavImageColor1()) {

        }
        // A navigation background colour is applied unless a custom theme named "white" is active.
        if ("" != navBackColor1) {
            if (themeColor?.themeName != "white" || !isCustomTheme) {
                rl_reminders.setBackgroundColor(
                    if ("" == navBackColor1 && TextUtils.isEmpty(navBackColor1)) com.just.agentweb.R.color.white else Color.parseColor(
                        navBackColor1
                    )
                )
            }
        }

        val pkgName = ColorParser.appPackage(OSportApplciation.context)
        if ("" != getglobalTextColor1()) {

            // Without a custom theme the title and edit button take the global text colour; the
            // gojiactive package always does, even with a custom theme.
            if ((!isCustomTheme) || pkgName == "com.dradanor.gojiactive") {
                toolbar_title.setTextColor(ColorParser.parseColor(getglobalTextColor1()))
                tv_edit.setTextColor(ColorParser.parseColor(getglobalTextColor1()))
            }
            // Runs after the block above, so for silvercrestwatch the edit button ends up in the
            // primary colour.
            if (pkgName == "com.dradanor.silvercrestwatch") tv_edit.setTextColor(
                OSportApplciation.context.resources.getColor(R.color.colorPrimary)
            )
            //顶层bar和列表字体的颜色
            tv_reminders_str1.setTextColor(ColorParser.parseColor(getglobalTextColor1()))
            tv_reminders_str2.setTextColor(ColorParser.parseColor(getglobalTextColor1()))
            tv_reminders_str3.setTextColor(ColorParser.parseColor(getglobalTextColor1()))

            // Exactly two colours give a left-to-right gradient on sv_bgk; any other count uses
            // the first entry as a solid colour on sv_bgk and on the placeholder.
            if (backGroundColorLists != null && backGroundColorLists!!.size == 2) {
                val gd = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        ColorParser.parseColor(backGroundColorLists?.get(0)),
                        ColorParser.parseColor(backGroundColorLists?.get(1))
                    )
                )
                sv_bgk.background = gd
            } else {
                sv_bgk.setBackgroundColor(ColorParser.parseColor(backGroundColorLists?.get(0)))
                remind_null.setBackgroundColor(ColorParser.parseColor(backGroundColorLists?.get(0)))
            }

            if (themeColor?.navImageColor != null) {
                if (themeColor?.themeName != "white") {
                    iv_back_firm.setColorFilter(ColorParser.parseColor(themeColor?.navImageColor))
                }
            }

        }


        cd_add_remind.text = "+ ${getString(R.string.reminders_add)}"
        // Flips between edit and save labels, then redraws every row so the adapter can show or
        // hide its edit-mode controls.
        tv_edit.setOnClickListener {
            if (!editing) {
                editing = true
                tv_edit.text = getString(R.string.reminders_save)
            } else {
                editing = false
                tv_edit.text = getString(R.string.reminders_edit)
            }
            remindAdapter.editMode = editing
            remindAdapter.notifyDataSetChanged()
        }


        // Built over the current reminders list. The edit listener above refers to remindAdapter,
        // but it only runs on a click, after this line has run.
        remindAdapter = RemindAdapter(R.layout.item_reminder, reminders)
        remindAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        rv_remind.layoutManager = LinearLayoutManager(mActivity)

        remindAdapter.remindListener = object : RemindAdapter.OnRemindListener {
            override fun onRemind(item: RemindBean) {
                // The row leaves the list and screen first. The entry is then removed from Realm
                // by RemindDeleteFilter and, if a command sender exists, from the device.
                reminders.remove(item)
                remindAdapter.notifyDataSetChanged()

                val manager = DeviceManager.getInstance()
                RemindBean().delete(RemindDeleteFilter(item))
                manager.commandSender?.deleteReminder(item)

                // When the last row is deleted, the edit button is hidden and the placeholder is
                // shown.
                if (reminders.size <= 0) {
                    tv_edit.visibility = View.GONE
                    remind_null.visibility = View.VISIBLE
                }
            }
        }
        remindAdapter.switchListener = object :
            RemindAdapter.OnRemindSwitchListener {
            override fun onSwitchChanged(open: Boolean, item: RemindBean) {
                // Finds the row by list equality; if the item is not in the list, nothing is saved
                // or sent.
                val index = reminders.indexOf(item)
                if (index != -1) {
                    reminders[index].open = open
                    val reminder = reminders[index]

                    AppLogger.log("remindAdapter -- OnOpenRemind  ")
                    // Only this reminder is saved and sent to the device, not the whole list.
                    reminder.save()

                    val manager = DeviceManager.getInstance()
                    manager.commandSender?.sendReminders(listOf(reminder))
                }
            }
        }
        rv_remind.adapter = remindAdapter
        // Outside edit mode a tap does nothing; in edit mode the tapped bean goes to
        // AddRemindActivity under the "remind" key.
        remindAdapter.setOnItemClickListener { adapter, _, position ->
            if (editing) {
                val intent = Intent(activity, AddRemindActivity::class.java)
                intent.putExtra("remind", adapter.data[position] as RemindBean)
                startActivity(intent)
            }
        }
        cd_add_remind.setOnClickListener {

            //校验闹钟设置的限制
            when (UserManager.getInstance().getDeviceInfo().deviceType) {
                "DEVICE_UET",
                "DEVICE_ZH",
                "DEVICE_CRP" -> {
                    checkAndAddRemind(this, remindAdapter.data.size, 3)
                    return@setOnClickListener
                }
                else -> checkAndAddRemind(this, remindAdapter.data.size, 5)
            }
        }

        // The back icon finishes the host activity; it is hidden unless the "customization_ic"
        // preference is true.
        iv_back_firm.setOnClickListener {
            activity?.finish()
        }

        if (PreferenceStore.getBoolean("customization_ic", false)) {
            iv_back_firm.visibility = View.VISIBLE
        }
    }

    override fun lazyLoadData() {
        if (!::mPresenter.isInitialized) {
            mPresenter = RemindPresenterImpl()
            mPresenter.attachView(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Undoes the event bus registration made in initView and detaches the presenter if one was
     * created.
     */
    override fun onDetach() {
        super.onDetach()
        unRegisterEventBus(this)
        if (::mPresenter.isInitialized) {
            mPresenter.detachView()
        }
    }

    companion object {
        /**
         * Opens AddRemindActivity only when size is below number and the device is connected. A
         * disconnected device gives a not-connected toast. At or over the limit, every "6" in the
         * hint text becomes the limit; for example size 3 with number 3 shows the hint with "3".
         */
        fun checkAndAddRemind(cxt: RemindFragment, size: Int, number: Int) {
            AppLogger.log("size $size   number  $number")
            if (size < number) {
                if (DeviceManager.getInstance().isConnected()) {
                    cxt.startActivity(Intent(cxt.activity, AddRemindActivity::class.java))
                } else {
                    cxt.showToast(cxt.getString(R.string.device_state_not_conn))
                }
            }else{
                var hint = cxt.getString(R.string.reminders_hint1)
                hint = hint.replace("6","$number")
                cxt.showToast(hint)
            }
        }

    }


    /**
     * Delivered on the main thread, so the presenter can update views directly; it reloads only
     * for alarm updates and creates the presenter first if needed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        if (event.type == "UPDATE_TYPE_ALARM") {
            if (!::mPresenter.isInitialized) {
                mPresenter = RemindPresenterImpl()
                mPresenter.attachView(this)
            }
            mPresenter.refresh()
        }
    }


    /**
     * Makes sure a presenter exists, then reloads only while the device is connected; otherwise it
     * just logs both conditions.
     */
    override fun viewResume() {
        AppLogger.log("viewResume  ")
        if (!::mPresenter.isInitialized) {
            lazyLoadData()
        }

        if (::mPresenter.isInitialized && DeviceManager.getInstance().isConnected()) {
            mPresenter.refresh()
        }else{
            AppLogger.log("设备未连接或未初始化  ${::mPresenter.isInitialized}   BleDeviceManager.instance.isConnected()  ${DeviceManager.getInstance().isConnected()}")
        }
    }
}
