/*
 * Collects the user's display name on a welcome step: initView paints the progress image, the
 * three step labels and the name panel from theme settings, then wires the save and skip controls
 * to onClick. Saving checks the typed name's length, writes the name into the user record through
 * UserManager, sets a stored-name flag in PreferenceStore and moves to the next welcome page.
 * Skipping moves on without writing anything.
 */
package com.dradanor.orunningplus.function.welcome

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.view.them.ThemeTextView

class UserNameFragment : BaseFragment(), View.OnClickListener {

    /**
     * Read once when the fragment is constructed; onClick re-reads the record before saving, so
     * this initial value is never the one that gets saved.
     */
    private  var userInfo = UserManager.getInstance().getUserInfo()
    private var userName:String? = null
    /**
     * Theme flag captured at construction; initView uses it only to decide whether the dark-theme
     * panel colors apply.
     */
    val isLightTheme = AppConfig.config().isLightTheme


    override fun initView() {
        AppLogger.log("usernameFragment" + "  init ")
        requireView().findViewById<ImageView>(R.id.iv_progress)
            .setImageResource(R.mipmap.progress_1_select)
    // The personal label gets the text color and the other two get the gray color; the theme
    // blocks below may overwrite all three.
    requireView().findViewById<ThemeTextView>(R.id.tv_welcome_personal).setTextColor(getTextColor())
    requireView().findViewById<ThemeTextView>(R.id.tv_welcome_device).setTextColor(getBGGrayColor())
    requireView().findViewById<ThemeTextView>(R.id.tv_welcome_goals).setTextColor(getBGGrayColor())
    // Dark-theme override, applied only when a nav color is configured. The panel takes the first
    // entry of the background color list, or white when that entry is null or empty, and all three
    // labels turn white.
    if((getNavBackColor1()!="")&& !isLightTheme){

        requireView().findViewById<LinearLayout>(R.id.ll_username).setBackgroundColor(
            if (getBackGroundColorLists()?.get(0) == "" || TextUtils.isEmpty(
                    getBackGroundColorLists()?.get(0)
                )
            ) {
                ContextCompat.getColor(OSportApplciation.getContext(), R.color.white)
            } else {
                Color.parseColor(getBackGroundColorLists()?.get(0))
            }

        )

        requireView().findViewById<ThemeTextView>(R.id.tv_welcome_personal).setTextColor(ContextCompat.getColor(OSportApplciation.getContext(),R.color.white))
        requireView().findViewById<ThemeTextView>(R.id.tv_welcome_goals).setTextColor(ContextCompat.getColor(OSportApplciation.getContext(),R.color.white))
        requireView().findViewById<ThemeTextView>(R.id.tv_welcome_device).setTextColor(ContextCompat.getColor(OSportApplciation.getContext(),R.color.white))
    }
        // Runs after the dark-theme block, so a configured global text color wins over the white
        // labels set there, in either theme. With exactly two background entries the panel gets a
        // left-to-right gradient that blends the first color at the left edge into the second at
        // the right; any other list size uses only the first entry.
        if(getglobalTextColor1()!=""){
            requireView().findViewById<ThemeTextView>(R.id.tv_welcome_personal).setTextColor(ColorUtils.parse(getglobalTextColor1()))
            requireView().findViewById<ThemeTextView>(R.id.tv_welcome_goals).setTextColor(ColorUtils.parse(getglobalTextColor1()))
            requireView().findViewById<ThemeTextView>(R.id.tv_welcome_device).setTextColor(ColorUtils.parse(getglobalTextColor1()))

            if(getBackGroundColorLists()?.size==2) {
                val gd = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        ColorUtils.parse(getBackGroundColorLists()?.get(0)),
                        ColorUtils.parse(getBackGroundColorLists()?.get(1))
                    )
                ) //创建drawable
                requireView().findViewById<LinearLayout>(R.id.ll_username).background = gd

            }else{
                requireView().findViewById<LinearLayout>(R.id.ll_username).setBackgroundColor(
                    ColorUtils.parse(getBackGroundColorLists()?.get(0))
                )
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_saveusername)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.bt_skipsaveuser)?.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_saveusername -> {
                userName = requireView().findViewById<EditText>(R.id.et_username)?.text.toString()
                // Names over 20 characters are rejected with a toast and the page stays put. A
                // 20-character name passes and a 21-character name is refused; an empty field also
                // passes and saves an empty name.
                if(userName!!.length> 20 ){
                    showToast(
                        getString(R.string.user_info_chage_message))
                }else{
                    // Re-fetch the record instead of using the one read at construction, then
                    // change only its name before saving it back.
                    userInfo = UserManager.getInstance().getUserInfo()
                    userInfo.name=userName
                    UserManager.getInstance().saveUserInfo(userInfo,false)

                    AppLogger.log("iv_saveusername" + "  next" + userName)
                    if (userName != null) {
                        PreferenceStore.put("name_stored", true)
                    }
                    showWelecomNext()
                }
            }
            // Skip leaves both the user record and the stored-name flag untouched.
            R.id.bt_skipsaveuser -> {
                showWelecomNext()
                AppLogger.log("bt_skipsaveuser" + "  next")
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_username
    }

    override fun initInjector() {
    }

    override fun lazyLoadData() {
    }

    override fun viewResume() {
    }
}
