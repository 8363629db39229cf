/*
 * Lets the user set a dial wallpaper on the dial-design screen, either by picking and cropping an
 * image or by opening DialBgActivity. The camera icon reads the first stored ZdDialInfo record,
 * sizes the picker's crop at 1.5 times the dial dimensions, and starts PictureSelector with
 * request code 188. onActivityResult decodes the compressed result and reads the same record
 * again. It then scales the bitmap to that size and passes it to the host through
 * setDialBackground, so the host must be a DialDesignActivity. Theme colours are applied to the
 * title, close icon and backgrounds once the view is built.
 */
package com.dradanor.orunningplus.function.dialDesign

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import app.base.core.event.CloseEvent
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import app.main.core.util.GlideEngine
import com.luck.picture.lib.PictureSelector
import org.greenrobot.eventbus.EventBus

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.ZdDialInfo
import com.dradanor.orunningplus.function.dialBg.DialBgActivity
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.vicpin.krealmextensions.queryFirst

/**
 * 表盘壁纸
 */
class WallpaperFragment : BaseFragment() {
    /**
     * This is a getter, not a stored field: each use calls requireActivity() again and casts the
     * result, throwing if the fragment is detached or hosted by a different activity.
     */
    private val dialDesign get() = requireActivity() as DialDesignActivity

    override fun getLayoutId() = R.layout.fragment_dial_design_walpaper

    override fun initInjector() {}

