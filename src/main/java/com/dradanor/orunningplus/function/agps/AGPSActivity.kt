/*
 * Downloads an AGPS assistance file for the phone's rough position and shows progress on a button
 * while the file is sent to the connected device. A tap builds a request URL from a remote-config
 * base address and the last network location, clears earlier Aria tasks, and starts a download to
 * a fixed file while a 10-second timer runs. The Aria listener proxy reads this activity's public
 * fields to match its task, cancel the timer and find the file. EventBus messages then move or
 * reset the button. initView also tints the toolbar, text and background from the theme colors.
 */
package com.dradanor.orunningplus.function.agps

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.location.LocationManager
import android.view.View

import androidx.core.content.ContextCompat

import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.event.MessageEvent
import shared.app.core.function.agps.TimerCompleteHandler
import shared.app.core.function.agps.TimerErrorHandler
import shared.app.core.function.agps.TimerNextHandler
import com.dradanor.orunningplus.utils.AppLogger
import shared.app.core.utils.FileHelper
import app.shared.helper.common.CommonUtils

import com.arialyy.aria.core.Aria
import com.google.android.gms.maps.model.LatLng
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity

import org.greenrobot.eventbus.Subscribe

import kotlinx.android.synthetic.main.activity_agps.*

import java.io.File
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.ThreadMode

import io.reactivex.disposables.Disposable
import io.reactivex.Observable

class AGPSActivity : BaseActivity() {

    /**
     * Timer started with each download; the listener proxy disposes it and sets it to null once
     * the task reports running, completes or fails.
     */
    var timerSubscription: Disposable? = null
    /**
     * Guards the sync button so repeated taps start no second download; only a DIAL_SEND_END event
     * sets it back to false.
     */
    var isDownloading: Boolean = false
    /**
     * Id returned by Aria for the current download; the proxy ignores callbacks whose entity id
     * differs, and -1 means no download has been created yet.
     */
    var downloadTaskId: Long = -1

