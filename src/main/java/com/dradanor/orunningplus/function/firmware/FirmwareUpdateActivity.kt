/*
 * Drives a device firmware update screen. The check button asks for the latest version over
 * EventBus. A reply either opens a confirm dialog or says the device is current, and confirming
 * downloads the package with Aria or takes a locally picked .zip or .bin file before handing it to
 * the device update. Results come back as MessageEvent types in onGetEvent and as Aria download
 * callbacks, and both feed one progress bar and label. The check button's enabled state is the
 * busy flag that gates new checks and the back key, and a 20-second ConnectStatusHelper timer
 * guards each check. Download success and the final outcome are reported to a server address read
 * from remote config, signed with a hash over the request fields.
 */
package com.dradanor.orunningplus.function.firmware

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.dradanor.orunningplus.utils.AppConfig
import app.sport.core.config.PermissionConstants
import com.dradanor.orunningplus.event.MessageEvent
import app.core.main.ui.womenshealth.BackClickListener
import app.sport.core.function.firmware.CheckTimeoutCallback
import app.sport.core.function.firmware.TipDialogListener
import com.dradanor.orunningplus.function.network.api.firmware.FirmwareService
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ConnectStatusHelper
import app.sport.core.utils.FileUtils
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.utils.RetrofitFactory
import app.sport.core.utils.UpdateStateCallback
import app.support.util.codec.digest.JavaUtil

import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.task.DownloadTask
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.base.getDialog
import com.dradanor.orunningplus.bean.FirmAuthorization
import com.dradanor.orunningplus.bean.FirmVersionBean
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.view.CommonDialog
import com.vicpin.krealmextensions.save

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_firmware_update.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.io.File

import kotlin.jvm.internal.Ref

/**
 * Registers with both EventBus and Aria in initView and unregisters both in onDestroy, so the
 * subscriber and download callbacks below are tied to this activity's lifetime.
 */
