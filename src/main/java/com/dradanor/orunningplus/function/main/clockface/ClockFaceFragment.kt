/*
 * Shows the connected watch's dials in a two-column grid and sends a chosen dial to the watch.
 * initView picks one adapter and one backing list by device type. Lists arrive either through
 * presenter callbacks (local and FitCloud dials) or through EventBus messages (KCT and CRP dials,
 * paged for CRP). A dial from the server is downloaded with Aria, and the completed file goes to
 * snedDial, which calls the device-specific send. A file picked on the phone goes through a
 * confirm dialog instead. isSending is read to block leaving, custom dials and scrolling, and is
 * cleared when DIAL_SEND_END arrives.
 */
package com.dradanor.orunningplus.function.main.clockface

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.arialyy.annotations.Download
import com.chad.library.adapter.base.BaseQuickAdapter
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.task.DownloadTask
import com.crrepa.ble.conn.bean.CRPCustomizeWatchFaceInfo
import com.crrepa.ble.conn.bean.CRPWatchFaceInfo
import com.kct.bluetooth.bean.CustomClockDialItem
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.base.getDialog
import com.dradanor.orunningplus.bean.DialFitCloudBean
import com.dradanor.orunningplus.bean.LocalDialBean
import com.dradanor.orunningplus.view.ArrowDownloadButton
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_clock_face.*
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.dradanor.orunningplus.utils.AppConfig
import sport.app.core.device.BraceletDevice
import sport.app.core.device.CrpDevice
import sport.app.core.device.CrpWatchFaceListener
import com.dradanor.orunningplus.manager.DeviceManager
import sport.app.core.device.DialFileDevice
import sport.app.core.device.UpgradableDevice
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.event.MessageEvent
import sport.app.core.feature.home.contract.dial.DialPresenter
import sport.app.core.feature.home.contract.dial.DialView
import sport.app.core.feature.home.dial.CrpDialClickListener
import sport.app.core.feature.home.dial.CrpLoadMoreListener
import sport.app.core.feature.home.dial.DialClickListener
import sport.app.core.feature.home.dial.DialFileConfirmListener
import sport.app.core.feature.home.dial.DialRefreshListener
import sport.app.core.feature.home.dial.FitCloudClickListener
import sport.app.core.feature.home.dial.KctDialClickListener
import sport.app.core.feature.home.dial.presenter.DialPresenterImpl
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import app.sport.core.utils.FileUtils
import com.dradanor.orunningplus.utils.PreferenceStore

/**
 * Acts as the DialView for DialPresenterImpl, and also receives dial lists and send progress as
 * MessageEvents on the main thread.
 */
class ClockFaceFragment : BaseFragment(), DialView {

    /**
     * Created at most once, in lazyLoadData, and only while a device is connected; until then,
     * calls made through it are skipped by the ?. operator.
     */
    private var presenter: DialPresenter? = null
    /**
     * Only one of these four adapters is set by initView, so setNewData calls aimed at the other
     * device types do nothing.
     */
    private var dialAdapter: DialAdapter? = null
    private var kctAdapter: KCTDialAdapter? = null
    private var crpAdapter: CRPDialAdapter? = null
    private var fitCloudAdapter: FitCloudDialAdapter? = null

    /**
     * Compared in initView to pick the toolbar title colour for one specific app package.
     */
    private val appPackage: String = ColorUtils.getPackageName(OSportApplciation.getContext())

    /**
     * Each list below is handed to its adapter as that adapter's data, so clearing or refilling it
     * and then calling setNewData updates the grid.
     */
    private val localDials: MutableList<LocalDialBean> = ArrayList()

    /**
     * A var because a KCT list event replaces it with a new list instead of refilling it.
     */
    private var kctDials: MutableList<CustomClockDialItem> = ArrayList()

    private val crpDials: MutableList<CRPWatchFaceInfo.WatchFaceBean> = ArrayList()

