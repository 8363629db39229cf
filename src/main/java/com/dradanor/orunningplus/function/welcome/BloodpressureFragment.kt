/*
 * Collects a blood pressure reading on a welcome step with two wheels, each offering values from
 * 20 to 300 in steps of 10. Each wheel's listener copies the chosen string into the fragment's
 * systolic or diastolic field. Both fields start at values the wheels are positioned to, so an
 * unscrolled screen saves them unchanged. Pressing next joins the two fields with a slash, stores
 * the result as the user's blood pressure through UserManager and moves to the next welcome step.
 */
package com.dradanor.orunningplus.function.welcome

import android.view.View
import android.widget.ImageView

import com.dradanor.orunningplus.manager.UserManager

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.UserInfo
import com.dradanor.orunningplus.view.PickerView.adapter.ArrayWheelAdapter
import com.dradanor.orunningplus.view.WheelView.listener.OnItemSelectedListener
import com.dradanor.orunningplus.view.WheelView.view.WheelView
import com.dradanor.orunningplus.view.them.ThemeTextView

class BloodpressureFragment : BaseFragment() {
    private var userInfo: UserInfo = UserManager.getInstance().getUserInfo()
    /**
     * Held as strings exactly as the wheels show them, so saving needs no formatting.
     */
    var systolic = "80"
    var diastolic = "120"


    override fun getLayoutId(): Int {
        return R.layout.fragment_bloodpressure
    }

    override fun initInjector() {
    }

    override fun initView() {
        view!!.findViewById<View>(R.id.iv_previous).setOnClickListener { showWelecomPrevious() }
        view!!.findViewById<View>(R.id.iv_next).setOnClickListener {
            // Read again so that the save builds on the manager's current user info instead of the
            // copy taken when the fragment was created.
            userInfo = UserManager.getInstance().getUserInfo()
            // With the defaults this stores "80/120": the first wheel's value, a slash, then the
            // second wheel's value.
            userInfo.bloodPressure = "$systolic/$diastolic"
            UserManager.getInstance().saveUserInfo(userInfo, false)
            showWelecomNext()
        }
        view!!.findViewById<ImageView>(R.id.iv_progress).setImageResource(R.mipmap.progress_1_select)
        view!!.findViewById<ThemeTextView>(R.id.tv_welcome_goals).setTextColor(getBGGrayColor())
        view!!.findViewById<ThemeTextView>(R.id.tv_welcome_personal).setTextColor(textColor)
        view!!.findViewById<ThemeTextView>(R.id.tv_welcome_device).setTextColor(getBGGrayColor())

        //选项
        val systolicList = ArrayList<String>()
        val diastolicList = ArrayList<String>()

        // i from 2 to 30 gives 29 entries, "20" at index 0 up to "300" at index 28; index n holds
        // (n + 2) * 10.
        for (i in 2..30) {
            systolicList.add("${i * 10}")
        }

        for (i in 2..30) {
            diastolicList.add("${i * 10}")
        }

        view!!.findViewById<WheelView>(R.id.wv_one).setTextXOffset(10)
        view!!.findViewById<WheelView>(R.id.wv_one).setLineSpacingMultiplier(2.0f)
        view!!.findViewById<WheelView>(R.id.wv_one).setDividerType(WheelView.DividerType.FILL)
        view!!.findViewById<WheelView>(R.id.wv_one).setTextColorCenter(iconColor)
        // Index 6 is (6 + 2) * 10 = 80, matching the systolic default.
        view!!.findViewById<WheelView>(R.id.wv_one).setCurrentItem(6)
        view!!.findViewById<WheelView>(R.id.wv_one).adapter = ArrayWheelAdapter(systolicList)
        view!!.findViewById<WheelView>(R.id.wv_one).setOnItemSelectedListener(
            SystolicWheelListener(
                this,
                systolicList
            )
        )

        view!!.findViewById<WheelView>(R.id.wv_two).setTextXOffset(10)
        view!!.findViewById<WheelView>(R.id.wv_two).setLineSpacingMultiplier(2.0f)
        view!!.findViewById<WheelView>(R.id.wv_two).setDividerType(WheelView.DividerType.FILL)
        view!!.findViewById<WheelView>(R.id.wv_two).setTextColorCenter(iconColor)
        // Index 10 is (10 + 2) * 10 = 120, matching the diastolic default.
        view!!.findViewById<WheelView>(R.id.wv_two).setCurrentItem(10)
        view!!.findViewById<WheelView>(R.id.wv_two).setLabel("mmHg")
        view!!.findViewById<WheelView>(R.id.wv_two).adapter = ArrayWheelAdapter(diastolicList)
        view!!.findViewById<WheelView>(R.id.wv_two).setOnItemSelectedListener(
            DiastolicWheelListener(
                this,
                diastolicList
            )
        )

    }

    override fun viewResume() {
    }

    override fun lazyLoadData() {
    }


    class SystolicWheelListener(
        systolicFragment: BloodpressureFragment,
        var systolicList: ArrayList<String>
    ) :
        OnItemSelectedListener {

        var mHBloodpressureFragment: BloodpressureFragment = systolicFragment

        /**
         * Reads from the same list the wheel's adapter shows, so the field holds the value the
         * user sees.
         */
        override fun onItemSelected(index: Int) {
            mHBloodpressureFragment.systolic = systolicList[index]
        }
    }

    class DiastolicWheelListener(
        diastolicFragment: BloodpressureFragment,
        var diastolicList: ArrayList<String>
    ) :
        OnItemSelectedListener {

        var mBloodpressureFragment: BloodpressureFragment = diastolicFragment

        /**
         * For example, index 0 sets diastolic to "20" and index 28 sets it to "300".
         */
        override fun onItemSelected(index: Int) {
            mBloodpressureFragment.diastolic = diastolicList[index]
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