@Suppress("DEPRECATION")
class FirmwareUpdateActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_firmware_update
    }

    override fun initInfo() {

    }

    override fun onClick(v: View) {
    }

    /**
     * Set once from the IsUnfinished intent extra in initView. It changes the connection handler,
     * the download-complete path and the back key, so an interrupted update resumes here and back
     * leads to MainActivity.
     */
    private var isUnfinished: Boolean = false

    /**
     * Holds the last new-version reply. reportUpdateState sends nothing while it is null, so an
     * update from a picked file is reported only if a version check already answered on this
     * screen.
     */
    private var firmVersion: FirmVersionBean? = null

    /**
     * Read once when the activity is constructed. initData and the CONNECTION_SUCCESS case use
     * this snapshot, while the other handlers call getDeviceInfo again for a fresh record.
     */
    private val deviceInfo = UserManager.getInstance().getDeviceInfo()

    /**
     * Request code shared by SelectFileClickListener and onActivityResult to match the picker's
     * reply.
     */
    private val REQUEST_FILE = 1

    /**
     * Started for 20 seconds with each version check and cancelled by the reply, no-update,
     * cancel, failure, timeout and end paths below.
     */
    private val timer = ConnectStatusHelper()

    override fun initData() {
        tv_firmware_version.text =
            "${getString(R.string.firmware_version)} ${deviceInfo.version}"
        tv_firmware_address.text = deviceInfo.bleAddress
    }

    override fun initView() {

        // Both registrations must happen before any event or download callback can arrive. The
        // subscription is sticky, so the last sticky MessageEvent posted before this screen opened
        // is delivered right away.
        registerEventBus(this)
        Aria.download(this)
            .register()
        toolbar_title.text = getString(R.string.settings_firmware)
        iv_back_firm.setColorFilter(ContextCompat.getColor(OSportApplciation.context,R.color.toolbarIconColor))
        iv_back_firm.setOnClickListener(BackClickListener(this))
        iv_select_file.setOnClickListener(SelectFileClickListener(this))

        // Tapping the tip several times within the window reveals the file picker.
        tv_tip.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Shifts the history left and stores the newest tap last, so slot 0 holds the tap
                // from TAP_COUNT-1 taps earlier. With taps at uptime 5000, 5200, 5500 and 5900 ms,
                // slot 0 is 5000, which is at least 5900 - 1000 = 4900, so the picker button
                // appears.
                System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.size - 1)
                tapTimes[tapTimes.size - 1] = SystemClock.uptimeMillis()
                if (tapTimes[0] >= SystemClock.uptimeMillis() - TAP_WINDOW_MS) {
                    tapTimes = LongArray(TAP_COUNT) // Reset the tap history.
                    iv_select_file.visibility = View.VISIBLE
                }
            }
        })


        // 点击检查更新
        bt_firmware_check.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //             判断网络是否可用
                val context: Context = this@FirmwareUpdateActivity
                // Reachability is judged only by the active network's transport on API 23 and up
                // (Wi-Fi, cellular or Ethernet), and by the older NetworkInfo connected flag below
                // that. Other transports count as unavailable on the newer path.
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                var isAvailable = false // 默认不可用

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val networkCapabilities =
                        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                    if (networkCapabilities != null) {
                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || networkCapabilities.hasTransport(
                                NetworkCapabilities.TRANSPORT_CELLULAR
                            ) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        ) {
                            isAvailable = true
                        }
                    }
                } else {
                    val networkInfo = connectivityManager.activeNetworkInfo
                    if (networkInfo != null && networkInfo.isConnected) {
                        isAvailable = true
                    }
                }

                if (isAvailable) {
                    // An enabled button means no check or update is running. It is disabled here
                    // and enabled again by the no-new-version, cancel, failure, timeout and end
                    // handlers.
                    if (bt_firmware_check.isEnabled) {
                        bt_firmware_check.isEnabled = false
                        showAlert(getString(R.string.firmware_checking), false, R.mipmap.settings_firmware, true)
                        // 20 * 1000 ms is 20 s. The new-version, no-new-version and timeout
                        // handlers in onGetEvent cancel it.
                        timer.startTimer(20 * 1000,CheckTimeoutCallback(this@FirmwareUpdateActivity))

                        // The lookup is done by whatever subscribes to FIRMWARE_CHECK_VERSION.
                        // This screen only reacts to the FIRMWARE_* events handled in onGetEvent.
                        EventBus.getDefault().post(MessageEvent("FIRMWARE_CHECK_VERSION"))
                    } else {
                        showToast(R.string.firm_send_tip)
                    }
                } else {
                    // Posted instead of shown directly, so this activity's own
                    // FIRMWARE_NETWORK_ERROR case shows the alert.
                    EventBus.getDefault().post(MessageEvent("FIRMWARE_NETWORK_ERROR"))
                    AppLogger.error("网络未连接 检查版本")
                }
            }
        })
        // A missing extra yields false, so only launches that pass IsUnfinished = true take the
        // resume path.
        isUnfinished = intent?.getBooleanExtra("IsUnfinished", false)!!
        if (isUnfinished) {
            val info = UserManager.getInstance().getDeviceInfo()
            AppLogger.log("undoneFirmUpdate: 检测到未升级完成设备 $isUnfinished $info")

            // When the kct_device_dfu_state preference is true, the file to resume comes from the
            // kct_device_dfu_file_path preference. Otherwise it comes from dfuFilePath on the
            // device record. An empty path names no existing file, so the else branch checks the
            // version again.
            val isKct = PreferenceStore.getBoolean("kct_device_dfu_state", false)
            val kctUndoneDFUFilePath = if (isKct) {
                PreferenceStore.getString("kct_device_dfu_file_path", "")
            } else {
                info.dfuFilePath
            }
            AppLogger.log("undoneFirmUpdate: 检测到未升级完成设备 kctUndoneDFUFilePath = $kctUndoneDFUFilePath")
            bt_firmware_check.isEnabled = false
            if (File(kctUndoneDFUFilePath).exists()) {
                // Starts at 50 because the file is already on disk. onTaskComplete shows the same
                // value after a download.
                showProgress(50)
                DeviceManager.getInstance().startFirmwareUpdate(kctUndoneDFUFilePath)
            } else {

                timer.startTimer(20 * 1000,CheckTimeoutCallback(this))
                showAlert(getString(R.string.firmware_checking), false, R.mipmap.settings_firmware, true)

                EventBus.getDefault().post(MessageEvent("FIRMWARE_CHECK_VERSION"))
            }
        }
        // Theme colours apply only when the theme defines a global text colour. isChange is true
        // for the white theme in night mode, and then the header background and title colour are
        // left as the layout sets them.
        if(getThemeColor()?.globalTextColor!=null) {
            val isNight = AppConfig.instance.isNightMode()
            val isChange =
                getThemeColor()?.themeName=="white"&&isNight
            if (!isChange) {
                 // An empty or missing navBackColor falls back to white. Any other value goes
                 // through Color.parseColor.
                 rl_firnware.setBackgroundColor(
                     if (getThemeColor()?.navBackColor == "" || TextUtils.isEmpty(getThemeColor()?.navBackColor)) Color.WHITE else Color.parseColor(getThemeColor()?.navBackColor)
                 )
                toolbar_title.setTextColor(if (getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(getThemeColor()?.globalTextColor)) Color.WHITE else Color.parseColor(getThemeColor()?.globalTextColor)
                )
            }
            tv_firmware_curent.setTextColor(ColorUtils.ColorParser.parseColor(getThemeColor()?.globalTextColor))
            tv_firmware_mac.setTextColor(ColorUtils.ColorParser.parseColor(getThemeColor()?.globalTextColor))
            tv_firmware_version.setTextColor(ColorUtils.ColorParser.parseColor(getThemeColor()?.grayTextColor))
            tv_firmware_address.setTextColor(ColorUtils.ColorParser.parseColor(getThemeColor()?.grayTextColor))
            tv_last_versions.setTextColor(ColorUtils.ColorParser.parseColor(getThemeColor()?.globalTextColor))
            tv_last_version.setTextColor(ColorUtils.ColorParser.parseColor(getThemeColor()?.grayTextColor))

            // Exactly two background colours give a left-to-right gradient. Any other count paints
            // the first entry as a flat colour.
            if (getBackGroundColorLists() != null && getBackGroundColorLists()?.size == 2) {
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        ColorUtils.ColorParser.parseColor(getBackGroundColorLists()?.get(0)),
                        ColorUtils.ColorParser.parseColor(getBackGroundColorLists()?.get(1))
                    )
                )
                ll_health_fitcloud.background = gradientDrawable
            } else {
                ll_health_fitcloud.setBackgroundColor(ColorUtils.ColorParser.parseColor(getBackGroundColorLists()?.get(0)))
            }
        }
        // For the white theme the back icon keeps the toolbarIconColor tint set at the top of
        // initView. Other themes tint it with navImageColor.
        if(getThemeColor()?.navImageColor!=null){
            if(getThemeColor()?.themeName!="white"){
                iv_back_firm.setColorFilter(if(getThemeColor()?.navImageColor==""&&TextUtils.isEmpty(getThemeColor()?.navImageColor))Color.WHITE   else Color.parseColor(
                    getThemeColor()?.navImageColor
                ))
            }

        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful reply to this screen's picker request is handled. A cancelled pick, or
        // a URI that FileUtils cannot turn into a path, ends here without a message.
        if (requestCode == REQUEST_FILE && resultCode == Activity.RESULT_OK) {
            val uri = data?.data
            if (uri != null) {
                val path = FileUtils.getPath(this, uri)
                AppLogger.log("filepath  $path")
                path?.let {
                    // The check uses endsWith, which is case-sensitive, so a name ending in .ZIP
                    // gets the select-file alert.
                    if (path.endsWith(".zip") || path.endsWith(".bin")) {
                        showUpdateDialog(path, true)
                    } else {
                        showAlert(getString(R.string.select_file_file), false, R.mipmap.settings_firmware, true)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Mirrors the two registrations made in initView.
        unregisterEventBus(this)
        Aria.download(this)
            .unRegister()
        super.onDestroy()
    }

    /**
     * Runs on the main thread, so every branch can touch views directly. FIRMWARE_UPDATE_START and
     * FIRMWARE_DOWNLOAD_FILE_START are accepted but do nothing, and other types fall through.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        when (event.type) {
            "CONNECTION_SUCCESS" -> {
                // Only an interrupted update reacts to a new connection. A saved dfuFilePath
                // restarts the device update with that file, and an empty one triggers a new
                // version check.
                if (isUnfinished) {
                    AppLogger.log("当前设备 $deviceInfo")

                    if (deviceInfo.dfuFilePath.isNotEmpty()) {
                        applyFirmwareFile(deviceInfo.dfuFilePath)
                    } else {
                        showAlert(getString(R.string.firmware_checking), false, R.mipmap.settings_firmware, true)
                        EventBus.getDefault().post(MessageEvent("FIRMWARE_CHECK_VERSION"))
                    }
                }
            }
            "FIRMWARE_NEW_VERSION_AVAILABLE", "FIRMWARE_NEW_VERSION_AVAILABLE_DATA" -> {
                AppLogger.log("接收到升级信息")
                timer.cancel()
                // The poster must attach a FirmVersionBean, or the cast throws ClassCastException.
                // The bean is kept so reportUpdateState can send its target version.
                val firmVersionBean = event.data as FirmVersionBean
                firmVersion = firmVersionBean
                ll_last.visibility = View.VISIBLE
                tv_last_version.text =
                    "${getString(R.string.firmware_version)} ${firmVersionBean.data?.version}"
                // The path is remote, so isLocal is false and confirming downloads the file before
                // the device update.
                showUpdateDialog(firmVersionBean.data?.filePath, false)
            }
            "FIRMWARE_UPDATE_START" -> {
            }
            "FIRMWARE_NO_NEW_VERSION" -> {
                bt_firmware_check.isEnabled = true
                timer.cancel()
                showAlert(getString(R.string.update_isnew), false, R.mipmap.settings_firmware, true)
            }
            "FIRMWARE_DOWNLOAD_FILE_START" -> {
            }
            "FIRMWARE_DOWNLOAD_FILE_SUCCESS" -> {
                // Posted by applyFirmwareFile, so state 0 is reported each time a file is handed
                // to the device through that method.
                reportUpdateState("0")
            }
            "FIRMWARE_UPDATE_END" -> {
                // data must be a Boolean outcome. stopUpdate runs for both outcomes. Success
                // reports 1 and stores the current time under FIRM_CHECK_TIME, and failure reports
                // 2.
                val updateState = event.data as Boolean
                AppLogger.log("固件升级结束 $updateState")
                bt_firmware_check.isEnabled = true
                timer.cancel()
                DeviceManager.getInstance().stopUpdate()
                if (updateState) {
                    reportUpdateState("1")
                    PreferenceStore.put(
                        "FIRM_CHECK_TIME",
                        System.currentTimeMillis()
                    )
                    showAlert(getString(R.string.firmware_tip_success), false, R.mipmap.settings_firmware, true)
                } else {
                    reportUpdateState("2")
                    showAlert(getString(R.string.firmware_tip_fail), false, R.mipmap.settings_firmware, true)
                }
                progress_firmware_data.visibility= View.GONE
                tv_firmware_progress.visibility=View.GONE
            }
            "FIRMWARE_UPDATE_PROGRESS" -> {
                // 有可能为double
                val data = event.data
                when (data) {
                    is Int -> {
                        // Device progress is halved like the download percent. Int 64 shows 32 %,
                        // and Double 63.9 truncates to 63, then integer division gives 31. Other
                        // data types are ignored.
                        showProgress(data / 2)
                    }
                    is Double -> {
                        showProgress(data.toInt() / 2)
                    }
                }
            }
            "FIRMWARE_NETWORK_ERROR" -> {
                showAlert(getString(R.string.network_error), false, R.mipmap.settings_firmware, true)
            }
            "firmware_request_timed_out" -> {
                showAlert(getString(R.string.network_error), false, R.mipmap.settings_firmware, true)
                bt_firmware_check.isEnabled = true
                timer.cancel()
                // Takes a fresh device record instead of the snapshot field, clears its DFU flag
                // and saves it, so the stored record no longer marks the device as updating.
                val deviceInfo = UserManager.getInstance().getDeviceInfo()
                deviceInfo.isDFU = false
                deviceInfo.save()
                progress_firmware_data.visibility=View.GONE
                tv_firmware_progress.visibility=View.GONE
            }
            "bluetooth_enabled_change" -> {
                // Only a change to Bluetooth off raises the single-button warning. Turning
                // Bluetooth on shows nothing.
                if (!isBTEnabled()) {
                    // The ObjectRef is a mutable holder, and TipDialogListener gets the same
                    // holder that the dialog is placed in.
                    val dialog = Ref.ObjectRef<CommonDialog>()
                    val content =
                        OSportApplciation.context.resources.getString(R.string.shield_warning)
                    val tip =
                        OSportApplciation.context.resources.getString(R.string.bluetooth_tip)
                    dialog.element = this.getDialog(this, content, tip)
                        .setSingle(true)
                    dialog.element.setOnClickBottomListener(TipDialogListener(this, dialog))
                    dialog.element.show()
                    setDiologColor(dialog.element)
                }
            }
        }
    }

    /**
     * TAP_COUNT taps inside TAP_WINDOW_MS reveal the file picker button. TAP_COUNT must stay
     * declared above tapTimes: property initializers run in declaration order, and tapTimes would
     * otherwise be sized with 0.
     */
    private val TAP_COUNT: Int = 4

    private val TAP_WINDOW_MS: Long = 1000

    private var tapTimes: LongArray = LongArray(TAP_COUNT)


    /**
     * Gates every update start. A reported battery level below 50 aborts with an alert, frees the
     * check button and stops the timer, while a null level is let through. Confirming with isLocal
     * true passes the path straight to applyFirmwareFile. Otherwise the path is a download URL
     * handed to Aria, and the Aria callbacks below continue from there. Cancel frees the button
     * and stops the timer.
     */
    fun showUpdateDialog(path: String?, isLocal: Boolean) {
        val info =
            UserManager.getInstance().getDeviceInfo()

        val battery = info.battery
        if (battery != null && battery < 50) {
            showAlert(getString(R.string.ota_low_power), false, R.mipmap.settings_firmware, true)
            bt_firmware_check.isEnabled = true
            timer.cancel()
            return
        }
        val dialog = getDialog(
            this,
            getString(R.string.settings_firmware),
            getString(R.string.firmware_find_new_version)
        )
            .setPositiveText(getString(R.string.start))
        setDiologColor(dialog)
        dialog.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                override fun onCancelClick() {
                    bt_firmware_check.isEnabled = true
                    timer.cancel()
                    dialog.dismiss()
                }

                override fun onOkClick() {
                    path?.let { s ->
                        if (isLocal) {
                            applyFirmwareFile(s)
                        } else {
                            AppLogger.log("文件下载开始 $s  ")
                            try {
                                // The file is named with the current millis plus the last four
                                // characters of the URL, so a URL ending in fw.bin is saved as
                                // <downloadPath>/<millis>.bin. Any exception, including substring
                                // on a URL shorter than four characters, is treated as a
                                // storage-permission problem. The app requests the permission,
                                // frees the button and skips the rest of this let block.
                                Aria.download(this@FirmwareUpdateActivity)
                                    .load(s)
                                    .setFilePath(
                                        "${AppConfig.downloadPath}/" + System.currentTimeMillis() + s.substring(
                                            s.length - 4
                                        )
                                    )
                                    .create()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                AppLogger.error("文件下载失败 权限被拒绝")
                                checkPermission(PermissionConstants.STORAGE)
                                bt_firmware_check.isEnabled = true
                                return@let
                            }
                        }
                        // Reached after a local apply or a download start. It keeps checks blocked
                        // until an end, failure or timeout handler enables the button again.
                        bt_firmware_check.isEnabled = false
                    }
                    dialog.dismiss()
                }
            })
        dialog.show()
        setDiologColor(dialog)
    }


    /**
     * Only logs. RxJava calls either this or the completion Action, so a failed server-time
     * request means no status report is sent.
     */
    object RequestErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            AppLogger.error("请求时间失败 $t")

        }
    }

    /**
     * Back is consumed while the check button is disabled, that is while a check or update runs,
     * and a toast is shown instead. When idle, an interrupted-update launch opens MainActivity in
     * a new task before this screen finishes.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyUp(keyCode, event)
        if (bt_firmware_check.isEnabled) {
            if (isUnfinished) {
                startToNewTask(MainActivity::class.java)
            }
            this@FirmwareUpdateActivity.finish()
        } else {
            showToast(R.string.firm_send_tip)
        }
        return true
    }

    companion object {
        const val initialState: Int = 0
    }

    /**
     * Posting FIRMWARE_DOWNLOAD_FILE_SUCCESS first makes this activity's own handler report state
     * 0. The record from queryDeviceInfo becomes currentDevice, is marked as in DFU with this path
     * and saved before startDfu. When commandSender is null, the save still happens and the
     * startDfu call is skipped.
     */
    fun applyFirmwareFile(filePath: String) {
        EventBus.getDefault().post(MessageEvent("FIRMWARE_DOWNLOAD_FILE_SUCCESS"))
        val deviceManager = DeviceManager.getInstance()
        val info = deviceManager.queryDeviceInfo()
        deviceManager.currentDevice = info
        info.isDFU = true
        deviceManager.currentDevice?.dfuFilePath = filePath
        deviceManager.currentDevice?.save()
        AppLogger.log("updateFirmware   ${deviceManager.currentDevice}  $filePath")
        deviceManager.commandSender?.startDfu(filePath)
    }

    /**
     * Takes a whole percent from 0 to 100. The bar wants a fraction, so 40 becomes 0.4, and the
     * label reads 40 %.
     */
    fun showProgress(progress: Int) {
        progress_firmware_data.visibility = View.VISIBLE
        progress_firmware_data.setPercent(progress.toFloat() / 100)
        tv_firmware_progress.visibility = View.VISIBLE
        tv_firmware_progress.text = "$progress %"
    }

    /**
     * Shows 50 % first. For an interrupted update, the path is saved to the
     * kct_device_dfu_file_path preference when kct_device_dfu_state is on and always to the device
     * record, then DeviceManager.startFirmwareUpdate runs. A normal update goes through
     * applyFirmwareFile.
     */
    @Download.onTaskComplete
    fun onTaskComplete(task: DownloadTask) {
        AppLogger.log("下载完成   ${task.filePath}")
        showProgress(50)
        if (isUnfinished) {
            // 单独处理
            if (PreferenceStore.getBoolean("kct_device_dfu_state", false)) {
                PreferenceStore.put("kct_device_dfu_file_path", task.filePath)
            }
            val deviceInfo = UserManager.getInstance().getDeviceInfo()
            deviceInfo.isDFU = true
            deviceInfo.dfuFilePath = task.filePath
            deviceInfo.save()
            DeviceManager.getInstance().startFirmwareUpdate(task.filePath)
        } else {
            applyFirmwareFile(task.filePath)
        }
    }

    /**
     * Posts FIRMWARE_DOWNLOAD_FILE_ERROR for other subscribers, since onGetEvent has no case for
     * it. It then frees the check button and stops the timeout.
     */
    @Download.onTaskFail
    fun onTaskFail(task: DownloadTask, e: Exception?) {
        AppLogger.log("下载失败  ")
        EventBus.getDefault().post(MessageEvent("FIRMWARE_DOWNLOAD_FILE_ERROR"))
        bt_firmware_check.isEnabled = true
        timer.cancel()
    }

    /**
     * Aria's percent is halved for display, so 80 % downloaded shows 40 %.
     */
    @Download.onTaskRunning
    fun onTaskRunning(task: DownloadTask) {
        val percent = task.percent
        showProgress(percent / 2)
        AppLogger.log("文件下载进度 $percent  ")
    }

    /**
     * Only logs the download id, target path and task key.
     */
    @Download.onTaskStart
    fun onTaskStart(task: DownloadTask) {
        AppLogger.log("onTaskStart  ${task.downloadEntity.id} ${task.filePath}  ${task.key}")

    }

    /** Asks the system's document picker for a firmware file; onActivityResult takes the pick. */
    class SelectFileClickListener(private val activity: FirmwareUpdateActivity) : View.OnClickListener {
        /**
         * Any MIME type is offered to the picker, and onActivityResult then filters by a .zip or
         * .bin ending.
         */
        override fun onClick(v: View?) {
            activity.startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), activity.REQUEST_FILE)
        }

    }

    /**
     * Sends a status code: 0 when a file is handed over, 1 on success, 2 on failure. Nothing is
     * sent unless a new-version reply is held, or when otav2_url is empty or does not start with
     * http. It first asks the server for its time. The completion Action then builds and signs the
     * status request.
     */
    fun reportUpdateState(updateState: String) {
        if (firmVersion != null) {
            // Starts as local epoch seconds. The onNext lambda overwrites it with the server time,
            // and the completion Action reads it afterwards, because RxJava delivers onComplete
            // after every onNext.
            var servicesTime = System.currentTimeMillis() / 1000

            val firebaseRemoteConfig = OSportApplciation.remoteConfig
            firebaseRemoteConfig.activate()
            val serviceUrl: String = firebaseRemoteConfig.getString("otav2_url")
            if (serviceUrl.isNotEmpty()) {
                if (serviceUrl.startsWith("http") || serviceUrl.startsWith("https")) {
                    RetrofitFactory
                        .retrofit(serviceUrl)
                        .create(FirmwareService::class.java)
                        .getServiceTime(
                            ColorUtils.ColorParser.packageName(this),
                            ColorUtils.ColorParser.versionCode(this).toString()
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<FirmAuthorization> { authorization ->
                            AppLogger.log(" getServiceTime 返回 $authorization ")
                            // A server time of 0L counts as missing and is replaced with local
                            // seconds.
                            if (authorization.time == 0L) {
                                AppLogger.error(" 服务器返回时间为0  $authorization ")
                                servicesTime = System.currentTimeMillis() / 1000
                            } else {
                                servicesTime = authorization.time
                            }
                        }, RequestErrorConsumer, Action {
                            val info = UserManager.getInstance().getDeviceInfo()
                            val firmwareId = info.platformCode.toString()
                            val curVersion = info.version.toString()
                            // A null bean, data or version yields the text null through
                            // toString().
                            val targetVersion = firmVersion?.data?.version.toString()
                            val packName = ColorUtils.ColorParser.packageName(this)
                            val clientType = "1" //客户端类型
                            val AccessTimeLimit = servicesTime
                            // The hash input is the plain concatenation, with no separators, of
                            // firmwareId, curVersion, targetVersion, packName, clientType, the
                            // time and updateState, in that order. Id 7, versions 1.2 and 1.3,
                            // package p, type 1, time 100 and state 0 give 71.21.3p11000. Changing
                            // the order or adding separators changes md5Sign.
                            val sign = StringBuilder()
                            sign.append(firmwareId)
                            sign.append(curVersion)
                            sign.append(targetVersion)
                            sign.append(packName)
                            sign.append(clientType)
                            sign.append(AccessTimeLimit)
                            sign.append(updateState)
                            val md5Sign = JavaUtil.md5Decode32(sign.toString())
                            AppLogger.log("升级状态反馈 - 参数值  firmwareId $firmwareId")
                            AppLogger.log("升级状态反馈 - 参数值  curVersion $curVersion")
                            AppLogger.log("升级状态反馈 - 参数值  targetVersion $targetVersion")
                            AppLogger.log("升级状态反馈 - 参数值  packName $packName")
                            AppLogger.log("升级状态反馈 - 参数值  clientType $clientType")
                            AppLogger.log("升级状态反馈 - 参数值  AccessTimeLimit $AccessTimeLimit")
                            AppLogger.log("升级状态反馈 - 参数值  updateState $updateState")
                            AppLogger.log("升级状态反馈 - md5 raw   $sign")
                            AppLogger.log("升级状态反馈 - md5   $md5Sign")
                            // The address is read again after activate() inside the completion
                            // callback and validated the same way. The status call then goes out
                            // asynchronously through Retrofit's enqueue, and UpdateStateCallback
                            // receives the result.
                            val remoteConfig = OSportApplciation.remoteConfig
                            remoteConfig.activate()
                            val remoteUrl: String = remoteConfig.getString("otav2_url")

                            if (remoteUrl.isNotEmpty()) {
                                if (remoteUrl.startsWith("http") || remoteUrl.startsWith("https")) {
                                    RetrofitFactory
                                        .retrofit(remoteUrl)
                                        .create(FirmwareService::class.java)
                                        .checkFirmwareUpdate(
                                            firmwareId,
                                            curVersion,
                                            targetVersion,
                                            packName,
                                            clientType,
                                            "$AccessTimeLimit",
                                            updateState,
                                            md5Sign,
                                            "${ColorUtils.ColorParser.versionCode(OSportApplciation.context)}"
                                        )
                                        ?.enqueue(UpdateStateCallback())
                                }
                            }
                        })
                }
            }
        }
    }

}