    private val fitCloudDials: MutableList<DialFitCloudBean.DataBean> = ArrayList()

    /**
     * Matched in onActivityResult, so only the dial-file picker's result is handled there.
     */
    private val fileRequestCode = 1

    /**
     * Read on every scroll attempt and on back and custom-dial clicks; a DIAL_SEND_END event sets
     * it back to false.
     */
    var isSending = false

    public override fun getLayoutId() = R.layout.fragment_clock_face

    override fun initInjector() {

    }

    private var downloadButton: ArrowDownloadButton? = null

    private var progressView: View? = null

    override fun initView() {
        // The back arrow is tinted only when a nav image colour is set and the theme is not the
        // white one.
        if (getnavImageColor1() != "" && themeColor?.themeName != "white") {
            iv_back.setColorFilter(if (getnavImageColor1() == "" && TextUtils.isEmpty(getnavImageColor1())) {
                com.just.agentweb.R.color.white
            } else {
                Color.parseColor(getnavImageColor1())
            })
        }


        // All theme colours below apply only when a nav background colour is configured.
        if (navBackColor1 != "") {
            srl_header_clock_face.setBackgroundColor(ColorUtils.parseColor(navBackColor1))
            if (themeColor?.themeName != "white")
                toolbar.setBackgroundColor(ColorUtils.parseColor(navBackColor1))
            rl_clock.setBackgroundColor(ColorUtils.parseColor(navBackColor1))

            if (appPackage == "com.dradanor.silvercrestwatch") {
                if (themeColor?.themeName == "white")
                    toolbar_title.setTextColor(ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorPrimary))
                else
                    toolbar_title.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            } else
                toolbar_title.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))


            // Exactly two configured colours give a left-to-right gradient; any other count uses
            // the first entry alone.
            if (backGroundColorLists?.size == 2) {
                val colors = intArrayOf(
                        ColorUtils.parseColor(backGroundColorLists?.get(0)), ColorUtils.parseColor(backGroundColorLists?.get(1))
                )
                val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                rv_dial.background = drawable
            } else {
                rv_dial.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.getOrNull(0)))
            }
        }

        // Needed before any list or send event can reach onGetEvent; onDestroyView unregisters it.
        registerEventBus(this)
        // Load-more stays off on the refresh layout; CRP paging uses the adapter's own load-more
        // instead.
        srl_dial.setEnableLoadMore(false)
        srl_dial.setOnRefreshListener(DialRefreshListener(this))
        srl_dial.autoRefresh(5000)

        // The localized label is wrapped in quotes so SimpleDateFormat prints it as literal text,
        // followed by day-month and hour:minute.
        val timeFormat = "'" + OSportApplciation.getContext().resources.getString(R.string.refresh_last_update) + "' dd-MM HH:mm"
        srl_header_clock_face.setTimeFormat(SimpleDateFormat(timeFormat, Locale.getDefault()))

        // The back button is only shown when hosted by ClockFaceActivity
        val currentActivity = activity
        if (currentActivity != null && currentActivity::class.simpleName.equals(ClockFaceActivity::class.simpleName)) {
            iv_back.visibility = View.VISIBLE
        }
        showSupportedControls()
        toolbar_title.text = getString(R.string.main_clock_face)
        // Registers this fragment's annotated Aria callbacks, then stops and removes any leftover
        // tasks, so no older download can finish into snedDial.
        Aria.download(this).register()
        Aria.download(this).stopAllTask()
        Aria.download(this).removeAllTask(true)

        iv_select_file.setOnClickListener(SelectFileClickListener(this)) //文件选择
        // While a dial is being sent, back only shows a tip and keeps the screen open.
        iv_back.setOnClickListener {
            if (isSending) {
                showToast(getString(R.string.dial_send_tip))
                return@setOnClickListener
            } else
                activity?.finish()
        }

        //自定义表盘入口
        btn_custom.setOnClickListener {
            // Entry needs a connection, no send in progress, and a battery of at least 30 when the
            // battery is known: 29 shows the low-power alert, while 30 or a null battery
            // continues.
            if (DeviceManager.getInstance().isConnected()) {
                val battery = UserManager.getInstance().getDeviceInfo().battery
                if (battery != null && battery < 30) {
                    showAlert(getString(R.string.watchface_low_power), false, R.mipmap.settings_firmware, true)
                    return@setOnClickListener
                }
                if (isSending) {
                    showToast(getString(R.string.dial_send_tip))
                    return@setOnClickListener
                }
                startTo(CustomClockFaceActivity::class.java)
            } else {

                showToast(OSportApplciation.getContext().resources.getString(R.string.device_state_not_conn))
            }
        }

        // Vertical scrolling is disabled while isSending is true; the check runs on each scroll
        // attempt, so scrolling works again once a send ends.
        val dialLayoutManager = object : GridLayoutManager(activity, 2) {
            override fun canScrollVertically(): Boolean {
                return !isSending
            }
        }

        rv_dial.layoutManager = dialLayoutManager

        val deviceType = UserManager.getInstance().getDeviceInfo().deviceType

        // Each known device type sets its adapter and returns early; any other type falls through
        // to the local-dial adapter below.
        when (deviceType) {
            "DEVICE_FUNDO" -> {
                kctAdapter = KCTDialAdapter(R.layout.item_watch_dial, kctDials)
                kctAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
                kctAdapter?.onItemChildClickListener = KctDialClickListener(this)
                rv_dial.adapter = kctAdapter
                return
            }
            "DEVICE_CRP" -> {
                crpAdapter = CRPDialAdapter(R.layout.item_watch_dial, crpDials)
                crpAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
                // CRP dials arrive in pages; CrpLoadMoreListener asks for the next one, and
                // onGetEvent appends it.
                crpAdapter?.setEnableLoadMore(true)
                crpAdapter?.setOnLoadMoreListener(CrpLoadMoreListener(this), rv_dial)
                crpAdapter?.onItemChildClickListener = CrpDialClickListener(this)
                rv_dial.adapter = crpAdapter
                return
            }
            "DEVICE_FITCLOUD" -> {
                fitCloudAdapter = FitCloudDialAdapter(R.layout.item_watch_dial, fitCloudDials)
                fitCloudAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)

                fitCloudAdapter?.onItemChildClickListener = FitCloudClickListener(this)
                rv_dial.adapter = fitCloudAdapter
                return
            }
        }
        dialAdapter = DialAdapter(R.layout.item_watch_dial, localDials)
        dialAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        dialAdapter?.onItemChildClickListener = DialClickListener(this)
        rv_dial.adapter = dialAdapter


    }

    /**
     * A null list still ends the refresh and hides the loader, but keeps the dials already shown.
     */
    override fun onLocalDialsLoaded(list: List<LocalDialBean>?) {
        srl_dial.finishRefresh()
        setLoading(false)
        showSupportedControls()
        if (list != null) {
            localDials.clear()
            localDials.addAll(list)
            AppLogger.log("dialAdapter is null ${dialAdapter == null}  $list")
            dialAdapter?.setNewData(localDials)
        }
    }

    /**
     * Replaces the whole FitCloud list with the received data; there is no paging for this type.
     */
    override fun onFitCloudDialsLoaded(dialData: DialFitCloudBean) {
        srl_dial.finishRefresh()
        setLoading(false)
        showSupportedControls()
        fitCloudDials.clear()
        fitCloudDials.addAll(dialData.data)
        fitCloudAdapter?.setNewData(fitCloudDials)

    }

    private var selectedIndex = -1
    /**
     * This only ever makes the custom button visible and never hides it. Because && binds tighter
     * than ||, only OPLAYER devices also need the stored background-switch flag.
     */
    private fun showSupportedControls() {
        if (DeviceManager.getInstance().isConnected()) {
            val deviceType = UserManager.getInstance().getDeviceInfo().deviceType
            val supportBgSwitch = PreferenceStore.getBoolean("device_support_bg_switch", false)
            if (deviceType == "DEVICE_FUNDO" ||
                    deviceType == "DEVICE_OPLAYER" && supportBgSwitch ||
                    deviceType == "DEVICE_FITCLOUD" ||
                    deviceType == "DEVICE_CRP") {
                btn_custom.visibility = View.VISIBLE
            }
        }
    }

    override fun onRefresh() {
        setLoading(false)
    }

    /**
     * Only a successful pick from the dial-file request is handled. The URI is resolved to a file
     * path, and an unresolved path is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == fileRequestCode && resultCode == Activity.RESULT_OK) {
            val path: Uri? = data?.data
            if (path != null) {
                val filepath = FileUtils.getPath(OSportApplciation.getContext(), path)
                AppLogger.log("filepath  $filepath")
                if (filepath != null) {
                    // The check is case-sensitive, so ".ZIP" is rejected. Accepted files go
                    // through a confirm dialog whose listener receives the path.
                    if (filepath.endsWith(".zip") || filepath.endsWith(".bin")) {
                        val dialog = getDialog(this.activity!!, getString(R.string.settings_firmware), getString(R.string.firmware_find_new_version))
                        setDiologColor(dialog)
                        dialog.setOnClickBottomListener(DialFileConfirmListener(dialog, filepath))
                        dialog.show()
                    } else {
                        showAlert(getString(R.string.select_file_file), false, R.mipmap.settings_firmware, true)
                    }
                }


            }
        }
    }

    public override fun viewResume() {
    }

    /**
     * The event handler touches views, so it is unregistered together with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        unRegisterEventBus(this)
    }

    /**
     * Aria tasks are resumed before this fragment's Aria callbacks are unregistered, and the
     * presenter is released.
     */
    override fun onDetach() {
        super.onDetach()
        Aria.download(this).resumeAllTask()
        Aria.download(this).unRegister()
        presenter?.detachView()
    }

    /**
     * If no device is connected, the presenter stays null, so a later UPDATE_TYPE_DIAL event can
     * retry. Once it exists, further calls do nothing.
     */
    public override fun lazyLoadData() {
        if (presenter == null) {
            if (DeviceManager.getInstance().isConnected()) {
                presenter = DialPresenterImpl()
                presenter?.attachView(this)

                presenter?.loadDials()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        when (event.type) {
            "DIAL_KCT_LIST" -> {
                setLoading(false)
                showSupportedControls()
                // The event's list is copied into a new mutable list, which becomes both the field
                // and the adapter's data.
                kctDials = (event.data as List<CustomClockDialItem>).toMutableList()
                kctAdapter?.setNewData(kctDials)
                AppLogger.log("kct 表盘接收 " + kctAdapter?.data?.size)
            }
            "DIAL_CRP_LIST" -> {
                srl_dial.finishRefresh()
                setLoading(false)
                showSupportedControls()
                val crpWatchFaceInfo = event.data as CRPWatchFaceInfo
                val crpDials = crpWatchFaceInfo.list.toMutableList()
                // A first page (a load or refresh) replaces the list; later pages are appended for
                // load-more. The local val shadows the field, hence the this. qualifier.
                if (crpWatchFaceInfo.page <= 1) this.crpDials.clear()
                this.crpDials.addAll(crpDials)
                crpAdapter?.setNewData(this.crpDials)
                AppLogger.log("crp 表盘接收 " + crpAdapter?.data?.size)
            }
            "DIAL_SEND_START" -> {
                AppLogger.log("表盘推送开始")
            }
            "DIAL_SEND_END" -> {
                // event.data is the send result: true shows success, false shows a push error.
                // Both cases reset the progress button, hide the progress view and tell
                // DeviceManager the send has ended.
                isSending = false
                AppLogger.log("表盘推送结束 " + event.data)
                if (event.data as Boolean) {
                    showToast(getString(R.string.watchface_update_success))
                } else showToast(getString(R.string.watchpusherror))

                downloadButton?.invalidate()
                downloadButton?.reset()
                downloadButton?.visibility = View.GONE

                progressView?.visibility = View.GONE
                DeviceManager.getInstance().onDialSendEnd()
            }

            "DIAL_SEND_PROGRESS" -> {
                // Values of 100 or more are shifted down by 100 before display: 130 becomes 30,
                // and 100 becomes 0.
                var progress = event.data as Int
                AppLogger.log("表盘推送进度  1 $progress")
                if (progress >= 100) {
                    progress -= 100
                }
                AppLogger.log("表盘推送进度 $progress")

                AppLogger.log("表盘推送进度 updateBtn $progress")
                downloadButton?.setProgress(progress)
            }

            "UPDATE_TYPE_DIAL" -> {
                // This reloads only when no presenter exists yet.
                lazyLoadData()
            }

            "DIAL_GET_LIST_ERROR" -> {
                srl_dial.finishRefresh()
            }

            "CONNECTION_SUCCESS" -> {
                AppLogger.log("连接成功  ${UserManager.getInstance().getDeviceInfo()} ")

                // Does nothing if the presenter was never created, for example when the fragment
                // loaded while disconnected.
                presenter?.loadDials()
            }

            "CONNECTION_FAILED", "CONNECTION_FAILED_RECONNECT" -> {
                // Only the local-dial list is cleared on disconnect; the KCT, CRP and FitCloud
                // lists keep their items.
                localDials.clear()
                dialAdapter?.notifyDataSetChanged()
            }
            else -> {
            }
        }
    }

    /**
     * Shows either the loading spinner or the refreshable dial list, never both.
     */
    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            avi_loading.visibility = View.VISIBLE
            srl_dial.visibility = View.GONE
        } else {
            avi_loading.visibility = View.GONE
            srl_dial.visibility = View.VISIBLE
        }
    }


    /**
     * Holds the id returned by Aria's create; each download callback compares against it to ignore
     * other tasks. The value -1 means creation failed.
     */
    private var downloadTaskId = -1L
    /**
     * Set in downloadDial and disposed by the first running or complete callback of the tracked
     * task.
     */
    private var downloadTimer: Disposable? = null

    @Download.onTaskRunning
    protected fun running(task: DownloadTask) {
        // The first progress report for the tracked download cancels the pending timer; the
        // percent is only logged.
        if (task.downloadEntity.id == downloadTaskId) {
            downloadTimer?.let {
                it.dispose()
                downloadTimer = null
                AppLogger.log("取消升级监听 ")
            }

            val percent = task.percent // 任务进度百分比
            AppLogger.log("表盘文件下载进度 $percent  ")
        }

    }

    @Download.onTaskStart
    protected fun taskStart(task: DownloadTask) {
        if (task.downloadEntity.id == downloadTaskId) {
            AppLogger.log("onTaskStart  $isSending ${task.filePath}  ${task.key}")
        }
    }


    @Download.onTaskComplete
    protected fun taskComplete(task: DownloadTask) {
        // When the tracked download completes, the timer is cancelled and the saved file goes
        // straight to the device.
        if (task.downloadEntity.id == downloadTaskId) {
            AppLogger.log("表盘下载完成  $isSending ${task.filePath}  ${task.key}")
            downloadTimer?.let {
                it.dispose()
                downloadTimer = null
                AppLogger.log(" com 取消升级监听 ")
            }
            snedDial(task.filePath)
        }

    }

    @Download.onTaskFail
    protected fun taskFail(task: DownloadTask, e: Exception?) {
        // A failed download reuses the send-end path with false, which clears isSending and resets
        // the send UI in onGetEvent.
        if (task.downloadEntity.id == downloadTaskId) {
            AppLogger.log("--- 表盘下载失败  DIAL_SEND_END  false")
            EventBus.getDefault().post(MessageEvent("DIAL_SEND_END", false))
        }
    }

    /**
     * The first matching device type wins, so the order of the is checks matters for a device that
     * implements more than one interface. Other devices get nothing.
     */
    private fun snedDial(filePath: String) {

        val deviceManager = DeviceManager.getInstance()
        AppLogger.log("snedDial  $filePath")
        when (val brand = deviceManager.device) {

            is UpgradableDevice -> {
                AppLogger.log("-- snedDial")
                // A send already in progress makes this call a no-op; otherwise both upgrade flags
                // are set before sending.
                if (brand.isUpgrading) {

                    AppLogger.log("snedDial 正在升级中")
                } else {
                    brand.isUpgrading = true
                    brand.isUpgradeDone = false
                    brand.sendDial(true, filePath)

                }

            }
            is DialFileDevice -> {
                brand.dialFlag = false
                brand.sendDialFile(filePath)
            }
            is CrpDevice -> {
                val file = File(filePath)
                // A missing file is skipped for CRP devices without any event.
                if (file.exists()) {
                    brand.bleConnection?.sendWatchFace(CRPCustomizeWatchFaceInfo(0, file), CrpWatchFaceListener(), 30)
                }

            }
            is BraceletDevice -> {
                val braceletType = UserManager.getInstance().getDeviceInfo().braceletType
                // Only the listed bracelet types receive the file; other types are silently
                // ignored.
                when (braceletType) {
                    "0", "4", "10", "20", "21" -> {
                        brand.sendDialFile(filePath)
                    }
                }


            }
            else -> {
            }
        }
    }

    companion object {

        /**
         * Starts the download of one dial file for the given fragment; a null path does nothing.
         */
        fun downloadDial(fragment: ClockFaceFragment, downloadPath: String?) {
            AppLogger.log("downloadFile  $downloadPath")
            if (downloadPath != null) {
                // Earlier tasks are stopped first, so only one dial download runs and only its id is
                // tracked. They are not removed here: Aria removes every stored task later, on its own
                // thread, which could take the task created below with them (initView clears them).
                Aria.download(fragment).stopAllTask()
                val filePath = StringBuilder()
                val folder = AppConfig.dialFolder
                // The folder has to exist before Aria can write the file into it.
                if (!folder.exists()) {
                    folder.mkdirs()
                }
                val path = folder.toString()
                val timeDate = System.currentTimeMillis()
                // The last four characters of the URL become the extension. A URL ending in
                // "face.bin" fetched at 1234 ms is saved as <dialFolder>/1234.bin. A path shorter
                // than four characters makes substring throw.
                val end = downloadPath.substring(downloadPath.length - 4)
                filePath.append(path).append("/").append(timeDate).append(end)
                // create both registers and starts the task, and its id is kept for the callback
                // checks.
                fragment.downloadTaskId =
                        Aria.download(fragment)
                                .load(downloadPath)     //下载地址
                                .setFilePath(filePath.toString()) //下载路径
                                .create()       //创建并启动下载
                // Aria refuses to start (-1): ends the send as a failed download does.
                if (fragment.downloadTaskId == -1L) EventBus.getDefault().post(MessageEvent("DIAL_SEND_END", false))
                // A ten-second timer with empty handlers; the running and complete callbacks
                // dispose it.
                fragment.downloadTimer = Observable.timer(10, TimeUnit.SECONDS).subscribe({
                }, {

                }, {
                })
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Only logs; Aria callbacks stay registered until onDetach.
     */
    override fun onStop() {
        super.onStop()
        AppLogger.log("Aria unRegister")

    }

    /** Asks the system's document picker for a dial file; onActivityResult takes the pick. */
    private class SelectFileClickListener(private val fragment: ClockFaceFragment) : View.OnClickListener {
        /**
         * Any MIME type can be picked here; onActivityResult then accepts only .zip and .bin
         * paths.
         */
        override fun onClick(v: View?) {
            fragment.startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), fragment.fileRequestCode)
        }
    }


}
