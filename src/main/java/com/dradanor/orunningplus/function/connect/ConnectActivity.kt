package com.dradanor.orunningplus.function.connect

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.view.them.ThemeTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Pairing: scans for watches while shown and lists each one found (name and address); tapping one
 * connects to it through DeviceManager, and a successful connection (BLUETOOTH_MESSAGE
 * CONNECTION_SUCCESS) closes the screen. A failed attempt scans again.
 */
class ConnectActivity : BaseActivity() {
    private val devices = mutableListOf<BluetoothDeviceInfo>()
    private val adapter = FoundDeviceAdapter(devices)

    override fun getLayoutId(): Int = R.layout.activity_connect

    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun initView() {
        initToolbar(getString(R.string.connect_title), true)
        registerEventBus(this)
        val list = findViewById<RecyclerView>(R.id.rv_device)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val device = devices[position]
            findViewById<ThemeTextView>(R.id.tv_connect_state).text = getString(R.string.connect_connecting)
            DeviceManager.getInstance().connect(device)
        }
    }

    override fun onResume() {
        super.onResume()
        startScan()
    }

    override fun onPause() {
        super.onPause()
        DeviceManager.getInstance().stopScan()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
    }

    private fun startScan() {
        devices.clear()
        adapter.notifyDataSetChanged()
        findViewById<ThemeTextView>(R.id.tv_connect_state).text = getString(R.string.connect_scanning)
        DeviceManager.getInstance().startScan { device ->
            devices.add(device)
            adapter.notifyItemInserted(devices.size - 1)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        if (event.type != "BLUETOOTH_MESSAGE") return
        when (event.data) {
            "CONNECTION_SUCCESS" -> finish()
            "CONNECTION_FAILED" -> {
                showToast(getString(R.string.connect_failed))
                startScan()
            }
        }
    }

    override fun onClick(v: View) {
    }

    /** One row per watch found: its name (or address when it has none) and address. */
    class FoundDeviceAdapter(data: MutableList<BluetoothDeviceInfo>) :
        BaseQuickAdapter<BluetoothDeviceInfo, BaseViewHolder>(R.layout.item_device, data) {
        override fun convert(helper: BaseViewHolder, item: BluetoothDeviceInfo) {
            helper.setText(R.id.tv_device_name, item.deviceName?.ifEmpty { null } ?: item.deviceAddress)
            helper.setText(R.id.tv_device_address, item.deviceAddress)
            helper.getView<View>(R.id.tv_bind).visibility = View.GONE
        }
    }
}
