/*
 * Presenter for the settings screen. On resume it caches the device type from preferences,
 * refreshes device name, connection state, battery icon and last-sync text in the view, and
 * registers listeners. onPause removes those listeners. The device type chooses which Bluetooth
 * backend singleton is asked for its state; types 0 and 5 both use WearableManager and its
 * listener, while the others use CallbackBleConnect. Connection callbacks post WHAT_BT_STATE to a
 * WeakHandler that repeats the name, status and battery refresh, and a broadcast receiver re-reads
 * the battery level. createStart must run before resumeStart, and each resumeStart is expected to
 * be paired with onPause.
 */
package com.dradanor.osportplus.function.settings;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.badoo.mobile.util.WeakHandler;
import com.kct.bluetooth.KCTBluetoothManager;
import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.crrepa.CRREPABluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.bluetoothlegatt.wdb.WDBBluetoothManager;
import com.dradanor.osportplus.bluetoothlegatt.zhecg.ZHECGBluetoothService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.inteface.CallbackBleConnect;
import com.dradanor.osportplus.inteface.IBleConnectListener;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;

public class SettingsPresenter implements SettingsContract.Presenter {
    private final String TAG = "SettingsPresenter";
    private PreferencesHelper preferencesHelper;
    private SettingsContract.View mSettingsView;

    /**
     * Message code posted by both connection listeners to trigger a refresh.
     */
    private final int WHAT_BT_STATE = 0;
    private CallbackBleConnect callbackBleConnect;

    /**
     * Cached in resumeStart; registerListener and unregisterListener both branch on it, so it must
     * not change between them.
     */
    private int deviceType;
    /**
     * Null means the listeners are not registered; refreshConnectionState checks this to
     * re-register after onPause.
     */
    private BatteryBroadcastReceiver batteryBroadcastReceiver = null;

    public SettingsPresenter(SettingsContract.View mSettingsView) {
        this.mSettingsView = mSettingsView;
        this.mSettingsView.setPresenter(this);
    }

    @Override
    public void createStart() {
        // Both helpers are fetched here and used by resumeStart and the listener code, so this
        // must come first.
        preferencesHelper = PreferencesHelper.getInstance();
        callbackBleConnect = CallbackBleConnect.getInstance();
    }

    @Override
    public void resumeStart() {
        deviceType = preferencesHelper.getDeviceType();
        //更新设备名称，电池电量，上次同步时间
        getDeviceName();
        getConnectionStatus();
        getElectricity();
        getLastSynved();
        //注册相关监听
        registerListener();
    }

    private void getDeviceName(){
        // Reads the type from preferences again instead of the cached field; types 0 and 5 use the
        // separate MTK name entry.
        int deviceType = preferencesHelper.getDeviceType();
        String deviceName;
        if (deviceType == 0 || deviceType == 5){
            deviceName = preferencesHelper.getDeviceNameMTK();
        }else {
            deviceName = preferencesHelper.getDeviceName();
        }
        mSettingsView.showDeviceName(deviceName);
    }

    /**
     * Each case asks a different backend for its state, shows matching labels, and returns true
     * only when connected. A type outside 0 to 8 returns false without updating the status labels.
     */
    public boolean getConnectionStatus() {
        boolean bool = false;
        switch (deviceType){
            case 0:
                if (WearableManager.getInstance().isAvailable()){
                    bool = true;
                    showConnectedStatus();
                }else {
                    bool = false;
                    showDisconnectedStatus();
                }
                break;
            case 1:
                // This backend counts as connected only when its state equals 3.
                if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
                    bool = true;
                    showConnectedStatus();
                }else {
                    bool = false;
                    showDisconnectedStatus();
                }
                break;
            case 2:
                if (AlphaBleService.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
                    bool = true;
                    showConnectedStatus();
                }else {
                    bool = false;
                    showDisconnectedStatus();
                }
                break;
            case 3:
                try {
                    if (UETBleService.getInstance().getConnectState() == 1) {
                        bool = true;
                        showConnectedStatus();
                    }else {
                        bool = false;
                        showDisconnectedStatus();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    bool = false;
                }

                break;
            case 4:
                if (WDBBluetoothManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
                    bool = true;
                    showConnectedStatus();
                }else {
                    bool = false;
                    showDisconnectedStatus();
                }
                break;
            case 5:
                if (WearableManager.getInstance().isAvailable()){
                    bool = true;
                    showConnectedStatus();
                }else {
                    bool = false;
                    showDisconnectedStatus();
                }
                break;
            case 6:
                if (ZHECGBluetoothService.getInstance().getBleConnectState()) {
                    bool = true;
                    showConnectedStatus();
                }else {
                    bool = false;
                    showDisconnectedStatus();
                }
                break;
            case 7:
                boolean bleConnectState =CRREPABluetoothService.getInstance().getBleConnectState();
                Log.d(TAG, "getConnectionStatus:  disconnection state  "+bleConnectState );
                if (bleConnectState) {
                    bool = true;
                    showConnectedStatus();
                }else {
                    bool = false;
                    showDisconnectedStatus();
                }
                break;

            case 8:
                boolean fitCloudState = false;
                try {
                    fitCloudState = FitCloudBluetoothService.getInstance().getBleConnectState();
                }catch (Exception e){
                    e.printStackTrace();
                }

                if (fitCloudState) {
                    bool = true;
                    showConnectedStatus();
                }else {
                    bool = false;
                    showDisconnectedStatus();
                }
                break;
        }

        String platformCode = PreferencesHelper.getInstance().getPlatformCode();
        // Platform codes 954 and 1005 always pass false for the battery state, even when
        // connected; all others follow the connection result.
        switch (platformCode) {
            case "954":
            case "1005":
                mSettingsView.showElectricityState(false);
                break;
            default:
                mSettingsView.showElectricityState(bool);
                break;
        }

        return bool;
    }

