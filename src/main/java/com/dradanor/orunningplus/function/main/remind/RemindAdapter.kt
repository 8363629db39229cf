/*
 * Binds each reminder row of a list. It colours the row's texts and background from the saved
 * theme, shows the on/off switch icon, and shows or hides the delete icon according to editMode.
 * It also fills in the start time, the type icon and the repeat days. convert runs for every bound
 * row and looks up the theme colours again each time, storing them in dataColor. Clicks on the
 * switch and on the delete icon go to RemindSwitchClickListener and RemindDeleteClickListener,
 * each given this adapter, the holder and the row's bean.
 */
package com.dradanor.orunningplus.function.main.remind

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.core.base.feature.home.remind.RemindDeleteClickListener
import app.core.base.feature.home.remind.RemindSwitchClickListener
import com.dradanor.orunningplus.manager.ThemeColorProvider
import com.dradanor.orunningplus.utils.PreferenceStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.DataColorBean
import com.dradanor.orunningplus.bean.RemindBean
import com.dradanor.orunningplus.view.them.ThemeTextView
import kotlin.jvm.internal.Ref

class RemindAdapter(layoutResId: Int, data: List<RemindBean?>) :
    BaseQuickAdapter<RemindBean?, BaseViewHolder?>(layoutResId, data) {
    /**
     * When true, each row bound afterwards shows its delete icon; rows already on screen only
     * change once they are bound again.
     */
    var editMode = false
    var remindListener: OnRemindListener? = null
    var switchListener: OnRemindSwitchListener? = null
    /**
     * Overwritten on every convert call, so it always holds the colours from the most recent theme
     * lookup.
     */
    var dataColor: DataColorBean? = null
    /**
     * A null remind leaves the row untouched. A null holder skips the view work guarded by
     * null-safe calls or checks, but the switch view is dereferenced with !! and must be present.
     */
    override fun convert(holder: BaseViewHolder?, remind: RemindBean?) {
        remind?.let {
            val deleteIcon = holder?.getView<ImageView>(R.id.img_list_reminder_dele)
            val remindBox = holder?.getView<RelativeLayout>(R.id.rl_alarm_clock)
            val conentTxt = holder?.getView<ThemeTextView>(R.id.tv_list_reminder_time)
            val repeatTxt = holder?.getView<ThemeTextView>(R.id.tv_list_reminder_repeat)
            // Theme index read from preferences under "THEME", falling back to 2 when no value is
            // stored.
            val theme: Int = PreferenceStore.getInt("THEME", 2)
            dataColor = ThemeColorProvider.getThemeColor(theme)
            // Without a theme text colour, none of the colours below are applied, including the
            // background.
            if (dataColor?.globalTextColor != null) {
                // An empty colour string gives white; any other value must be a string that
                // parseColor accepts, such as "#FFFFFF".
                conentTxt?.setTextColor(
                    if (dataColor?.globalTextColor == "" && TextUtils.isEmpty(
                            dataColor?.globalTextColor
                        )
                    ) Color.WHITE else Color.parseColor(dataColor?.globalTextColor)
                )
                repeatTxt?.setTextColor(
                    if (dataColor?.grayTextColor == "" || TextUtils.isEmpty(
                            dataColor?.grayTextColor
                        )
                    ) Color.WHITE else Color.parseColor(dataColor?.grayTextColor)
                )
                // Exactly two background colours make a left-to-right gradient. One colour, or
                // more than two, applies only the first as a flat colour. A null or empty list
                // leaves the background as it was.
                if (dataColor?.backGroundColorLists != null && dataColor?.backGroundColorLists?.size == 2) {
                    val colors: IntArray = intArrayOf(
                        if (dataColor?.backGroundColorLists!![0] == "" && TextUtils.isEmpty(
                                dataColor?.backGroundColorLists!![0]
                            )
                        ) Color.WHITE else Color.parseColor(dataColor?.backGroundColorLists!![0]),
                        if (dataColor?.backGroundColorLists!![1] == "" && TextUtils.isEmpty(
                                dataColor?.backGroundColorLists!![1]
                            )
                        ) Color.WHITE else Color.parseColor(dataColor?.backGroundColorLists!![1])
                    )
                    //创建GradientDrawable
                    val gd = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                    remindBox?.background = gd
                } else if (!dataColor?.backGroundColorLists.isNullOrEmpty()) {
                    remindBox?.setBackgroundColor(if (dataColor?.backGroundColorLists!![0] == "" && TextUtils.isEmpty(dataColor?.backGroundColorLists!![0])) Color.WHITE else Color.parseColor(dataColor?.backGroundColorLists!![0]))
                }
            }
            val switch = holder?.getView<ImageView>(R.id.img_item_reminder_switch)
            // A mutable holder is passed, so the click listener gets a reference to this row's
            // checked state rather than a copy of the Boolean.
            val isCheck = Ref.BooleanRef()
            if (it.open) {
                isCheck.element = true
                switch!!.setImageResource(R.mipmap.reminder_switch_selected)
            } else {
                isCheck.element = false
                switch!!.setImageResource(R.mipmap.reminder_switch_default)
            }
            switch.setOnClickListener(
                RemindSwitchClickListener(
                    isCheck,
                    switch,
                    this,
                    holder,
                    it,
                )
            )
            // Both branches set the visibility because a recycled view may still carry the other
            // state from a previous row.
            if (editMode) {
                deleteIcon?.visibility = View.VISIBLE
            } else {
                deleteIcon?.visibility = View.GONE
            }
            // The listener is attached even when the icon is hidden, since a GONE view receives no
            // clicks.
            deleteIcon?.setOnClickListener(
                RemindDeleteClickListener(
                    this,
                    holder,
                    it,
                )
            )
            if (holder != null) {
                // Zero-padded to two digits, so hour 7 and minute 5 show as "07:05".
                val hour = String.format("%02d", it.startHour)
                val minute = String.format("%02d", it.startMinute)
                holder.setText(R.id.tv_list_reminder_time, "$hour:$minute")
            }
            // Types 1 to 6 each pick a fixed icon. Any other value sets none, so a recycled view
            // keeps the icon of its previous row.
            when(it.type) {
                4 -> {
                    if (holder != null) {
                        holder.setImageResource(R.id.img_list_reminder_type, R.mipmap.type_eat_select)
                    }
                }
                2 -> {
                    if (holder != null) {
                        holder.setImageResource(R.id.img_list_reminder_type, R.mipmap.type_meeting_select)
                    }
                }
                6 -> {
                    if (holder != null) {
                        holder.setImageResource(R.id.img_list_reminder_type, R.mipmap.type_sleep_select)
                    }
                }
                3 -> {
                    if (holder != null) {
                        holder.setImageResource(R.id.img_list_reminder_type, R.mipmap.type_sport_select)
                    }
                }
                1 -> {
                    if (holder != null) {
                        holder.setImageResource(R.id.img_list_reminder_type, R.mipmap.type_wakeup_select)
                    }
                }
                5 -> {
                    if (holder != null) {
                        holder.setImageResource(R.id.img_list_reminder_type, R.mipmap.type_medcine_select)
                    }
                }
            }

            val repeat: String? = it.repeat
            // Each character stands for one weekday. A null string, or one with no '1' in it,
            // shows the row as a one-time reminder.
            if (repeat == null || repeat.indexOf("1", 0) == -1) {
                //一次性提醒
                if (holder != null) {
                    holder.setText(
                        R.id.tv_list_reminder_repeat,
                        OSportApplciation.context.resources.getString(R.string.reminders_once)
                    )
                }
            } else {
                val builder = StringBuilder()
                // Index 0 is Sunday and index 6 is Saturday, so repeat needs at least seven
                // characters here or substring throws. For example, "0100010" yields the Monday
                // and Friday labels, each followed by a space.
                if (repeat!!.substring(0, 1) == "1") {
                    builder.append(OSportApplciation.context.resources.getString(R.string.reminders_repeat_sun) + " ")
                }
                if (repeat.substring(1, 2) == "1") {
                    builder.append(OSportApplciation.context.resources.getString(R.string.reminders_repeat_mon) + " ")
                }
                if (repeat.substring(2, 3) == "1") {
                    builder.append(OSportApplciation.context.resources.getString(R.string.reminders_repeat_tue) + " ")
                }
                if (repeat.substring(3, 4) == "1") {
                    builder.append(OSportApplciation.context.resources.getString(R.string.reminders_repeat_wed) + " ")
                }
                if (repeat.substring(4, 5) == "1") {
                    builder.append(OSportApplciation.context.resources.getString(R.string.reminders_repeat_thu) + " ")
                }
                if (repeat.substring(5, 6) == "1") {
                    builder.append(OSportApplciation.context.resources.getString(R.string.reminders_repeat_fri) + " ")
                }
                if (repeat.substring(6, 7) == "1") {
                    builder.append(OSportApplciation.context.resources.getString(R.string.reminders_repeat_sat) + " ")
                }
                if (holder != null) {
                    holder.setText(R.id.tv_list_reminder_repeat, builder.toString())
                }
            }
        }
    }

    /**
     * Contract for callers notified of a switch toggle, receiving the new checked state and the
     * affected reminder.
     */
    interface OnRemindSwitchListener {
        fun onSwitchChanged(isCheck: Boolean, remindBean: RemindBean)
    }

    /**
     * Contract for callers notified about a single reminder.
     */
    interface OnRemindListener {
        fun onRemind(remindBean: RemindBean)
    }
}