    override fun initView() {
        requireView().findViewById<ThemeTextView>(R.id.tv_dial_design_page_title).setText(R.string.watchface_wallpaper)
        requireView().findViewById<ImageView>(R.id.img_dial_design_page_close).setOnClickListener(CloseListener)
        requireView().findViewById<ImageView>(R.id.img_dial_design_wallpaper_camera).setOnClickListener {
            // Reads the first stored ZdDialInfo. When none exists, a fresh instance gets an id
            // from incrementaID() and is used without being written back, so its dialWidth and
            // dialHeight are the bean's defaults.
            val dialInfo = ZdDialInfo().queryFirst() ?: ZdDialInfo().apply { id = incrementaID() }
            // The crop target is 1.5 times the dial size, truncated by toInt(): a 240×280 dial
            // gives 360×420, and a width of 233 gives 349.5, stored as 349.
            val imageWidth = (dialInfo.dialWidth * 1.5).toInt()
            val imageHeight = (dialInfo.dialHeight * 1.5).toInt()
            val model = PictureSelector.create(this@WallpaperFragment).openGallery(1)
            // Together with minSelectNum(1), this makes the picker return exactly one image, which
            // is why onActivityResult reads only the first entry.
            model.maxSelectNum(1)
            // image engine is a lazily created shared instance
            if (GlideEngine.instance == null) {
                synchronized(GlideEngine::class.java) {
                    // The second null check inside the lock stops two callers that both passed the
                    // first check from each creating an engine.
                    if (GlideEngine.instance == null) {
                        GlideEngine.instance = GlideEngine()
                    }
                }
            }
            model.imageEngine(GlideEngine.instance)
            // picker options are written straight into the selection config
            model.minSelectNum(1)
            model.imageSpanCount(4)
            model.selectionMode(1)
            model.previewImage(true)
            model.previewVideo(false)
            model.enablePreviewAudio(false)
            model.isCamera(true)
            model.imageFormat(".png")
            model.isZoomAnim(true)
            model.sizeMultiplier(0.5f)
            model.setOutputCameraPath("")
            model.enableCrop(true)
            // Compression is needed because onActivityResult loads the image from compressPath.
            model.compress(true)
            model.glideOverride(200, 200)
            model.hideBottomControls(true)
            model.isGif(false)
            model.freeStyleCropEnabled(true)
            model.circleDimmedLayer(false)
            model.showCropFrame(true)
            model.showCropGrid(true)
            model.openClickSound(false)
            model.previewEggs(true)
            model.minimumCompressSize(100)
            model.synOrAsy(true)
            model.rotateEnabled(true)
            model.scaleEnabled(true)
            model.isDragFrame(false)
            // The aspect ratio and the crop output size both use the 1.5× dial dimensions, so the
            // crop frame already has the dial's shape before any rescaling.
            model.withAspectRatio(imageWidth, imageHeight)
            model.cropImageWideHigh(imageWidth, imageHeight)
            // 188 must match the request code checked in onActivityResult; because the selector
            // was created from this fragment, the result comes back to this fragment.
            model.forResult(188)
        }
        requireView().findViewById<ImageView>(R.id.img_dial_design_wallpaper_photo).setOnClickListener {
            val intent = Intent(activity, DialBgActivity::class.java)
            // This starts with request code 0, which onActivityResult below does not act on,
            // because it handles only 188; DialDesignActivity takes the result (code 10).
            startActivityForResult(intent, 0)
        }
        if (getnavImageColor1() != "") {
            // The recolouring rule is the same as on the scale page: it is skipped only for the
            // "white" theme while a user is logged in.
            if (themeColor?.themeName != "white" || !AppConfig.getInstance().isLoggedIn) {
                requireView().findViewById<ThemeTextView>(R.id.tv_dial_design_page_title).setTextColor(
                    if (themeColor?.globalTextColor == "" && TextUtils.isEmpty(themeColor?.globalTextColor)) {
                        Color.WHITE
                    } else {
                        Color.parseColor(themeColor?.globalTextColor)
                    }
                )
                requireView().findViewById<ImageView>(R.id.img_dial_design_page_close)
                    .setColorFilter(
                        if (themeColor?.globalTextColor == "" && TextUtils.isEmpty(themeColor?.globalTextColor)) {
                            Color.WHITE
                        } else {
                            Color.parseColor(themeColor?.globalTextColor)
                        }
                    )
            }
            // Two entries make a left-to-right gradient; for ["#00FF00", "#000000"] the page fades
            // from green at the left to black at the right.
            if (backGroundColorLists?.size == 2) {
                val colors = intArrayOf(
                    if (backGroundColorLists?.get(0) == "" && TextUtils.isEmpty(
                            backGroundColorLists?.get(0)
                        )
                    ) {
                        Color.WHITE
                    } else {
                        Color.parseColor(backGroundColorLists?.get(0))
                    },
                    if (backGroundColorLists?.get(1) == "" && TextUtils.isEmpty(
                            backGroundColorLists?.get(1)
                        )
                    ) {
                        Color.WHITE
                    } else {
                        Color.parseColor(backGroundColorLists?.get(1))
                    }
                )
                val mGradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    colors
                )
                requireView().findViewById<LinearLayout>(R.id.fragment_dial_design_wallpaper_bg)
                    .background = mGradientDrawable
                // The header gets a separate GradientDrawable because one Drawable holds a single
                // set of bounds and cannot size itself to two views.
                requireView().findViewById<LinearLayout>(R.id.layout_dial_design_page_bg)
                    .background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
            } else {
                // Any other list size paints entry 0 as one solid colour on both the body and the
                // header, using white when that entry is exactly empty.
                requireView().findViewById<LinearLayout>(R.id.fragment_dial_design_wallpaper_bg)
                    .setBackgroundColor(
                        if (backGroundColorLists?.get(0) == "" && TextUtils.isEmpty(
                                backGroundColorLists?.get(
                                    0
                                )
                            )
                        ) {
                            Color.WHITE
                        } else {
                            Color.parseColor(backGroundColorLists?.get(0))
                        }
                    )
                requireView().findViewById<LinearLayout>(R.id.layout_dial_design_page_bg)
                    .setBackgroundColor(
                        if (backGroundColorLists?.get(0) == "" && TextUtils.isEmpty(
                                backGroundColorLists?.get(
                                    0
                                )
                            )
                        ) {
                            Color.WHITE
                        } else {
                            Color.parseColor(backGroundColorLists?.get(0))
                        }
                    )
            }
        }
    }

    override fun viewResume() {}

    override fun lazyLoadData() {}

    /**
     * A shared singleton with no fields; the actual closing is done by whoever subscribes to
     * CloseEvent.
     */
    object CloseListener : View.OnClickListener {

        override fun onClick(v: View?) {
            EventBus.getDefault().post(CloseEvent(0, 0))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelling the picker returns a result code other than RESULT_OK, so nothing changes in
        // that case.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            // firstOrNull() makes an empty result list a no-op.
            selectList.firstOrNull()?.let { localMedia ->
                val path = localMedia.compressPath
                // decodeFile returns null when the file is missing or cannot be decoded;
                // return@let then leaves the wallpaper unchanged.
                val photoImage = BitmapFactory.decodeFile(path) ?: return@let
                // The record is read again rather than reusing the click handler's values, so the
                // scale target follows whatever is stored when the result arrives.
                val dialInfo = ZdDialInfo().queryFirst() ?: ZdDialInfo().apply { id = incrementaID() }
                val imageWidth = (dialInfo.dialWidth * 1.5).toInt()
                val imageHeight = (dialInfo.dialHeight * 1.5).toInt()

                val photoWidth = photoImage.width
                val photoHeight = photoImage.height
                // Width and height are scaled independently, so the aspect ratio is not kept: a
                // 720×840 photo scaled to 360×420 uses 0.5 and 0.5, but a 1000×840 photo uses 0.36
                // and 0.5 and is squeezed horizontally.
                val widthScale = imageWidth.toFloat() / photoWidth
                val heightScale = imageHeight.toFloat() / photoHeight
                val matrix = Matrix()
                matrix.postScale(widthScale, heightScale)
                // createBitmap applies the matrix to the whole source, and with filter set to true
                // it smooths the scaled pixels.
                val scaledBitmap = Bitmap.createBitmap(photoImage, 0, 0, photoWidth, photoHeight, matrix, true)
                scaledBitmap?.let {
                    // The scaled bitmap goes straight to the host DialDesignActivity; this
                    // fragment keeps no reference to it.
                    dialDesign.setDialBackground(it)
                }
                // Logs the LocalMedia object's string form together with a fixed label.
                AppLogger.logger.log("图片选择界面路径   $localMedia")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
