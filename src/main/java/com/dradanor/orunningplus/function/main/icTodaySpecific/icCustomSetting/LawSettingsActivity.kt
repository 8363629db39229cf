/*
 * Builds the legal settings screen with the same theming rules as the wellness screen: the
 * toolbar, back icon, two row labels and header background take their colours from the base
 * activity's theme values. One row opens the privacy policy in WebViewActivity. Its URL is read
 * from remote config and localized on each click. The other row opens SpecialPermissionActivity.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import app.common.core.constants.Constants
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.ColorUtils

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.function.special.SpecialPermissionActivity
import com.dradanor.orunningplus.function.web.WebViewActivity

import java.util.Locale

import kotlinx.android.synthetic.main.activity_settings_law.*

class LawSettingsActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_settings_law
    }

    override fun initView() {

        // All theming is skipped when globalTextColor is null, and the toolbar is left untouched
        // for the default white theme.
        if (themeColor?.globalTextColor != null) {
            val isWhiteTheme =
                (themeColor?.themeName == "white" && AppConfig.getInstance()
                    .isDefaultTheme())
            if (!isWhiteTheme) {
                // Only an exactly empty colour string selects the white resource. Any other value
                // goes to Color.parseColor, which throws IllegalArgumentException on a string it
                // cannot read.
                toolbar.setBackgroundColor(
                    if ((themeColor?.navBackColor == "" && TextUtils.isEmpty(
                            themeColor?.navBackColor
                        )
                                )
                    ) ContextCompat.getColor(this, R.color.white) else Color.parseColor(themeColor?.navBackColor)
                )
                toolbar_title.setTextColor(
                    if ((themeColor?.globalTextColor == "" && TextUtils.isEmpty(
                            themeColor?.globalTextColor
                        )
                                )
                    ) ContextCompat.getColor(this, R.color.white) else Color.parseColor(themeColor?.globalTextColor)
                )
            }
            tv_name_ic_privacy_policy.setTextColor(ColorUtils.ColorParser.parseColor(themeColor?.globalTextColor))
            tv_name_ic_settings_stability.setTextColor(ColorUtils.ColorParser.parseColor(themeColor?.globalTextColor))
            // Two entries make a left-to-right gradient. With any other count, a non-empty
            // themeName gets a solid fill from the first entry.
            if (backGroundColorLists != null && backGroundColorLists!!.size == 2) {
                val startColor = ColorUtils.ColorParser.parseColor(backGroundColorLists?.get(0))
                val endColor = ColorUtils.ColorParser.parseColor(backGroundColorLists?.get(1))
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(startColor, endColor)
                )
                rl_privacy_bgk.background = gradientDrawable
            } else {
                if (themeColor?.themeName != "") {
                    rl_privacy_bgk.setBackgroundColor(
                        ColorUtils.ColorParser.parseColor(
                            backGroundColorLists?.get(0)
                        )
                    );
                }
            }
        }
        if (themeColor?.navImageColor != null) {
            // The back icon tint ignores the default-theme setting and is skipped only for
            // themeName "white".
            if (themeColor?.themeName != "white") {
                iv_back.setColorFilter(
                    if (themeColor?.navImageColor == "" && TextUtils.isEmpty(
                            themeColor?.navImageColor
                        )
                    ) ContextCompat.getColor(this, R.color.white) else Color.parseColor(themeColor?.navImageColor)
                );
            }
        }
        toolbar_title.text =
            OSportApplciation.getContext().resources.getString(R.string.newTypeSetting_legal)

        rl_ic_settings_privacy_policy.setOnClickListener {

            val intent = Intent(this, WebViewActivity::class.java)
            // The result of this refresh is neither used nor waited on. getString below reads
            // whatever values are active when the click happens.
            OSportApplciation.remoteConfig.fetchAndActivate()
            val languageCode: String =
                (Locale.getDefault().language)
            // Locale.language holds only the language code. For a device language of "de", a URL
            // ending "policy-xx.html" becomes "policy-de.html", and every Chinese region maps to
            // the same "-zh.html".
            val languageUrl = "-$languageCode.html"
            val privacypolicyUrl =
                (OSportApplciation.remoteConfig.getString("privacypolicy_url"))
            // Swap the placeholder language suffix for the device language
            intent.putExtra(
                Constants.EXTRA_URL,
                if (privacypolicyUrl.contains("-xx.html")) privacypolicyUrl.replace("-xx.html", languageUrl)
                else privacypolicyUrl
            )
            // The title is passed under a literal key rather than a Constants entry, so renaming
            // it here needs the same change wherever that key is read.
            intent.putExtra(
                "activity_action_title",
                OSportApplciation.getContext().resources.getString(R.string.settings_privacy_policy)
            )
            startActivity(intent)

        }
        // Unlike the wellness rows, neither legal row checks for a connected device before
        // opening.
        rl_ic_settings_stability.setOnClickListener {
            startActivity(Intent(this, SpecialPermissionActivity::class.java))
        }
        iv_back.setOnClickListener { finish() }

    }

    // Empty overrides, because every click is wired in initView.
    override fun onClick(v: View) {

    }

    override fun initData() {

    }

    override fun initInfo() {

    }
}
