package com.dradanor.orunningplus.function.main.settings

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.SettingItem
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.utils.SharedPrefUtils
import com.dradanor.orunningplus.view.CommonDialog
import kotlinx.android.synthetic.main.fragment_settings.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The settings tab, MainActivity's last page: a list of rows (SettingsAdapter), each running a
 * SettingsFragmentActions kind when tapped, with a Google Fit switch (GoogleFitSwitchAction), and a
 * button that deletes all of the app's data after a confirmation.
 *
 * With "customization_ic" the list is the short one whose watch, health, app and legal rows open the
 * grouped screens; otherwise it holds each entry itself. The rows are rebuilt each time the page is
 * shown, so the firmware badge and the Google Fit switch follow what was stored meanwhile.
 */
class SettingsFragment : BaseFragment() {

    private val settingsAdapter = SettingsAdapter(R.layout.item_settings, mutableListOf())

    override fun getLayoutId(): Int = R.layout.fragment_settings

    override fun initView() {
        initToolbar(getString(R.string.settings_title))
        rv_settings.layoutManager = LinearLayoutManager(mActivity)
        rv_settings.adapter = settingsAdapter
        settingsAdapter.setOnItemClickListener { adapter, _, position ->
            (adapter.getItem(position) as? SettingItem)?.onClick?.invoke()
        }
        // Each list style has its own delete button: at the bottom, or in the toolbar.
        val isIc = PreferenceStore.getBoolean("customization_ic", false)
        tv_withdraw.visibility = if (isIc) View.GONE else View.VISIBLE
        tv_withdraw_ic.visibility = if (isIc) View.VISIBLE else View.GONE
        tv_withdraw.setOnClickListener(SettingsClickListener(this))
        tv_withdraw_ic.setOnClickListener(SettingsSecondClickListener(this))
        applyThemeColors()
        registerEventBus(this)
    }

    override fun initInjector() {
    }

    override fun lazyLoadData() {
    }

    override fun viewResume() {
        refreshRows()
    }

    override fun onDestroyView() {
        unRegisterEventBus(this)
        super.onDestroyView()
    }

    /** A refused or granted Google Fit sign-in changes the stored switch state: the row shows it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        when (event.type) {
            "GOOGLEFIT_AUTHORIZE_FAILED", "GOOGLEFIT_AUTHORIZE_SUCCESS" -> if (view != null) refreshRows()
        }
    }

    private fun refreshRows() {
        val data = settingsAdapter.getData()
        data.clear()
        data.addAll(rows())
        settingsAdapter.notifyDataSetChanged()
    }

    private fun rows(): List<SettingItem> {
        val googleFitOpen = SharedPrefUtils.getBoolean("GOOGLE_FIT_IS_OPEN", false)
        return if (PreferenceStore.getBoolean("customization_ic", false)) {
            listOf(
                row(R.mipmap.my_profile_icon, R.string.settings_profile, 12),
                row(R.mipmap.watch_ss79000, R.string.newTypeSetting_smartWatch, 14),
                row(R.mipmap.today_hr_title1, R.string.newTypeSetting_activityWellness, 3),
                row(R.mipmap.dial_select_icon, R.string.settings_dial, 5),
                row(R.mipmap.notifi_ble_other, R.string.settings_notifi, 11),
                row(R.mipmap.dial_design_element_weather, R.string.settings_weather, 13),
                row(R.mipmap.today_settings, R.string.newTypeSetting_app, 7),
                googleFitRow(googleFitOpen, 2),
                row(R.mipmap.graph_detail, R.string.newTypeSetting_legal, 8),
                row(R.mipmap.pull_hidden, R.string.settings_help, 10)
            )
        } else {
            listOf(
                row(R.mipmap.today_connect, R.string.settings_connect, 4),
                row(R.mipmap.my_profile_icon, R.string.settings_profile, 12),
                row(R.mipmap.watch_ss79000, R.string.newTypeSetting_smartWatch, 14),
                row(R.mipmap.dial_select_icon, R.string.settings_dial, 5),
                row(R.mipmap.notifi_ble_other, R.string.settings_notifi, 11),
                row(R.mipmap.dial_design_element_weather, R.string.settings_weather, 13),
                row(R.mipmap.today_hr_title1, R.string.newTypeSetting_activityWellness, 3),
                row(R.mipmap.settings_women, R.string.settings_womensHealth, 6),
                row(R.mipmap.today_settings, R.string.newTypeSetting_app, 7),
                googleFitRow(googleFitOpen, 0),
                row(R.mipmap.graph_detail, R.string.settings_manual, 0),
                row(R.mipmap.settings_firmware, R.string.settings_firmware, 1),
                row(R.mipmap.reminder_delete, R.string.settings_reset, 2),
                row(R.mipmap.pull_hidden, R.string.settings_help, 10),
                row(R.mipmap.graph_rows_gray, R.string.newTypeSetting_legal, 8)
            )
        }
    }

    private fun row(icon: Int, text: Int, kind: Int) =
        SettingItem(icon, getString(text), onClick = SettingsFragmentActions(kind, this))

    private fun googleFitRow(isOpen: Boolean, kind: Int) =
        SettingItem(R.mipmap.sport_running, getString(R.string.settings_googlefit), true, isOpen, GoogleFitSwitchAction(kind, this))

    private fun applyThemeColors() {
        if (getnavImageColor1() != "") {
            toolbar.setBackgroundColor(ColorUtils.parseColor(getNavBackColor1()))
            toolbar_title.setTextColor(ColorUtils.parseColor(getnavTextColor1()))
            tv_withdraw_ic.setTextColor(ColorUtils.parseColor(getnavTextColor1()))
        }
        val colors = getBackGroundColorLists()
        if (colors != null && colors.size == 2) {
            ll_settings_bgk.background = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(ColorUtils.parseColor(colors[0]), ColorUtils.parseColor(colors[1]))
            )
        } else if (!colors.isNullOrEmpty()) {
            ll_settings_bgk.setBackgroundColor(ColorUtils.parseColor(colors[0]))
        }
    }

    /** A dialog with [title] and [message] and the OK and cancel buttons; the caller sets its listener and shows it. */
    fun getDialog(context: Context, title: String, message: String): CommonDialog =
        CommonDialog(context).setTitle(title).setMessage(message)

    /** Asks before deleting all data; [onConfirm] runs when the user presses OK. */
    fun showWithdrawConfirm(onConfirm: () -> Unit) {
        val dialog = getDialog(mActivity, getString(R.string.settings_withdraw), getString(R.string.withdraw_dialog_message))
        setDiologColor(dialog)
        dialog.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
            override fun onOkClick() {
                dialog.dismiss()
                onConfirm()
            }

            override fun onCancelClick() {
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Deletes everything the app keeps on the phone (database, settings, files) through the system,
     * which then closes the app; the next start is a first run.
     */
    fun clearAllData() {
        (mActivity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).clearApplicationUserData()
    }
}
