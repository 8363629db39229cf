/*
 * Builds the round dial designer's wallpaper page and turns a picked image into the dial
 * background. initView applies the same optional theme colouring as the scale page and sets the
 * title and close action. It also wires two buttons: one opens the PictureSelector gallery with
 * crop proportions taken from the stored ZdDialInfo, the other starts DialBgActivity.
 * onActivityResult takes the gallery result for request code 188, stretches the image to 1.5 times
 * the dial's size and hands it to the host DialDesignRoundActivity through setDialBackground.
 */
package com.dradanor.orunningplus.function.dialDesignRound

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import com.luck.picture.lib.PictureSelector
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.ZdDialInfo
import com.dradanor.orunningplus.function.dialBg.DialBgActivity
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.vicpin.krealmextensions.queryFirst
import base.app.core.ViewIds
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import app.main.core.util.GlideEngine

class WallpaperFragment : BaseFragment() {
    /**
     * Evaluated on every access, this cast throws ClassCastException if the fragment sits in any
     * other activity, and requireActivity throws if it is detached.
     */
    private val dialDesign get() = requireActivity() as DialDesignRoundActivity
    override fun initInjector() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dial_design_walpaper
    }

    override fun initView() {

        // An empty nav image colour keeps the layout's own colours; the title and every click
        // listener below are set regardless.
        if (getnavImageColor1() == ""){

        }else{
            // Title and close icon keep their layout colours only in night mode under the theme
            // named white.
            if (!AppConfig.getInstance().isNightMode()
                ||getThemeColor()?.themeName != "white"){

                // An empty global text colour means white; anything else is parsed by
                // Color.parseColor, and the close icon below is tinted by the same rule.
                requireView().findViewById<ThemeTextView>(ViewIds.tv_dial_design_page_title).setTextColor(
                    if (getThemeColor()?.globalTextColor =="" && TextUtils.isEmpty(getThemeColor()?.globalTextColor)) {
                        Color.WHITE
                    }
                    else                     Color.parseColor(getThemeColor()?.globalTextColor)

                )


                requireView().findViewById<ImageView>(ViewIds.img_dial_design_page_close).setColorFilter(
                    if (getThemeColor()?.globalTextColor =="" && TextUtils.isEmpty(getThemeColor()?.globalTextColor)) {
                        Color.WHITE
                    }
                    else                     Color.parseColor(getThemeColor()?.globalTextColor)

                )
            }
            // Two entries give a left-to-right gradient on both containers. Otherwise only
            // the first entry is used as a flat colour.
            if (getBackGroundColorLists()?.size == 2){
                // Each gradient end falls back to white by itself when its entry is an empty
                // string.
                val colors: IntArray = intArrayOf(
                    if (getBackGroundColorLists()?.get(0) =="" && TextUtils.isEmpty(getBackGroundColorLists()?.get(0)) ) Color.WHITE else  Color.parseColor(getBackGroundColorLists()?.get(0)),
                    if (getBackGroundColorLists()?.get(1) =="" && TextUtils.isEmpty(getBackGroundColorLists()?.get(1)) ) Color.WHITE else Color.parseColor(getBackGroundColorLists()?.get(1))
                )
                val  drawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    colors
                )
                requireView().findViewById<LinearLayout>(ViewIds.fragment_dial_design_wallpaper_bg).background = drawable
                requireView().findViewById<LinearLayout>(ViewIds.layout_dial_design_page_bg).background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
            }else{
                // A null or empty list, or an empty first entry, gives white; otherwise the first
                // entry is parsed and any others are ignored.
                requireView().findViewById<LinearLayout>(ViewIds.fragment_dial_design_wallpaper_bg).setBackgroundColor(
                    if (getBackGroundColorLists()?.getOrNull(0) =="" || TextUtils.isEmpty(getBackGroundColorLists()?.getOrNull(0)) )Color.WHITE else  Color.parseColor(
                        getBackGroundColorLists()?.get(0)
                    )
                )
                requireView().findViewById<LinearLayout>(ViewIds.layout_dial_design_page_bg).setBackgroundColor(
                    if (getBackGroundColorLists()?.getOrNull(0) =="" || TextUtils.isEmpty(getBackGroundColorLists()?.getOrNull(0)) )Color.WHITE else  Color.parseColor(
                        getBackGroundColorLists()?.get(0)
                    )
                )
            }
        }




        requireView().findViewById<ThemeTextView>(ViewIds.tv_dial_design_page_title).setText(
            R.string.watchface_wallpaper
        )
        requireView().findViewById<ImageView>(ViewIds.img_dial_design_page_close).setOnClickListener(
            WallpaperCloseListener
        )


        // Dimensions come from the first stored ZdDialInfo; when none exists, a new one is built
        // in memory with an id from incrementaID, and nothing here writes it back.
        requireView().findViewById<ImageView>(ViewIds.img_dial_design_wallpaper_camera).setOnClickListener {
            var forCreateZdDialInfo :ZdDialInfo? = ZdDialInfo().queryFirst()
            if (forCreateZdDialInfo == null) {
                forCreateZdDialInfo = ZdDialInfo()
                forCreateZdDialInfo.id = forCreateZdDialInfo.incrementaID()

            }

            // 以表盘宽高的1.5倍作为目标尺寸
            val dialWidth = (forCreateZdDialInfo.dialWidth * 1.5).toInt()
            val dialHeight = (forCreateZdDialInfo.dialHeight * 1.5).toInt()

            val selector = PictureSelector.create(this@WallpaperFragment)
            val selectionModel = selector.openGallery(1)
            selectionModel.maxSelectNum(1)
            // 图片引擎单例，首次使用时创建
            if (GlideEngine.instance == null) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an engine.
                synchronized(GlideEngine::class.java) {
                    if (GlideEngine.instance == null) {
                        GlideEngine.instance = GlideEngine()
                    }
                }
            }
            selectionModel.imageEngine(GlideEngine.instance)
            // 相册选择参数
            selectionModel.minSelectNum(1)
            selectionModel.imageSpanCount(4)
            selectionModel.selectionMode(1)
            selectionModel.previewImage(true)
            selectionModel.previewVideo(false)
            selectionModel.enablePreviewAudio(false)
            selectionModel.isCamera(true)
            selectionModel.imageFormat(".png")
            selectionModel.isZoomAnim(true)
            selectionModel.sizeMultiplier(0.5f)
            selectionModel.setOutputCameraPath("")
            selectionModel.enableCrop(true)
            selectionModel.compress(true)
            selectionModel.glideOverride(200, 200)
            selectionModel.hideBottomControls(true)
            selectionModel.isGif(false)
            selectionModel.freeStyleCropEnabled(true)
            selectionModel.circleDimmedLayer(false)
            selectionModel.showCropFrame(true)
            selectionModel.showCropGrid(true)
            selectionModel.openClickSound(false)
            selectionModel.previewEggs(true)
            selectionModel.minimumCompressSize(100)
            selectionModel.synOrAsy(true)
            selectionModel.rotateEnabled(true)
            selectionModel.scaleEnabled(true)
            selectionModel.isDragFrame(false)
            // withAspectRatio locks the crop frame to the dial's proportions; for a 240×280 dial,
            // both calls receive 360 and 420.
            selectionModel.withAspectRatio(dialWidth, dialHeight)
            selectionModel.cropImageWideHigh(dialWidth, dialHeight)
            // onActivityResult acts only on request code 188, so these two values must stay equal.
            selectionModel.forResult(188)

        }
        // Starts DialBgActivity with request code 0; onActivityResult below acts only on 188, so
        // that reply is not processed in this class.
        requireView().findViewById<ImageView>(ViewIds.img_dial_design_wallpaper_photo).setOnClickListener {
            var intent = Intent(
                activity, DialBgActivity::class.java
            )
            startActivityForResult(
                intent, 0
            )
        }


    }

    /**
     * Only a RESULT_OK reply to request 188 is used; cancelled picks and other request codes leave
     * the dial unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188 ){

                // Only the first picked item is used, read from its compressPath; if BitmapFactory
                // cannot decode that file, the let returns early and the dial is unchanged.
                PictureSelector.obtainMultipleResult(data).firstOrNull()?.let {
                    val bitmap = BitmapFactory.decodeFile(it.compressPath) ?: return@let
                    // The dial size is read again here rather than carried over from the click, so
                    // it reflects whichever ZdDialInfo is stored when the result arrives.
                    var forCreateZdDialInfo :ZdDialInfo? = ZdDialInfo().queryFirst()
                    if (forCreateZdDialInfo == null) {
                        forCreateZdDialInfo = ZdDialInfo()
                        forCreateZdDialInfo.id = forCreateZdDialInfo.incrementaID()

                    }
                    val dialWidth = (forCreateZdDialInfo.dialWidth * 1.5).toInt()
                    val dialHeight = (forCreateZdDialInfo.dialHeight * 1.5).toInt()
                    // Width and height scale independently, so the image is stretched to the
                    // target rather than kept in proportion: a 720×720 pick for a 240×280 dial
                    // gives factors 0.5 and about 0.583, and a 360×420 bitmap.
                    val scaleWidth = dialWidth.toFloat() / bitmap.getWidth() // 按固定宽度缩放
                    val scaleHeight = dialHeight.toFloat() / bitmap.getHeight() // 按固定高度缩

                    val matrix = Matrix()
                    matrix.postScale(scaleWidth, scaleHeight)

                    // Copying the whole source through the matrix yields the resized bitmap, with
                    // filtering on to smooth the scaling.
                    val convertBmp = Bitmap.createBitmap(
                        bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true
                    )
                    convertBmp?.let {
                        dialDesign.setDialBackground(convertBmp)
                    }
                    // Here it is the picked media entry, not a bitmap, because the inner let
                    // refers to convertBmp by name.
                    AppLogger.logger.log("图片选择界面路径   " + it)
                }
            }

        }


    }

    override fun lazyLoadData() {
    }

    override fun viewResume() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
