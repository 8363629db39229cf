/*
 * Lets the user choose which of eight home cards, numbered 1 to 8, are shown, and stores the
 * choice as an int bit mask. initData decodes a stored mask into selectedItems. When a device is
 * bound, it also decodes the saved mask into boundItems, and the cards from it that are not
 * already shown become negative entries in unselectedItems. Two lists backed by these collections
 * move a card between them on tap, flipping its sign. The save button in initView encodes
 * selectedItems back into a mask, writes it under a key chosen by functionMode, and restarts into
 * MainActivity, while the rest of initView colours the screen from the theme.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.base.core.helper.AppRestarter
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.FunctionSettings
import com.dradanor.orunningplus.utils.PreferenceStore

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.view.them.ThemeTextView

import kotlin.math.abs

class ManagerSpecificActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_manager_specific


    override fun initInfo() {



    }

    /**
     * Adapter for the shown cards. Its click handler moves taps into unselectedAdapter, so the two
     * adapters are always used as a pair.
     */
    var selectedAdapter: ManagerSpecificAdapter? = null
    var unselectedAdapter: ManagerSpecificAdapter? = null
    /**
     * Positive card numbers currently shown. The save button reads this list, so it must hold the
     * final choice when save is tapped.
     */
    var selectedItems = mutableListOf<Int>()
    // negative values mark items that are not shown and can be added
    var unselectedItems = mutableListOf<Int>()
    /**
     * Cards set in the saved mask, filled only when a device is bound. It is trimmed to those not
     * already shown before being copied, negated, into unselectedItems.
     */
    var boundItems = mutableListOf<Int>()

    /**
     * Read once when the activity is created. 0 selects the default-function path on load and the
     * HOME_FUNCTION_DEFAUL key on save, and any other value selects the other save key.
     */
    var functionMode = PreferenceStore.getInt("oplayer_device_function", 0)
    override fun initData() {
        var isCustomFunction = FunctionSettings.isCustomMode()

        // The source of the mask depends on custom mode, and this choice is replaced whenever
        // functionMode is 0.
        var function = if (!isCustomFunction) FunctionSettings.getSavedFunctions() else FunctionSettings.getCustomFunctions()

        if (functionMode == 0) {

            function = FunctionSettings.getDefaultFunctions()
            if(!isCustomFunction){
                // Before the first save the page's own record of its cards is read, after it the
                // saved set. The default of 1 sets only bit 0, so with nothing stored only item 1
                // starts shown.
                function = PreferenceStore.getInt(if (FunctionSettings.isSpecificOld()) "HOME_FUNCTION_DEFAUL" else "HOME_FUNCTION_DEFAUL_EDIT", 1)
            }

        }

        AppLogger.logger.log("输出function=${FunctionSettings.getSavedFunctions()}")

        //健康管理,0位开始
        var healthItem = function

        // item n is bit n - 1, as the adapter shows and the save stores them
        var hrRunitem = isBitSet(0, healthItem)
         var sleepItem = isBitSet(1, healthItem)
        var tempItem = isBitSet(2, healthItem)
        var spo2Item = isBitSet(3, healthItem)
        var bpItem = isBitSet(4, healthItem)
        var womensHealthItem = isBitSet(5, healthItem)
        var stressItem = isBitSet(6, healthItem)
        var weightItem = isBitSet(7, healthItem)

        // When no device is bound, boundItems stays empty, so unselectedItems is empty and no card
        // can be added.
        var isBind = UserManager.getInstance().getDeviceInfo().isBind

        if (hrRunitem) {
            selectedItems.add(1)
        }

        if (sleepItem) {
            selectedItems.add(2)
        }

        if (tempItem) {
            selectedItems.add(3)
        }

        if (spo2Item) {
            selectedItems.add(4)
        }

        if (bpItem) {
            selectedItems.add(5)
        }

        if (womensHealthItem) {
            selectedItems.add(6)        }

        if (stressItem) {
            selectedItems.add(7)        }

        if (weightItem) {
            selectedItems.add(8)
        }


        // Sorting puts the decoded cards in number order. Cards added later by tapping are
        // appended at the end instead.
        selectedItems = selectedItems.sorted().toMutableList()
        if (isBind) {
            // This shadows the outer function and always reads the saved mask, whatever the custom
            // mode or functionMode.
            var function = FunctionSettings.getSavedFunctions()


            if (functionMode == 0) {

                function = FunctionSettings.getSavedFunctions()

            }

            AppLogger.logger.log("position $function")

            var boundhr = isBitSet(0, function)
            var boundsleepItem = isBitSet(1, function)
            var boundtempItem = isBitSet(2, function)
            var boundspo2Item = isBitSet(3, function)
            var boundbpItem = isBitSet(4, function)
            var boundwomensHealthItem = isBitSet(5, function)
            var boundstressItem = isBitSet(6, function)
            var boundweightItem = isBitSet(7, function)

            if (boundhr) {
                boundItems.add(1)
            }

            if (boundsleepItem) {
                boundItems.add(2)
            }

            if (boundtempItem) {
                boundItems.add(3)
            }

            if (boundspo2Item) {
                boundItems.add(4)
            }

            if (boundbpItem) {
                boundItems.add(5)
            }

            if (boundwomensHealthItem) {
                boundItems.add(6)        }

            if (boundstressItem) {
                boundItems.add(7)        }

            if (boundweightItem) {
                boundItems.add(8)
            }


            boundItems = boundItems.sorted().toMutableList()

        }

        // Example: a shown mask of 5 gives [1, 3], and a saved mask of 15 gives bound [1, 2, 3,
        // 4]. After this removal bound is [2, 4], and the next loop makes unselectedItems [-2,
        // -4].
        selectedItems.forEach {
            boundItems.remove(it)
        }

        boundItems.forEach {
            // Prefixing a minus sign and parsing gives the negated card number, which the adapter
            // draws with the add icon.
            unselectedItems.add("-$it".toInt())

        }

        selectedAdapter = ManagerSpecificAdapter(R.layout.item_manager_specific, selectedItems)
            .apply {
                openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            }

        findViewById<RecyclerView>(R.id.rv_enable_motion).apply {
            layoutManager = GridLayoutManager(this@ManagerSpecificActivity, 1)

            adapter = selectedAdapter
        }
        // A card is removed only while more than one is shown, so at least one card always stays
        // selected. The item is negated into the other list so it reappears there with the add
        // icon.
        selectedAdapter?.setOnItemClickListener { adapter, _, position ->
            if(adapter.data.size>1){
                if (position >= 0) {
                    val item = adapter.data[position] as  Int
                    adapter.remove(position)
                    selectedItems.remove(item)
                    unselectedItems.add("-$item".toInt())
                    unselectedAdapter?.notifyDataSetChanged()
                } else {
                    AppLogger.logger.log("position $position")
                }

            }else{
                showToast(getString(R.string.last_one_tip))
            }




        }

        unselectedAdapter = ManagerSpecificAdapter(R.layout.item_manager_specific, unselectedItems)
            .apply {
                openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            }
        findViewById<RecyclerView>(R.id.rv_option_motion).apply {
            layoutManager = GridLayoutManager(this@ManagerSpecificActivity, 1)

            adapter = unselectedAdapter
        }
        // Negative entries are turned back into positive numbers with abs and appended to the end
        // of selectedItems, so a newly added card shows last.
        unselectedAdapter?.setOnItemClickListener { adapter, _, position ->
            val item =  adapter.data[position] as Int
            adapter.remove(position)
            unselectedItems.remove(item)
            selectedItems.add(abs(item))
            selectedAdapter?.notifyDataSetChanged()
        }


    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<ThemeTextView>(R.id.toolbar_save).setOnClickListener {
            val intent = Intent()

            // Joins the selected cards with colons, for example [1, 3] becomes "1:3".
            var str = ""
            selectedItems.forEach {
                str += "$it:"
            }
            str = str.removeSuffix(":")
            // Substring test on the joined string. It matches card numbers correctly because every
            // number is a single digit from 1 to 8.
            fun isBitSet(i: Int): Boolean {
                return str.contains("$i")
            }


            // Starts from 0 and is built up bit by bit. For "1:3", bits 0 and 2 are set, giving 5.
            var bits = 0

           var hrRunitem = isBitSet(1)
            var sleepItem = isBitSet(2)
            var tempItem = isBitSet(3)
            var spo2Item = isBitSet(4)
            var bpItem = isBitSet(5)
            var womensHealthItem = isBitSet(6)
            var stressItem = isBitSet(7)
            var weightItem = isBitSet(8)

            // Sets or clears one bit in the current bits. Each call's result must be assigned back
            // to bits before the next call.
            fun withBitFlag(flag: Boolean, bit: Int): Int = if (flag) bits or (1 shl bit) else bits and (1 shl bit).inv()

            // item n is stored in bit n - 1
            bits = withBitFlag(hrRunitem, 0)
            bits = withBitFlag(sleepItem, 1)
            bits = withBitFlag(tempItem, 2)
            bits = withBitFlag(spo2Item, 3)
            bits = withBitFlag(bpItem, 4)
            bits = withBitFlag(womensHealthItem, 5)
            bits = withBitFlag(stressItem, 6)
            bits = withBitFlag(weightItem, 7)
            AppLogger.logger.log("保存的运动模式 $bits $hrRunitem$sleepItem$tempItem$spo2Item$bpItem$womensHealthItem")
            // Stores whether women's health is among the shown cards. When it is, the selected
            // mode is also reset to "0".
            PreferenceStore.put("first_womens_health_button_open", womensHealthItem)

            if (womensHealthItem) {
                PreferenceStore.put("first_selected_mode", "0")
            }

            // The save key follows functionMode, so the mask is read back on the next load only
            // when that load uses the same key.
            if (functionMode == 0) {

                PreferenceStore.put("HOME_FUNCTION_DEFAUL", bits)

            } else {
                PreferenceStore.put("google_dirve_syn_every_day", bits)

            }
            PreferenceStore.put("HOME_FIRST_ENTRY", true)

                // The result holds the card numbers in their display order, sent with result code
                // 1.
                intent.putExtra("result", selectedItems.toIntArray())
                setResult(1, intent)


            // Restarts the app and opens MainActivity as a new task, so the home screen rebuilds
            // from the new mask.
            AppRestarter.getInstance().restart()
            startToNewTask(MainActivity::class.java)
        }


        // All theme colouring below runs only when the theme defines a global text colour.
        var globalTextColor = getThemeColor()?.globalTextColor

        if (globalTextColor != null) {
            val isWhiteTheme = AppConfig.getDefaultModel().isWhiteTheme()

            // A white theme under a white default model leaves the toolbar's layout colours
            // unchanged.
            if (getThemeColor()?.themeName == "white" && isWhiteTheme) {

            } else {
                // An empty nav background falls back to white. Otherwise Color.parseColor throws
                // IllegalArgumentException on a string it cannot parse.
                findViewById<RelativeLayout>(R.id.toolbar).setBackgroundColor(
                    if(getThemeColor()?.navBackColor == "" || TextUtils.isEmpty(getThemeColor()?.navBackColor)) Color.WHITE else
                    Color.parseColor(getThemeColor()?.navBackColor))
                findViewById<ThemeTextView>(R.id.toolbar_title).setTextColor(
                    if(getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(getThemeColor()?.globalTextColor)) Color.WHITE else
                        Color.parseColor(getThemeColor()?.globalTextColor))

                findViewById<ThemeTextView>(R.id.toolbar_save).setTextColor(
                    if(getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(getThemeColor()?.globalTextColor)) Color.WHITE else
                        Color.parseColor(getThemeColor()?.globalTextColor))

            }

            findViewById<ThemeTextView>(R.id.tv_manager).setTextColor(
                ColorUtils.parse(
                    getThemeColor()?.globalTextColor
                )
            )
            findViewById<ThemeTextView>(R.id.tv_manager2).setTextColor(
                ColorUtils.parse(
                    getThemeColor()?.globalTextColor
                )
            )

            // Exactly two background colours give a left-to-right gradient. Any other count uses
            // the first entry, or null when the list is empty or missing.
            if (getBackGroundColorLists() != null && getBackGroundColorLists()?.size == 2) {

                val colors = intArrayOf(
                    ColorUtils.parse(
                        getBackGroundColorLists()?.get(0)
                    ),
                    ColorUtils.parse(
                        getBackGroundColorLists()?.get(1)
                    )
                )

                val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)

                findViewById<LinearLayout>(R.id.tv_manager_bgk).background = drawable
            } else {
                findViewById<LinearLayout>(R.id.tv_manager_bgk).setBackgroundColor(
                    ColorUtils.parse(
                        getBackGroundColorLists()?.getOrNull(0)
                    )
                )
            }


        }

        // The back icon is tinted only when the theme names a nav image colour and is not the
        // white theme.
        var navImageColor = getThemeColor()?.navImageColor

        if (navImageColor != null) {
            if (getThemeColor()?.themeName != "white") {
                findViewById<ImageView>(R.id.iv_back).setColorFilter(if(getThemeColor()?.navImageColor == "" && TextUtils.isEmpty(getThemeColor()?.navImageColor)) Color.WHITE else
                    Color.parseColor(getThemeColor()?.navImageColor))
            }
        }
    }

    /**
     * Shifts the wanted bit to position 0 and masks it. For example, value 5 (binary 101) has bits
     * 0 and 2 set, which decode to cards 1 and 3.
     */
    fun isBitSet(i: Int, value: Int): Boolean {
        return ((value shr i) and 1) == 1
    }

    override fun onClick(v: View) {

    }



}
