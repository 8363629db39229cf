/*
 * Shows the supported device types in a two-column grid. When one is picked, it creates the
 * Bluetooth service singleton for that type's protocol id, then opens ConnectActivity with the id.
 * initView fills the list from DeviceTools. For one specific package name it shows no grid: it
 * sends the first entry straight through startScan and closes itself. The tap listener and that
 * shortcut both use startScan. Each service is created only by calling its getInstance, and the
 * returned instance is not kept here.
 */
package com.dradanor.osportplus.function.bleconnect.customized;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kct.bluetooth.KCTBluetoothManager;
import com.dradanor.osportplus.Adapter.DeviceTypeAdapter;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.DeviceType;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.crrepa.CRREPABluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.bluetoothlegatt.wdb.WDBBleService;
import com.dradanor.osportplus.bluetoothlegatt.zhecg.ZHECGBluetoothService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.bleconnect.ConnectActivity;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.recyclerview.OnItemClickListener;

import java.util.List;

public class CustomizedDeviceActivity extends BaseActivity {
    @BindView(R.id.ll_bg)
    LinearLayout ll_bg;
    @BindView(R.id.rv_select_device_list)
    RecyclerView rvSelectDevice;

    /**
     * Holds the same list object that is given to the adapter, so the grid positions reported to
     * the click listener index directly into it.
     */
    private List<DeviceType> arrayList = null;
    private DeviceTypeAdapter deviceTypeAdapter = null;
    private PreferencesHelper preferencesHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customized_device);
        // Must run after setContentView so the bound views exist before initView uses them.
        ButterKnife.bind(this);

        preferencesHelper = PreferencesHelper.getInstance();
        initToolbar();
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        arrayList = DeviceTools.getDevice();
        //只需要创建蓝牙即可
        if (UIUtils.getContext().getPackageName().equals("com.dradanor.fitness4kids")) {
            // Relies on DeviceTools returning at least one entry. Calling finish right after
            // startScan makes ConnectActivity take this screen's place.
            startScan(arrayList.get(0).getProtocol());
            finish();
        } else {
            rvSelectDevice.setLayoutManager(new GridLayoutManager(this, 2));
            deviceTypeAdapter = new DeviceTypeAdapter(this, arrayList);
            rvSelectDevice.setAdapter(deviceTypeAdapter);
            deviceTypeAdapter.addOnItemClickListener(new MyDeviceItemListener());
        }
        // Runs in both branches, so the background colour is set even when the activity has
        // already called finish.
        switch (UIUtils.getContext().getPackageName()) {
            case "com.seculus.smart":
                ll_bg.setBackgroundColor(getResources().getColor(R.color.gray_e6));
                break;
            default:
                break;
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView textView = (TextView) findViewById(R.id.toolbar_main_title);
        textView.setText(UIUtils.getString(R.string.settings));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemID = item.getItemId();
        // The home id comes from the toolbar's navigation icon set in initToolbar. The event is
        // still passed on to super afterwards.
        if (itemID == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private class MyDeviceItemListener extends OnItemClickListener {

        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            int protocolType = arrayList.get(position).getProtocol();
            startScan(protocolType);
        }
    }

    /**
     * Puts the protocol id in the "device_protocol" extra, then creates the matching service
     * before the activity starts. For example, 1000, 1001 and 1002 all create
     * DataProcessingService. An id with no case creates no service, but ConnectActivity is still
     * started.
     */
    private void startScan(int protocolType) {
        Intent intent = new Intent(this, ConnectActivity.class);
        intent.putExtra("device_protocol", protocolType);
        // create the bluetooth service that matches the device protocol id
        switch (protocolType) {
            case 1000:
            case 1001:
            case 1002:
                DataProcessingService.getInstance();
                break;
            case 1004:
                AlphaBleService.getInstance();
                break;
            case 1006:
                WDBBleService.getInstance();
                break;
            case 1008:
            case 1009:
                ZHECGBluetoothService.getInstance();
                break;
            case 1003:
                BLEBluetoothService.getInstance();
                // Protocol 1003 is the only case that also initializes KCTBluetoothManager with
                // the application context.
                KCTBluetoothManager.getInstance().init(UIUtils.getContext());
                break;
            case 1010:
                CRREPABluetoothService.getInstance();
                break;
            case 1011:
                FitCloudBluetoothService.getInstance();
                break;
            case 1005:
                UETBleService.getInstance();
                break;
        }

        startActivity(intent);
    }

}
