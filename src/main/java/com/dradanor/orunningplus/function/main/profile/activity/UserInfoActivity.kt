/*
 * Loads the stored profile into the form in initData, keeps the gender and birthday choices in
 * fields as they change, and on Save checks each number field in turn before writing all values
 * back. The form's text is the only state for the name and the measures. Gender and birthday live
 * in fields because they are set by taps and by the date dialog. Nothing is stored until every
 * check passes, and a successful save closes the screen.
 */
package com.dradanor.orunningplus.function.main.profile.activity

import android.app.DatePickerDialog
import android.view.View
import android.widget.EditText
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.UserInfo
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.DateUtil
import kotlinx.android.synthetic.main.activity_user_info.*
import java.util.Calendar

/**
 * The user's profile (UserManager.getUserInfo()): name, gender, birthday, height, weight and the
 * walking and running strides, in cm and kg. Save checks the values against the ranges the welcome
 * pages offer and stores them with UserManager.saveUserInfo.
 */
class UserInfoActivity : BaseActivity() {

    /**
     * Set in initData and fetched again in save before the new values are written.
     */
    private lateinit var userInfo: UserInfo
    /** 1 male, 0 female, as the welcome gender page stores it. */
    private var gender = 0
    /**
     * Null while no birthday is known, and saved as null then.
     */
    private var birthday: Calendar? = null

    override fun getLayoutId(): Int = R.layout.activity_user_info

    override fun initView() {
        initToolbar(getString(R.string.settings_profile), true)
        // All four clicks come back to onClick, which dispatches on the view id.
        iv_mail.setOnClickListener(this)
        iv_female.setOnClickListener(this)
        tv_birthday.setOnClickListener(this)
        bt_save.setOnClickListener(this)
    }

    override fun initData() {
        userInfo = UserManager.getInstance().getUserInfo()
        et_user_name.setText(userInfo.name ?: "")
        showGender(userInfo.gender)
        // Copies the stored date into a Calendar so the picker can read its year, month and day.
        // With no stored date the text stays empty.
        birthday = userInfo.birthday?.let { date -> Calendar.getInstance().apply { time = date } }
        showBirthday()
        // Whole values drop the .0, so an untouched field parses back to the same number on save.
        et_height.setText(number(userInfo.height))
        et_weight.setText(number(userInfo.weight))
        et_walk_stride.setText(number(userInfo.walkingStride))
        et_run_stride.setText(number(userInfo.runningStride))
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_mail -> showGender(1)
            R.id.iv_female -> showGender(0)
            R.id.tv_birthday -> pickBirthday()
            R.id.bt_save -> save()
        }
    }

    private fun showGender(value: Int) {
        gender = value
        iv_mail.setImageResource(if (value == 1) R.mipmap.welcome_male_selected else R.mipmap.welcome_male_unselected)
        iv_female.setImageResource(if (value == 1) R.mipmap.female_unselected else R.mipmap.welcome_female_selected)
    }

    private fun showBirthday() {
        tv_birthday.text = birthday?.let { DateUtil.formatDate(it) } ?: ""
    }

    /** The welcome birthday page starts at 1996-01-01 and offers the years 1930 to 2018. */
    private fun pickBirthday() {
        val shown = birthday ?: Calendar.getInstance().apply { set(1996, Calendar.JANUARY, 1) }
        val dialog = DatePickerDialog(this, { _, year, month, day ->
            birthday = Calendar.getInstance().apply {
                // clear() drops the current time of day that getInstance carries, so the birthday
                // is stored at 00:00 of the picked day.
                clear()
                set(year, month, day)
            }
            showBirthday()
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH))
        // Both bounds are midnight of their day in the default time zone, and the picker keeps the
        // choice between them.
        dialog.datePicker.minDate = Calendar.getInstance().apply { clear(); set(1930, Calendar.JANUARY, 1) }.timeInMillis
        dialog.datePicker.maxDate = Calendar.getInstance().apply { clear(); set(2018, Calendar.DECEMBER, 31) }.timeInMillis
        dialog.show()
    }

    private fun save() {
        val name = et_user_name.text.toString()
        // An empty name passes, because only the length is checked.
        if (name.length > 20) {
            showToast(R.string.user_info_chage_message)
            return
        }
        // The ranges of the welcome pages' wheels.
        val height = valueIn(et_height, R.string.welcome_height_title, 120, 220) ?: return
        // Each check shows a toast on failure and returns null, so ?: return stops at the first
        // bad field: one toast appears and nothing is stored.
        val weight = valueIn(et_weight, R.string.welcome_weight_title, 15, 200) ?: return
        val walkingStride = valueIn(et_walk_stride, R.string.welcome_stride_title, 30, 150) ?: return
        val runningStride = valueIn(et_run_stride, R.string.running_stride, 30, 150) ?: return
        userInfo = UserManager.getInstance().getUserInfo()
        userInfo.name = name
        userInfo.gender = gender
        userInfo.birthday = birthday?.time
        userInfo.height = height
        userInfo.weight = weight
        userInfo.walkingStride = walkingStride
        userInfo.runningStride = runningStride
        UserManager.getInstance().saveUserInfo(userInfo)
        showToast(R.string.profile_saved)
        finish()
    }

    /** The number in [field] when it lies in [min]..[max] (the .9 above max included); else a toast and null. */
    private fun valueIn(field: EditText, label: Int, min: Int, max: Int): Float? {
        val value = field.text.toString().trim().toFloatOrNull()
        // With max 220, 220.9 passes and 221 fails. With min 120, 119.9 fails.
        if (value == null || value < min || value >= max + 1) {
            showToast(getString(R.string.profile_out_of_range, getString(label), min, max))
            return null
        }
        return value
    }

    /** 175.0 as "175", 175.5 as "175.5". */
    private fun number(value: Float): String =
        if (value == value.toInt().toFloat()) value.toInt().toString() else value.toString()
}