    /**
     * Full path of AGPS.bin, written before the download starts and read by the proxy after
     * completion to load the bytes to send.
     */
    var agpsFilePath: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_agps;
    }

    override fun initView() {
        registerEventBus(this)
        initToolbar(getString(R.string.setting_agps), true)

        adb_sync.setOnClickListener {
            if (!isDownloading) {
                isDownloading = true
                adb_sync.startAnimating()
                //启动下载流程
                val url = OSportApplciation.firebaseRemoteConfig.getString("agnss_url")
                val baseUrl =
                    if (url.isNotEmpty()) url else "https://agnss.example/php/agnss.php"
                val context = OSportApplciation.context
                //获取定位数据
                var latLng: LatLng? = null
                val locationManager =
                    context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val locationProviderList = locationManager.getProviders(true)
                var locationProvider = ""
                // Only the network provider is used, so with only GPS enabled no position is
                // looked up and latLng stays null.
                if (locationProviderList.contains("network")) {
                    locationProvider = "network"
                }
                if (locationProvider.isEmpty()) {
                    AppLogger.logger.error("gps locationProvider==null")
                } else {
                    // The last known location is read only when both fine and coarse permission
                    // are granted; otherwise the request goes out without real coordinates.
                    if (ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        val location = locationManager.getLastKnownLocation(locationProvider)
                        location?.let {
                            latLng = LatLng(it.latitude, it.longitude)
                        }

                    }
                }


                // Longitude comes before latitude; when latLng is null the string template writes
                // null for both values.
                val requestUrl = "${baseUrl}?mode=bds+gps&ast_pos=${latLng?.longitude},${latLng?.latitude}"

                val logger = AppLogger.logger;
                logger.info("获取的地址：$baseUrl")
                logger.info("获取的坐标：${latLng?.longitude}, ${latLng?.latitude}")

                if (requestUrl.isNotEmpty()) {


                    // Earlier tasks are stopped and removed so that only the new task reports to
                    // the listener proxy.
                    Aria.download(this@AGPSActivity).stopAllTask()
                    Aria.download(this@AGPSActivity).removeAllTask(true)

                    //本地文件地址
                    val localFilePath = (AppConfig.sdPath.let {
                        // Creates the base directory when it is missing before the AgpsFile
                        // subfolder path is built from it.
                        if (!it.exists()) {
                            if (!it.isDirectory) {
                                it.mkdirs()
                            }
                        }
                        CommonUtils.appendPath(
                            StringBuilder().append(it.absolutePath),
                            File.separator,
                            "AgpsFile"
                        )
                    })

                    if (!FileHelper.exists(localFilePath)) {
                        FileHelper.createDirs(localFilePath)
                    }
                    agpsFilePath =
                        CommonUtils.joinPath(localFilePath, File.separator, "AGPS.bin")
                    val file = File(agpsFilePath)
                    // A stale AGPS.bin is deleted so the new download writes a fresh file at the
                    // same path.
                    if (file.exists()) {
                        file.delete()
                    }
                    logger.info("本地地址：$localFilePath")
                    // The id returned by create() is stored so the proxy can match its callbacks
                    // to this task.
                    downloadTaskId = Aria.download(this@AGPSActivity)
                        .load(requestUrl)
                        .setFilePath(agpsFilePath)
                        .create()
                    // Starts a 10-second one-shot timer; the proxy cancels it as soon as the
                    // download reports progress, completes or fails.
                    timerSubscription = Observable.timer(10, TimeUnit.SECONDS)
                        // 注意这里必须调用错误处理, 否者发生错误时, app将会出现崩溃.
                        .subscribe(TimerNextHandler.consumer, TimerErrorHandler.consumer, TimerCompleteHandler.consumer)
                }
            }


        }
        // Each theme color that is an empty string falls back to white; any other value goes
        // through Color.parseColor, so "#FF0000" gives red.
        if (themeColor?.globalTextColor != null) {
            val nightMode = AppConfig.config().isNightMode()
            // The toolbar and its title are recolored unless the theme is "white" while night mode
            // is on.
            if (themeColor?.themeName != "white" || nightMode == false) {
                toolbar.setBackgroundColor(if (themeColor?.navBackColor == "" && android.text.TextUtils.isEmpty(
                        themeColor?.navBackColor
                    )
                ) Color.WHITE else Color.parseColor(themeColor?.navBackColor)
                )
                toolbar_title.setTextColor(if (themeColor?.globalTextColor == "" && android.text.TextUtils.isEmpty(
                        themeColor?.globalTextColor
                    )
                ) Color.WHITE else Color.parseColor(themeColor?.globalTextColor)
                )
            }
            tv_describe.setTextColor(
                if (themeColor?.globalTextColor == "" && android.text.TextUtils.isEmpty(
                        themeColor?.globalTextColor
                    )
                ) Color.WHITE else Color.parseColor(themeColor?.globalTextColor)
            )

            // Two background entries make a left-to-right gradient; any other list uses its first
            // entry as a solid color.
            if (backGroundColorLists != null && backGroundColorLists?.size == 2) {
                val colors = intArrayOf(
                    if (backGroundColorLists?.get(0) == "" && android.text.TextUtils.isEmpty(
                            backGroundColorLists?.get(0)
                        )
                    ) Color.WHITE else Color.parseColor(backGroundColorLists?.get(0)),
                    if (backGroundColorLists?.get(1) == "" && android.text.TextUtils.isEmpty(
                            backGroundColorLists?.get(1)
                        )
                    ) Color.WHITE else Color.parseColor(backGroundColorLists?.get(1))
                )
                //通过带有颜色的数组来实例化
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                ll_agps_bgk.background = gradientDrawable
            } else {
                ll_agps_bgk.setBackgroundColor(if (backGroundColorLists?.get(0) == "" && android.text.TextUtils.isEmpty(
                        backGroundColorLists?.get(0)
                    )
                ) Color.WHITE else Color.parseColor(backGroundColorLists?.get(0))
                )
            }

        }
        if (themeColor?.navImageColor != null) {
            // The back arrow keeps its default tint under the "white" theme.
            if (themeColor?.themeName != "white")
                iv_back.setColorFilter(if (themeColor?.navImageColor == "" && android.text.TextUtils.isEmpty(
                        themeColor?.navImageColor
                    )
                ) Color.WHITE else Color.parseColor(themeColor?.navImageColor)
                )
        }
        // Registering this activity lets Aria deliver download callbacks to the listener proxy;
        // leftover tasks from an earlier visit are cleared on open.
        val instance = Aria.download(this)
        instance.register()
        instance.stopAllTask()
        instance.removeAllTask(true)

    }

    override fun initInfo() {

    }

    override fun initData() {

    }

    override fun onClick(v: View) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent() {
    }

    /**
     * Unregisters from both EventBus and Aria so no callbacks reach a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
        Aria.download(this).unRegister()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        // Event types not listed here are ignored.
        when (event.type) {
            "DIAL_SEND_PROGRESS" -> {
                val progress = event.data as Int
                CommonUtils.logValue("AGPS推送进度  1 ", progress, AppLogger.logger)
                // Non-negative values are shifted down by 100 before reaching the button, so 40
                // becomes -60; negative values pass through unchanged.
                val newProgress = if (progress >= 0) progress - 100 else progress
                adb_sync.setProgress(newProgress)
            }
            "DIAL_SEND_END" -> {
                AppLogger.logger.info("AGPS推送成功")
                adb_sync.invalidate()
                // Resetting the button and clearing isDownloading lets the next tap start a new
                // download; the proxy also posts this event when a download fails.
                adb_sync.reset()
                isDownloading = false
            }
        }
    }


}
