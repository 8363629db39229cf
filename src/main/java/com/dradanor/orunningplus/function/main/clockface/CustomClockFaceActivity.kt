/*
 * Lets the user pick and crop one gallery image sized to the connected watch's screen, then pushes
 * it to the watch using whichever dial protocol the current device class implements. The pick
 * button opens the picture selector with request code 188, and onActivityResult stores the
 * compressed image path in selectedPath and shows it as a preview. The start button acts only once
 * selectedPath is non-empty; it locks the controls and dispatches the send by device class. The
 * outcome comes back through EventBus as a "DIAL_SEND_END" event, which onGetEvent answers with a
 * toast before closing the screen.
 */
package com.dradanor.orunningplus.function.main.clockface

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import app.shared.core.device.BinDialDevice
import app.shared.core.device.BleDialDevice
import com.dradanor.orunningplus.manager.DeviceManager
import app.shared.core.device.FileDialDevice
import app.shared.core.device.ImageDialDevice
import com.dradanor.orunningplus.manager.UserManager
import app.shared.core.device.WatchFaceLayoutCallback
import app.shared.core.device.sendBinDial
import com.dradanor.orunningplus.event.MessageEvent
import app.shared.core.feature.main.clockface.TimeTextDirectionListener
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.DateFormatUtil
import app.main.core.util.GlideEngine
import com.dradanor.orunningplus.utils.PreferenceStore
import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.DeviceDialInfo
import java.util.Date
import kotlinx.android.synthetic.main.activity_custom_clock_face.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CustomClockFaceActivity : BaseActivity() {

    /**
     * Passed as the draw mode to ImageDialDevice.sendDial; this class never reassigns it, so it
     * stays 0 unless set from outside.
     */
    var sendMode = 0
    /**
     * Set when a send starts and never cleared here, because the screen closes on DIAL_SEND_END
     * instead; while it is true, onKeyUp will not close the screen.
     */
    private var isSending = false
    /**
     * Empty means nothing has been picked yet, and the start button ignores taps in that state.
     */
    private var selectedPath = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_custom_clock_face
    }

    override fun initInfo() {
    }

    override fun initView() {
        // Registering here lets onGetEvent receive send progress and results; onDestroy
        // unregisters.
        registerEventBus(this)
        initToolbar(getString(R.string.custom_clockface),true)

        iv_selectphoto.setOnClickListener {

            // Crop size by device class: bin-dial devices take it from their dial shape, with 240
            // for any side whose info is missing. Image-dial devices use the stored
            // "device_dial_type", and every other device gets 240 by 240.
            val mInfo = when (val device = DeviceManager.getInstance().device) {
                is BinDialDevice -> {
                    val binInfo = device.dialBinInfo
                    val w = binInfo?.shape?.width() ?: 240
                    val h = binInfo?.shape?.height() ?: 240
                    DeviceDialInfo(w, h)
                }
                is ImageDialDevice -> {
                    // For example, type 2 gives a 240 by 280 crop with a 160 by 187 preview, and
                    // type 3 gives 128 by 220. Any other value, including the default 0, gives 240
                    // by 240.
                    when (PreferenceStore.getInt("device_dial_type", 0)) {
                        3 -> {
                            val dialInfo = DeviceDialInfo(128, 220)
                            dialInfo.previewWidth = 128
                            dialInfo.previewHigh = 220
                            dialInfo
                        }
                        2 -> {
                            val dialInfo = DeviceDialInfo(240, 280)
                            dialInfo.previewWidth = 160
                            dialInfo.previewHigh = 187
                            dialInfo
                        }
                        else -> {
                            val dialInfo = DeviceDialInfo(240, 240)
                            dialInfo.previewWidth = 160
                            dialInfo.previewHigh = 160
                            dialInfo
                        }
                    }
                }
                else -> DeviceDialInfo(240, 240)
            }
            val w = mInfo?.width ?: 240
            val h = mInfo?.high ?: 240
            AppLogger.logger.debug("自定义表盘 选择照片 $w $h")
            val selectionCreator = PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
            // Minimum and maximum are both 1, so exactly one image comes back, which
            // onActivityResult relies on by taking only the first result.
            selectionCreator.maxSelectNum(1)
            selectionCreator
                    .imageEngine(GlideEngine.createGlideEngine()).apply {
                        minSelectNum(1)
                        imageSpanCount(4)
                        selectionMode(1)
                        previewImage(true)
                        previewVideo(false)
                        enablePreviewAudio(false)
                        isCamera(true)
                        imageFormat(".png")
                        isZoomAnim(true)
                        sizeMultiplier(0.5f)
                        setOutputCameraPath("")
                        // onActivityResult reads only compressPath, so the cropped and compressed
                        // output is the file that gets sent.
                        enableCrop(true)
                        compress(true)
                        glideOverride(200, 200)
                        hideBottomControls(true)
                        isGif(false)
                        freeStyleCropEnabled(true)
                        circleDimmedLayer(false)
                        showCropFrame(true)
                        showCropGrid(true)
                        openClickSound(false)
                        previewEggs(true)
                        minimumCompressSize(100)
                        synOrAsy(true)
                        rotateEnabled(true)
                        scaleEnabled(true)
                        isDragFrame(false)
                        // 裁剪尺寸与屏幕尺寸一致
                        withAspectRatio(w, h)
                        cropImageWideHigh(w, h)
                    }.
                    forResult(188)
        }

        btn_start.setOnClickListener {
            if (selectedPath.isNotEmpty()) {
                // Shows progress and disables back, start and photo pick so a second send cannot
                // begin during this one.
                adb_send.visibility = View.VISIBLE
                adb_send.startAnimating()
                iv_back.isEnabled = false
                isSending = true
                //根据设备发送表盘
                btn_start.isEnabled = false
                iv_selectphoto.isEnabled = false

                // Local copies fix the path and mode as they were at tap time for the whole send.
                val selectedDial = selectedPath
                val dialDrawMode = sendMode

                AppLogger.logger.info("snedDial  $selectedDial")

                try {
                    // Each branch starts a transfer whose result is expected as a DIAL_SEND_END
                    // event. The bin-dial and BLE branches post a failure themselves when dial
                    // info is missing or the device is disconnected.
                    when (val device = DeviceManager.getInstance().device) {
                        is ImageDialDevice -> {
                            device.sendDial(selectedDial, dialDrawMode)
                        }
                        is BinDialDevice -> {
                            device.dialBinInfo?.let { binInfo ->
                                GlobalScope.launch {
                                    sendBinDial(binInfo, device, selectedDial)
                                }
                            } ?: EventBus.getDefault().post(MessageEvent("DIAL_SEND_END", false))

                        }
                        is FileDialDevice -> {
                            device.sendFile(selectedDial)
                        }
                        is BleDialDevice -> {
                            if (device.isConnected()) {
                                // The layout query's callback is given the device and the selected
                                // path.
                                device.connection?.queryWatchFaceLayout(WatchFaceLayoutCallback(device, selectedDial))
                            } else {
                                EventBus.getDefault().post(MessageEvent("DIAL_SEND_END", false))
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    EventBus.getDefault().post(MessageEvent("DIAL_SEND_END", false))
                    AppLogger.logger.debug("自定义表盘发送失败  $e")
                }

            }
        }

        // Theme colors are applied only when the theme defines a global text color, and the
        // default white theme keeps the layout's own toolbar colors.
        if (getThemeColor()?.getGlobalTextColor() != null) {
            val isDefaultTheme = AppConfig.getInstance().isDefaultTheme()

            if (!(getThemeColor()?.getThemeName() == "white" && isDefaultTheme)) {
                toolbar.setBackgroundColor(
                        getThemeColor()?.getNavBackColor().let {
                            // An empty string maps to white; any other value is parsed as a color
                            // string such as "#RRGGBB".
                            if ("" == it && TextUtils.isEmpty(it)) Color.WHITE else Color.parseColor(it)
                        }
                )
                toolbar_title.setTextColor(
                        getThemeColor()?.getGlobalTextColor().let {
                            if ("" == it && TextUtils.isEmpty(it)) Color.WHITE else Color.parseColor(it)
                        }
                )
            }

            val gradientDrawable: GradientDrawable
            val lists = getBackGroundColorLists()
            // Two background colors give a left-to-right gradient. Otherwise the first color is
            // used, and a missing or empty list gives null from getOrNull(0), which the check
            // below turns into white.
            if (lists?.size == 2) {
                gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(getBackGroundColorLists()?.get(0).let {
                    if ("" == it && TextUtils.isEmpty(it)) Color.WHITE else Color.parseColor(it)
                },
                        getBackGroundColorLists()?.get(1).let {
                            if ("" == it && TextUtils.isEmpty(it)) Color.WHITE else Color.parseColor(it)
                        })
                )
                ll_custom_bgk.background = gradientDrawable
            } else {
                ll_custom_bgk.setBackgroundColor(getBackGroundColorLists()?.getOrNull(0).let {
                    if ("" == it || TextUtils.isEmpty(it)) Color.WHITE else Color.parseColor(it)
                })
            }
        }
        // The back icon is tinted only when a nav image color exists and the theme is not the
        // white one.
        if (getThemeColor()?.getNavImageColor() != null&&getThemeColor()?.getThemeName() != "white") {
            iv_back.setColorFilter(
                    getThemeColor()?.getNavImageColor().let {
                        if ("" == it && TextUtils.isEmpty(it)) Color.WHITE else Color.parseColor(it)
                    }
            )
        }
    }

    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 图片选择结果回调
        when (requestCode) {
            188 ->

                if (resultCode == RESULT_OK) {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    val media = selectList.firstOrNull()
                    // A cancelled pick or one with no compressed output returns early, keeping any
                    // earlier selection.
                    if (media == null || media.compressPath == null) return
                    AppLogger.logger.debug("文件选择   ${media.compressPath}")
                    val info = UserManager.getInstance().getDeviceInfo()
                    if (info.deviceType == "DEVICE_CRP") {
                        selectedPath = media.compressPath
                    } else {
                        selectedPath = media.compressPath
                    }
                    Glide.with(this).load(media.compressPath).into(iv_selectphoto)
                    // For this device type, the current time, for example "09:05", is overlaid on
                    // the preview, with a direction listener bound to this activity.
                    if (info.deviceType == "DEVICE_OPLAYER") {
                        val sdfTime = DateFormatUtil.DateUtil.format(Date(), "HH:mm")
                        tv_custom_clock_text.text = sdfTime
                        tv_custom_clock_text.visibility = View.VISIBLE
                        tv_custom_clock_text.setLayout()
                        tv_custom_clock_text.setTimeTextDirectionListener(TimeTextDirectionListener(this))
                    }
                }
        }
    }

    override fun onClick(v: View) {

    }
    /**
     * Every key release is consumed by returning true, and the screen closes only when no send is
     * running, so a key cannot abandon a transfer midway.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {

        if (!isSending) {
            finish()
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
    }

    //表盘推送开始、进度与结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        // Runs on the main thread because it updates views. The payload type depends on the event:
        // a Boolean for DIAL_SEND_END and an Int for DIAL_SEND_PROGRESS; other types are ignored.
        with(event.type) {
            when (this) {
                "DIAL_SEND_START" -> {
                    AppLogger.logger.info("表盘推送开始")
                }
                "DIAL_SEND_END" -> {
                    adb_send.visibility = View.GONE
                    val succeed: Boolean = event.data as Boolean
                    if (succeed) {
                        showToast(getString(R.string.watchface_update_success))
                    } else {
                        showToast(getString(R.string.watchpusherror))
                    }
                    // The screen closes after success or failure alike, so retrying means opening
                    // it again.
                    finish()
                }
                "DIAL_SEND_PROGRESS" -> {
                    val progress = event.data as Int
                    AppLogger.logger.info("表盘推送进度  1 $progress")
                    // The progress value goes straight to the view without a range check here.
                    adb_send.setProgress(progress)
                }
            }

        }
    }

}
