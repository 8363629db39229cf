/*
 * Binds one Bluetooth device entry into a list row. It takes a name and address from whichever
 * device source the item carries, and later sources only fill values that are still empty. It then
 * shows or hides the bind label based on the scan data, writes the texts, and paints the row with
 * the saved theme's colors. The theme is read again on every bind and kept in dataColor.
 */
package com.dradanor.orunningplus.function.connect

import android.graphics.Color
import android.text.TextUtils
import android.view.View

import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.manager.ThemeColorProvider

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.bean.DataColorBean
import com.dradanor.orunningplus.view.them.ThemeTextView

class DeviceAdapter(layoutResId: Int, data: List<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {
    /**
     * Holds the theme colors loaded by the most recent convert call and is replaced on each bind.
     */
    var dataColor: DataColorBean? = null
    override fun convert(holder: BaseViewHolder?, item: Any?) {
        // Each item is cast to BluetoothDeviceInfo, so the list must hold only that type or null.
        val device = item as BluetoothDeviceInfo?
        var address: String? = ""
        var deviceName: String? = ""
        // The DEVICE_UNKNOWN type reads only the classic device, while every other type reads the
        // scan result first and the LE device second.
        if (device?.deviceType == "DEVICE_UNKNOWN") {
            val dev = device?.bluetoothDevice
            if (dev != null) {
                deviceName = dev.name
                address = dev.address
            }
        } else {
            val dev = device?.scanResult?.bleDevice
            if (dev != null) {
                deviceName = dev.name
                address = dev.macAddress
            }
            // 如果官方SDK没有获到到对应名字就用获取自己的。
            val leDevice = device?.bluetoothLeDevice
            // Only empty values are filled here, so a name from the scan result wins. For example,
            // a scan name of "" and an LE name of "Band" gives "Band".
            if (leDevice != null) {
                if (TextUtils.isEmpty(deviceName)) {
                    deviceName = leDevice.name
                }
                if (TextUtils.isEmpty(address)) {
                    address = leDevice.address
                }
            }
        }
        //防止为空，使用设备信息中的名称
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = device?.deviceName
        }
        val bind = holder?.getView<ThemeTextView>(R.id.tv_bind)
        if (device != null) {
            // The bind label is hidden when the scan result has a device or a nonzero signal
            // strength. A row with rssi -60 shows no label, and one with no scan device and rssi 0
            // shows it.
            if (device.scanResult.bleDevice != null || device.scanResult.rssi != 0) {
                bind?.visibility = View.GONE
            } else {
                bind?.visibility = View.VISIBLE
            }
        }
        if (deviceName != null && deviceName.isNotEmpty()) {
            val first = deviceName.substring(0, 1)
            // For the DEVICE_FITCLOUD type a leading "H" is dropped from the shown name, so
            // "HBand" shows as "Band". Other types show the name unchanged.
            if (first == "H" && device!!.deviceType == "DEVICE_FITCLOUD") {
                holder?.setText(R.id.tv_device_name, deviceName.substring(1))
            } else {
                holder?.setText(R.id.tv_device_name, deviceName)
            }
        }
        // An empty address is still written to the view, and only null leaves it untouched.
        if (address != null) {
            holder?.setText(R.id.tv_device_address, address)
        }

        // The theme index falls back to 2 when none is stored.
        val themeIndex = PreferenceStore.getInt("THEME", 2)
        dataColor = ThemeColorProvider.getDataColor(themeIndex)

        // Colors are applied only when the theme has a global text color, otherwise the row keeps
        // its layout colors. An empty or null nav back color gives a white background, and any
        // other value goes through Color.parseColor.
        if (dataColor?.globalTextColor != null) {
            //背景颜色
            holder?.setBackgroundColor(
                R.id.ll_bgk,
                if (dataColor?.navBackColor == "" || TextUtils.isEmpty(
                        dataColor?.navBackColor
                    )
                ) Color.WHITE else Color.parseColor(dataColor?.navBackColor)
            )

            // The name, the bind label and the address all take the global text color, parsed the
            // same way.
            holder?.setTextColor(
                R.id.tv_device_name,
                if (dataColor?.globalTextColor == "" && TextUtils.isEmpty(
                        dataColor?.globalTextColor
                    )
                ) Color.WHITE else Color.parseColor(dataColor?.globalTextColor)
            )

            holder?.setTextColor(
                R.id.tv_bind,
                if (dataColor?.globalTextColor == "" && TextUtils.isEmpty(
                        dataColor?.globalTextColor
                    )
                ) Color.WHITE else Color.parseColor(dataColor?.globalTextColor)
            )

            //设备地址
            holder?.setTextColor(
                R.id.tv_device_address,
                if (dataColor?.globalTextColor == "" && TextUtils.isEmpty(
                        dataColor?.globalTextColor
                    )
                ) Color.WHITE else Color.parseColor(dataColor?.globalTextColor)
            )


        }


    }

}
