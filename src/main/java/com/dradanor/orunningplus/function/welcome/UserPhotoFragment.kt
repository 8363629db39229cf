/*
 * Lets the user pick an avatar on a welcome step and themes the step's layout. initView wires
 * next, previous and skip to the base class's welcome navigation, opens a gallery-and-camera
 * picker when the avatar is tapped, and recolors labels and containers from theme settings. The
 * picker returns through onActivityResult under request code 188. The chosen file path is stored
 * as the user's icon path via UserManager and shown in the avatar view with Glide. Nothing is
 * saved until an image is actually returned, so next and skip both leave the stored icon
 * unchanged.
 */
package com.dradanor.orunningplus.function.welcome

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.ColorUtils
import app.shared.core.util.SleepChartData
import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.view.them.ThemeTextView
import de.hdodenhof.circleimageview.CircleImageView

class UserPhotoFragment : BaseFragment() {

    /**
     * Initial read only; onActivityResult re-fetches the record before changing it.
     */
    private var userInfo = UserManager.getInstance().getUserInfo()
    val isLightTheme = AppConfig.config().isLightTheme


    override fun initView() {

        // Next and skip both call showWelecomNext, so they differ only in which control is tapped.
        requireView().findViewById<ImageView>(R.id.iv_next).setOnClickListener {
            showWelecomNext()
        }
        requireView().findViewById<ImageView>(R.id.iv_previous).setOnClickListener {
            showWelecomPrevious()
        }
        requireView().findViewById<ThemeTextView>(R.id.tv_skip).setOnClickListener {
            showWelecomNext()
        }

        // single image picker with a circular crop for the avatar
        requireView().findViewById<CircleImageView>(R.id.iv_selectphoto)
            .setOnClickListener({
                // Passing the fragment lets the picker's result come back to this fragment's
                // onActivityResult, and the 188 given to forResult must match the case checked
                // there. Exactly one image is required, and the camera is offered alongside the
                // gallery. Cropping is enabled with a circular dimmed layer, so a returned item
                // may carry a crop path, which onActivityResult prefers.
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .loadImageEngine(SleepChartData.instance)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(1)
                    .previewImage(true)
                    .previewVideo(false)
                    .enablePreviewAudio(false)
                    .isCamera(true)
                    .imageFormat(".png")
                    .isZoomAnim(true)
                    .sizeMultiplier(0.5f)
                    .setOutputCameraPath("")
                    .enableCrop(true)
                    .compress(false)
                    .glideOverride(200, 200)
                    .hideBottomControls(true)
                    .isGif(false)
                    .freeStyleCropEnabled(true)
                    .circleDimmedLayer(true)
                    .showCropFrame(true)
                    .showCropGrid(true)
                    .openClickSound(false)
                    .previewEggs(true)
                    .minimumCompressSize(100)
                    .synOrAsy(true)
                    .rotateEnabled(true)
                    .scaleEnabled(true)
                    .isDragFrame(true)
                    .forResult(188);
            })


        requireView().findViewById<ImageView>(R.id.iv_progress)
            .setImageResource(R.mipmap.progress_1_select)
        // The personal label gets the text color and the other two get the gray color before any
        // theme override.
        requireView().findViewById<ThemeTextView>(R.id.tv_welcome_personal).setTextColor(getTextColor())
        requireView().findViewById<ThemeTextView>(R.id.tv_welcome_device).setTextColor(getBGGrayColor())
        requireView().findViewById<ThemeTextView>(R.id.tv_welcome_goals).setTextColor(getBGGrayColor())
        // Both overrides below sit inside this check, so without a configured nav color neither
        // the dark-theme colors nor the global text color is applied. The username step differs
        // here, because it checks the global text color on its own.
        if(getNavBackColor1()!="" ){
            // In dark theme all five choose containers take the first background-list entry as a
            // flat color, and the four labels turn white.
            if (!isLightTheme) {

                requireView().findViewById<FrameLayout>(R.id.fl_welcome_choose).setBackgroundColor(
                    ColorUtils.parse(getBackGroundColorLists()?.get(0))

                )
                requireView().findViewById<LinearLayout>(R.id.ll_welcome_choose).setBackgroundColor(
                    ColorUtils.parse(getBackGroundColorLists()?.get(0))

                )
                requireView().findViewById<RelativeLayout>(R.id.rl_welcome_choose_left).setBackgroundColor(
                    ColorUtils.parse(getBackGroundColorLists()?.get(0))

                )
                requireView().findViewById<RelativeLayout>(R.id.rl_welcome_choose_right).setBackgroundColor(
                    ColorUtils.parse(getBackGroundColorLists()?.get(0))

                )
                requireView().findViewById<RelativeLayout>(R.id.rl_welcome_choose).setBackgroundColor(
                    ColorUtils.parse(getBackGroundColorLists()?.get(0))

                )

                requireView().findViewById<ThemeTextView>(R.id.tv_welcome_choose).setTextColor(ContextCompat.getColor(OSportApplciation.getContext(),R.color.white))
                requireView().findViewById<ThemeTextView>(R.id.tv_welcome_personal).setTextColor(ContextCompat.getColor(OSportApplciation.getContext(),R.color.white))
                requireView().findViewById<ThemeTextView>(R.id.tv_welcome_goals).setTextColor(ContextCompat.getColor(OSportApplciation.getContext(),R.color.white))
                requireView().findViewById<ThemeTextView>(R.id.tv_welcome_device).setTextColor(ContextCompat.getColor(OSportApplciation.getContext(),R.color.white))
            }
            // Applied after the dark-theme colors, so it overrides the white labels. Only the
            // outer frame gets the two-entry left-to-right gradient; the inner containers keep
            // whatever the dark-theme block gave them.
            if(getglobalTextColor1()!=""){
                requireView().findViewById<ThemeTextView>(R.id.tv_welcome_choose).setTextColor(ColorUtils.parse(getglobalTextColor1()))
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
                    requireView().findViewById<FrameLayout>(R.id.fl_welcome_choose).background = gd

                }else{
                    requireView().findViewById<FrameLayout>(R.id.fl_welcome_choose).setBackgroundColor(
                        ColorUtils.parse(getBackGroundColorLists()?.get(0))
                    )
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with request code 188 is handled; a cancelled pick or any other request
        // does nothing here.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                188 -> {
                    val images: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    // Only the first item is used; an empty result list gives null and leaves the
                    // record and the avatar as they were.
                    var selectImage=images.firstOrNull()
                    if(selectImage!=null){
                        userInfo = UserManager.getInstance().getUserInfo()
                        // A cropped pick stores cutPath and an uncropped one stores its original
                        // path; for example, isCut true yields the cropped file's path.
                        userInfo.iconPath=if (selectImage.isCut) selectImage.cutPath else selectImage.path
                        UserManager.getInstance().saveUserInfo(userInfo,false)
                        // Loads the same path that was just saved, so the avatar shows the stored
                        // image at once.
                        Glide.with(this).load(if (selectImage.isCut) selectImage.cutPath else selectImage.path).into(requireView().findViewById<CircleImageView>(R.id.iv_selectphoto))

                    }

                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_userphoto
    }

    override fun initInjector() {
    }

    override fun lazyLoadData() {
    }

    override fun viewResume() {
    }
}
