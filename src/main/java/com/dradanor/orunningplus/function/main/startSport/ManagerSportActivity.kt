/*
 * Lets the user choose which sport modes are enabled, using two four-column grids backed by
 * ManagerAdapter: one grid of enabled codes and one of optional codes stored negated. initData
 * reads the enabled list from the SPORT_MODEL preference and offers as optional each candidate in
 * defaultModels that is not already enabled. SportItemClickListener moves a tapped code to the
 * other list, flipping its sign. Saving writes the enabled list back to the preference, hands it
 * to the caller and finishes.
 */
package com.dradanor.orunningplus.function.main.startSport

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.PreferenceStore

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity

import kotlinx.android.synthetic.main.activity_manager_sport.*

class ManagerSportActivity : BaseActivity() {

    // Holds the enabled sport codes in display order and is passed as the data of selectedAdapter.
    private var sportModels = mutableListOf<Int>()
    private var optionModels = mutableListOf<Int>()
    private var selectedAdapter: ManagerAdapter? = null
    private var optionAdapter: ManagerAdapter? = null
    // Holds the candidate codes; initData strips out the enabled ones, and the rest become the
    // optional list.
    private var defaultModels = mutableListOf(1, 2, 4, 5, 6)

    override fun getLayoutId(): Int {
        return R.layout.activity_manager_sport
    }

    override fun initInfo() {

    }

    override fun initData() {
        // With the default "1:2:6:4", sportModels becomes [1, 2, 6, 4], removing those codes from
        // defaultModels leaves [5], and optionModels becomes [-5]. A token that is not a number
        // makes toInt throw.
        val stringToken = PreferenceStore.getString("SPORT_MODEL", "1:2:6:4")
        sportModels = stringToken.split(":").map { it.toInt() }.toMutableList()
        sportModels.forEach {
            defaultModels.remove(it)
        }
        // optional sports are stored negated
        defaultModels.forEach {
            // Prefixing "-" and parsing negates the code, so 5 becomes -5, which ManagerAdapter
            // draws with the add badge.
            optionModels.add("-$it".toInt())
        }
        selectedAdapter = ManagerAdapter(R.layout.item_manager_sport, sportModels).apply {
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        }
        rv_enable_motion.layoutManager = GridLayoutManager(this, 4)
        rv_enable_motion.adapter = selectedAdapter
        // Mode 0 handles taps on enabled sports and mode 1 handles taps on optional ones. Both
        // listeners receive this activity so they can reach its lists and adapters.
        selectedAdapter?.onItemClickListener =
            SportItemClickListener(
                0,
                this
            )

        optionAdapter = ManagerAdapter(R.layout.item_manager_sport, optionModels).apply {
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        }
        rv_option_motion.layoutManager = GridLayoutManager(this, 4)
        rv_option_motion.adapter = optionAdapter
        optionAdapter?.onItemClickListener =
            SportItemClickListener(
                1,
                this
            )
    }

    override fun initView() {
        iv_back.setOnClickListener {
            finish()
        }
        toolbar_save.setOnClickListener {
            val intent = Intent()
            // Each code is followed by ":" and the last one is cut off, so [1, 2, 6] becomes
            // "1:2:6", the same format that initData splits.
            val sb = StringBuilder()
            sportModels.forEach {
                sb.append("$it:")
            }
            val temp = sb.toString()
            val result = temp.substring(0, temp.length - 1)
            AppLogger.log("保存的运动模式  $result")
            PreferenceStore.putString(
                "SPORT_MODEL",
                result
            )
            // The caller gets the enabled codes in their current order under "result", with
            // RESULT_FIRST_USER as the result code.
            intent.putExtra("result", sportModels.toIntArray())
            setResult(Activity.RESULT_FIRST_USER, intent)
            finish()
        }

        if (themeColor?.globalTextColor != null) {
            val isWhiteTheme =
                AppConfig.instance.isWhiteTheme()
            // The toolbar is recoloured unless the theme is named "white" and the app also reports
            // a white theme.
            if (themeColor?.themeName != "white" || !isWhiteTheme) {
                toolbar.setBackgroundColor(
                    if (themeColor?.navBackColor != "" && !TextUtils.isEmpty(
                            themeColor?.navBackColor
                        )
                    ) Color.parseColor(themeColor?.navBackColor) else Color.WHITE
                )
                toolbar_title.setTextColor(
                    if (themeColor?.globalTextColor != "" || !TextUtils.isEmpty(
                            themeColor?.globalTextColor
                        )
                    ) Color.parseColor(themeColor?.globalTextColor) else Color.WHITE
                )
            }
            tv_manager.setTextColor(ColorUtils.ColorParser.parseColor(themeColor?.globalTextColor))
            tv_manager2.setTextColor(ColorUtils.ColorParser.parseColor(themeColor?.globalTextColor))

            val colorLists =
                backGroundColorLists
            // Two background colours give a left-to-right gradient. Any other count uses the first
            // colour alone, read through getOrNull so an empty list is not indexed out of range.
            if (colorLists?.size == 2) {
                val intArray = IntArray(2)
                intArray[0] = ColorUtils.ColorParser.parseColor(backGroundColorLists?.get(0))
                intArray[1] = ColorUtils.ColorParser.parseColor(backGroundColorLists?.get(1))
                val gradientDrawable =
                    GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArray)
                tv_manager_bgk.background = gradientDrawable
            } else {
                tv_manager_bgk.setBackgroundColor(ColorUtils.ColorParser.parseColor(backGroundColorLists?.getOrNull(0)))
            }

        }
        if (themeColor?.navImageColor != null) {
            if (themeColor?.themeName != "white") {
                iv_back.setColorFilter(
                    if (themeColor?.navImageColor != "" || !TextUtils.isEmpty(
                            themeColor?.navImageColor
                        )
                    ) Color.parseColor(themeColor?.navImageColor) else Color.WHITE
                )
            }
        }
    }

    override fun onClick(v: View) {

    }


    // mode 0: enabled sports list, mode 1: optional sports list
    class SportItemClickListener(private val mode:Int, private val target: Any): BaseQuickAdapter.OnItemClickListener {
        /**
         * In mode 0 a tap is refused with a toast while one or fewer enabled sports remain, so
         * taps cannot empty the enabled list.
         */
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            when(mode){
                0 -> {
                    if(adapter.data.size <= 1){
                        (target as ManagerSportActivity).showToast(target.getString(R.string.last_one_tip))
                        return
                    }
                    if(position >= 0) {
                        val sportCode = adapter.data[position] as Int
                        adapter.remove(position)
                        (target as ManagerSportActivity).sportModels.remove(sportCode)
                        // The removed code is appended negated to the optional list, so 6 becomes
                        // -6, and only the other grid is refreshed here.
                        target.optionModels.add("-$sportCode".toInt())
                        target.optionAdapter?.notifyDataSetChanged()
                    }else {
                        AppLogger.log("position $position")
                    }
                }
                1 -> {
                    val sportCode = adapter.data[position] as Int
                    adapter.remove(position)
                    (target as ManagerSportActivity).optionModels.remove(sportCode)
                    // Math.abs turns the optional code back into its positive form, so -5 becomes
                    // 5, which is appended at the end of the enabled list.
                    target.sportModels.add(Math.abs(sportCode))
                    target.selectedAdapter?.notifyDataSetChanged()
                }
            }
        }

    }

}