    private void showDisconnectedStatus() {
        mSettingsView.showConnectionStatus(UIUtils.getString(R.string.setting_disconnected));
        mSettingsView.showTvConnectionItem(UIUtils.getString(R.string.setting_connect));
        mSettingsView.hideOnDisConnection();
        // Re-reads the name so the view matches the stored value after a disconnect.
        getDeviceName();
        boolean bindingSuccess = preferencesHelper.isBindingSuccess();
        // When preferences say not connected but binding succeeded, the connect label set above is
        // replaced with the unbind title.
        if (!preferencesHelper.isConnect() && bindingSuccess) {
            mSettingsView.showTvConnectionItem(UIUtils.getString(R.string.device_unbind_title));
        }
    }

    private void showConnectedStatus() {
        mSettingsView.showConnectionStatus(UIUtils.getString(R.string.setting_connected));
        mSettingsView.showTvConnectionItem(UIUtils.getString(R.string.setting_disconnect));
    }

    /**
     * Picks a battery icon from the stored level. Examples: 5 uses the low icon, 35 and 45 both
     * use battery40, and 85 keeps battery100. A level of 0 also shows "--%".
     */
    private void getElectricity(){
        int electricity = preferencesHelper.getDeviceBattery();
        Bitmap bitmap100 = BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.setting_battery100);
        Bitmap bitmapResouse = bitmap100;
        if (electricity < 10){
            // 电量低于10%使用特殊图标
            bitmapResouse = BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.setting_low_battery);
        } else if (electricity < 20){
            bitmapResouse = BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.setting_battery20);
        } else if (electricity < 40){
            bitmapResouse = BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.setting_battery40);
        } else if (electricity < 50){
            bitmapResouse = BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.setting_battery40);
        } else if (electricity < 60){
            bitmapResouse = BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.setting_battery60);
        } else if (electricity < 80){
            bitmapResouse = BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.setting_battery80);
        }
        String battery;
        // Zero is displayed as "--%" instead of "0%".
        if (electricity == 0){
            battery = "--%";
        }else {
            battery = electricity+"%";
        }
        //更新UI
        mSettingsView.showElectricity(bitmapResouse, battery);
    }

    private void getLastSynved(){
        String deviceLastSynved = preferencesHelper.getDeviceLastSynved();
        if (!UtilTools.isNullOrEmpty(deviceLastSynved)){
            // The stored value is split at a space. If its first part equals today's date in
            // yyyy-MM-dd format, only the time part is shown; otherwise only the date part is
            // shown.
            String[] arr = deviceLastSynved.split(" ");
            if (DateTools.getCurDateStr("yyyy-MM-dd").equals(arr[0])){
                mSettingsView.showLastSynved(arr[1]);
            }else {
                mSettingsView.showLastSynved(arr[0]);
            }
        }else {
            // No stored sync time clears the text.
            mSettingsView.showLastSynved("");
        }
    }

    @Override
    public void onPause() {
        unregisterListener();
    }

    private void unregisterListener() {
        if (deviceType == 0 || deviceType == 5) {
            WearableManager.getInstance().unregisterWearableListener(mWearableListener);
        } else {
            callbackBleConnect.unregisterConnectListener(iBleConnectListener);
        }
        // Nulling the field lets refreshConnectionState detect that registration is needed again.
        UIUtils.getContext().unregisterReceiver(batteryBroadcastReceiver);
        batteryBroadcastReceiver = null;
    }

    private void registerListener(){
        if (deviceType == 0 || deviceType == 5) {
            WearableManager.getInstance().registerWearableListener(mWearableListener);
        } else {
            callbackBleConnect.registerConnectListener(iBleConnectListener);
        }
        // A new receiver is created on every registration, listening only for the
        // "com.dradanor.setting" action.
        batteryBroadcastReceiver = new BatteryBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dradanor.setting");
        UIUtils.getContext().registerReceiver(batteryBroadcastReceiver, intentFilter);
    }

    /**
     * Listener callbacks do not touch the view themselves; they post WHAT_BT_STATE here and the
     * refresh runs in handleMessage, which returns false.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback(){
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case WHAT_BT_STATE:
                    //蓝牙连接状态发生变化
                    getDeviceName();
                    getConnectionStatus();
                    getElectricity();
                    break;
            }
            return false;
        }
    });

    private void updateBLEInfo(int newState) {
        String deviceName = "";
        // Only state 3 reads the name from the wearable's remote device; every other state stores
        // an empty MTK name.
        if (newState == 3) {
            WearableManager wearableManager = WearableManager.getInstance();
            BluetoothDevice remoteDevice = wearableManager.getRemoteDevice();
            deviceName = remoteDevice.getName();
        }
        preferencesHelper.setDeviceNameMTK(deviceName);
    }


    private WearableListener mWearableListener = new WearableListener() {
        @Override
        public void onConnectChange(int iOldState, int iNewState) {
            // Reacts to state 4 every time, and to state 3 only when the old state was different,
            // so repeated 3-to-3 reports cause no refresh.
            if (iNewState == 4 || (iOldState != 3 && iNewState == 3)){
                updateBLEInfo(iNewState);
                Message msg = new Message();
                msg.what = WHAT_BT_STATE;
                handler.sendMessage(msg);
            }
        }
        @Override
        public void onDeviceChange(BluetoothDevice device) {
        }
        @Override
        public void onModeSwitch(int mode) {
            Log.d(TAG, "onModeSwitch newMode = " + mode);
        }
        @Override
        public void onDeviceScan(BluetoothDevice devive) {
        }
    };

    /**
     * 连接状态变化监听
     */
    private IBleConnectListener iBleConnectListener = new IBleConnectListener() {
        // Success and failure both post the same message, because the refresh reads the real state
        // again.
        @Override
        public void connectSuccess() {
            Message msg = new Message();
            msg.what = WHAT_BT_STATE;
            handler.sendMessage(msg);
        }

        @Override
        public void connectFail() {
            Message msg = new Message();
            msg.what = WHAT_BT_STATE;
            handler.sendMessage(msg);
        }

        @Override
        public void deviceConnecthing(boolean connect) {

        }
    };

    @Override
    public void setDeviceInfo() {
        // Clears the stored name and shows disconnected labels. For types 0 and 5 getDeviceName
        // then reads the MTK name, which this method does not clear.
        preferencesHelper.setDeviceName("");
        mSettingsView.showTvConnectionItem(UIUtils.getString(R.string.setting_connect));
        mSettingsView.showConnectionStatus(UIUtils.getString(R.string.setting_disconnected));
        getDeviceName();
    }

    @Override
    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public void refreshConnectionState() {
        //先判断设备是否已经连接,如果已经连接,更新UI,否则,展示未链接状态
        boolean connectionStatus = getConnectionStatus();
        if (connectionStatus){
            //更新设备名称，电池电量，上次同步时间
            getDeviceName();
            getElectricity();
            getLastSynved();
            if (batteryBroadcastReceiver == null) {
                registerListener();
            }
        }else {
            // getConnectionStatus has already shown the disconnected labels; these lines also
            // clear the stored and shown name and force the connect label, replacing any unbind
            // title.
            preferencesHelper.setDeviceName("");
            mSettingsView.showTvConnectionItem(UIUtils.getString(R.string.setting_connect));
            mSettingsView.showConnectionStatus(UIUtils.getString(R.string.setting_disconnected));
            mSettingsView.showDeviceName("");
        }
    }

    //--------------------------------电池广播监听------------------------------------
    class BatteryBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            getElectricity();
        }
    }
}
