package com.dradanor.orunningplus.function.connect

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Finds watches and connects the one the user taps. While the screen is open every vendor's scan
 * runs through DeviceManager. The list (DeviceAdapter) starts with the bound watch, marked as
 * paired, and each watch found is added below it once. Once a tapped watch is connected,
 * DeviceManager stores it as the bound watch (DeviceInfo with isBind) and the screen closes. The
 * screens that open it wait for no result: they read the connection from DeviceManager
 * (ConnectDeviceFragment moves the welcome steps on in onResume). A failed attempt is reported and
 * the scan starts again.
 */
class ConnectActivity : BaseActivity() {

    /** BluetoothDeviceInfo items only, as DeviceAdapter casts each row's item to it. */
    private val devices = mutableListOf<Any>()
    private val deviceAdapter = DeviceAdapter(R.layout.item_device, devices)

    /** The device picker, with title rows (type 0) and device rows (type 1). */
    private val selectAdapter = object : DeviceSelectAdapter() {
        init {
            addItemType(0, R.layout.item_device_title)
            addItemType(1, R.layout.item_device_list)
        }
    }

    /** The address of the watch being connected; null while no attempt is under way. */
    private var connectingAddress: String? = null

    /**
     * Another watch was connected when the attempt began. DeviceManager closes that connection
     * first, so its CONNECTION_FAILED arrives before the attempt's own outcome.
     */
    private var closingOther = false

    override fun getLayoutId(): Int = R.layout.activity_connect

    override fun initView() {
        initToolbar(getString(R.string.connect_title), true)
        val deviceList = findViewById<RecyclerView>(R.id.rv_device)
        deviceList.layoutManager = LinearLayoutManager(this)
        deviceList.adapter = deviceAdapter
        deviceAdapter.setOnItemClickListener { _, _, position ->
            connect(devices[position] as BluetoothDeviceInfo)
        }
        val selectList = findViewById<RecyclerView>(R.id.rv_device_select)
        selectList.layoutManager = LinearLayoutManager(this)
        selectList.adapter = selectAdapter
    }

    override fun initData() {
        registerEventBus(this)
        val bound = UserManager.getInstance().getDeviceInfo()
        val address = bound.bleAddress
        if (bound.isBind && !address.isNullOrEmpty()) {
            // rssi 0: not reported by a scan, so the row shows the paired label.
            add(BluetoothDeviceInfo(bound.deviceType.orEmpty(), bound.bleName, address, 0))
        }
        checkBTState()
        DeviceManager.getInstance().startScan { add(it) }
    }

    override fun initInfo() {
    }

    override fun onClick(v: View?) {
    }

    /** Adds [device] unless a watch with its address is listed already. */
    private fun add(device: BluetoothDeviceInfo) {
        if (devices.any { (it as BluetoothDeviceInfo).deviceAddress.equals(device.deviceAddress, ignoreCase = true) }) {
            return
        }
        devices.add(device)
        deviceAdapter.notifyItemInserted(devices.size - 1)
    }

    /** Connects [device]; DeviceManager stops the scan first. */
    private fun connect(device: BluetoothDeviceInfo) {
        val manager = DeviceManager.getInstance()
        closingOther = manager.isConnected() &&
            !UserManager.getInstance().getMacAddress().equals(device.deviceAddress, ignoreCase = true)
        connectingAddress = device.deviceAddress
        showAlert(getString(R.string.device_state_connecting), true, R.mipmap.connect_searching, true)
        manager.connect(device)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        if (event.type != "BLUETOOTH_MESSAGE" || connectingAddress == null) {
            return
        }
        when (event.data) {
            "CONNECTION_SUCCESS" -> finish()
            "CONNECTION_FAILED" -> {
                if (closingOther) {
                    closingOther = false
                } else {
                    connectingAddress = null
                    showAlert(getString(R.string.connect_failed), false, R.mipmap.connect_searching, true)
                    DeviceManager.getInstance().startScan { add(it) }
                }
            }
        }
    }

    override fun onDestroy() {
        unregisterEventBus(this)
        DeviceManager.getInstance().stopScan()
        super.onDestroy()
    }
}
