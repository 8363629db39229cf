/*
 * Shows the advanced-settings screen for a paired wearable as a list of rows. On each resume it
 * picks which rows are visible from the app's UI version, the stored platform code and, for one
 * device type, a temperature-support record stored for the current device address. onResume calls
 * updateItem, which collapses a base set of rows through hideItem and then reveals the ones for
 * the current version; afterwards the device check may reveal the temperature and heart-rate rows.
 * Taps reach onClick, which records a TIME_TYPE_* value and opens the time-setting screen that
 * matches the UI version, passing the type as an intent extra. The heart-rate toggle writes to the
 * device service and to preferences only under UI version 1004.
 */
package com.dradanor.osportplus.function.advanced;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.kct.bluetooth.KCTBluetoothManager;
import com.kct.command.BLEBluetoothManager;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.bluetoothlegatt.zhecg.ZHECGBluetoothService;
import com.dradanor.osportplus.camera.CameraActivity;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.gesture.GestureActivity;
import com.dradanor.osportplus.function.remindsetting.RemindModeActivity;
import com.dradanor.osportplus.function.timeset.AlphaTimeSettingActivity;
import com.dradanor.osportplus.function.timeset.TimeSettingActivity;
import com.dradanor.osportplus.function.timeset.UETTimeSettingActivity;
import com.dradanor.osportplus.function.timeset.WDBTimeSettingActivity;
import com.dradanor.osportplus.function.timeset.ZhTimeSettingActivity;
import com.dradanor.osportplus.function.timeset.crrepa.CRREPATimeSettingActivity;
import com.dradanor.osportplus.function.timeset.fitcloud.FitCTimeSettingActivity;
import com.dradanor.osportplus.function.weathersetting.WeatherSelectActivity;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;

import data.greendao.dao.BleTempDao;

/**
 * Registers itself as the click listener for the rows and as the checked-change listener for the
 * heart-rate toggle, so one onClick and one onCheckedChanged branch on view IDs.
 */
public class AdvancedSettingActivity extends BaseActivity implements AdvancedContract.View, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Key under which startTimeSettingActivity stores the int time type; the time-setting screens
     * it opens must read the same key.
     */
    public static final String EXTRA_TIME_TYPE = Constants.PACKAGE_NAME + ".timeset";
    /**
     * Values sent under EXTRA_TIME_TYPE. Each time row in onClick picks one, and both the heart
     * row and the health row send TIME_TYPE_HEAR.
     */
    public static final int TIME_TYPE_SENDENTARY = 0;// 久坐
    public static final int TIME_TYPE_HEAR = 1;// 心率
    public static final int TIME_TYPE_DRINK = 2;// 喝水
    public static final int TIME_TYPE_DISTURB = 3;// 勿扰
    public static final int TIME_TYPE_MEDCINE = 4;// 吃药
    public static final int TIME_TYPE_METTING = 5;// 会议
    public static final int TIME_TYPE_TEMP = 6;//体温
    public static final int TIME_TYPE_GESTURE = 7;//抬手亮屏

    /**
     * Assigned only through setPresenter, not in onCreate.
     */
    private AdvancedContract.Presenter presenter;
    /**
     * Rows of the settings list. Their visibility is set in updateItem, hideItem and onResume;
     * llAlphaHR gets no click listener, and the toggle tbHRSwitch reports through onCheckedChanged
     * instead.
     */
    private LinearLayout llRemind;
    private LinearLayout llWeather;
    private LinearLayout llPreset;
    private LinearLayout llSedentary;
    private LinearLayout llHR;
    private LinearLayout llHealthy;
    private LinearLayout llAlphaHR;
    private LinearLayout llDrink;
    private LinearLayout llDisturb;
    private LinearLayout llActivate;
    private LinearLayout llWearing;
    private LinearLayout llPhotograph;
    private LinearLayout llMedcine;
    private LinearLayout llMeeting;
    private LinearLayout llTemp;
    private ToggleButton tbHRSwitch;

    /**
     * Type of the last tapped time row. onClick overwrites it before each use, so the default only
     * matters until the first tap.
     */
    private int timeSetType = TIME_TYPE_SENDENTARY;
    private TextView tvTitleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initToolbar and initView look up their views, or
        // findViewById returns null.
        setContentView(R.layout.activity_advanced_setting);
        // The new presenter is not stored by this expression; the field is filled only if
        // setPresenter is called with it.
        new AdvancedPresenter(AdvancedSettingActivity.this);
        initToolbar();
        // Every row field must be assigned here before onResume runs updateItem, which calls
        // setVisibility on them.
        initView();
    }

    @Override
    public void initView() {
        // Each ID must exist in activity_advanced_setting, since a null result would throw on the
        // later setOnClickListener or setVisibility call.
        llRemind = (LinearLayout) findViewById(R.id.ll_advanced_remind);
        llWeather = (LinearLayout) findViewById(R.id.ll_advanced_weather);
        llPreset = (LinearLayout) findViewById(R.id.ll_advanced_preset);
        llSedentary = (LinearLayout) findViewById(R.id.ll_advanced_sedentary);
        llHR = (LinearLayout) findViewById(R.id.ll_advanced_heart);
        llHealthy = (LinearLayout) findViewById(R.id.ll_advanced_health);
        llAlphaHR = (LinearLayout) findViewById(R.id.ll_advanced_heart_alpha);
        llDrink = (LinearLayout) findViewById(R.id.ll_advanced_drink);
        llDisturb = (LinearLayout) findViewById(R.id.ll_advanced_disturb);
        llActivate = (LinearLayout) findViewById(R.id.ll_advanced_activate);
        llWearing = (LinearLayout) findViewById(R.id.ll_advanced_wearing);
        tbHRSwitch = (ToggleButton) findViewById(R.id.tb_advanced_heart_switch);
        // Restores the saved toggle state before the listener is attached further down, so this
        // setChecked does not reach onCheckedChanged and nothing is resent to the device.
        tbHRSwitch.setChecked(PreferencesHelper.getInstance().isAlphaHrIsOpen());
        llPhotograph = (LinearLayout) findViewById(R.id.ll_advanced_photograph);
        llMedcine = (LinearLayout) findViewById(R.id.ll_advanced_medcine);
        llMeeting = (LinearLayout) findViewById(R.id.ll_advanced_meeting);
        llTemp =  (LinearLayout) findViewById(R.id.ll_advanced_temp);
        // Each row except llAlphaHR routes taps to onClick. llHealthy gets a listener, but no
        // branch in this class makes it visible, so it appears only if the layout shows it.
        llTemp.setOnClickListener(this);
        llRemind.setOnClickListener(this);
        llWeather.setOnClickListener(this);
        llPreset.setOnClickListener(this);
        llSedentary.setOnClickListener(this);
        llHR.setOnClickListener(this);
        llHealthy.setOnClickListener(this);
        llDrink.setOnClickListener(this);
        llDisturb.setOnClickListener(this);
        llActivate.setOnClickListener(this);
        llWearing.setOnClickListener(this);
        llPhotograph.setOnClickListener(this);
        llMedcine.setOnClickListener(this);
        // Attached only after the saved state has been restored, so only user changes reach
        // onCheckedChanged.
        tbHRSwitch.setOnCheckedChangeListener(this);
        llMeeting.setOnClickListener(this);

    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        // Blanks the toolbar's built-in title because the custom TextView below carries the
        // visible title.
        toolbar.setTitle("");
        tvTitleName = (TextView) findViewById(R.id.toolbar_main_title);
        setSupportActionBar(toolbar);
        // Taps on this icon arrive as android.R.id.home in onOptionsItemSelected, which finishes
        // the activity.
        toolbar.setNavigationIcon(R.mipmap.back);
        tvTitleName.setText(UIUtils.getString(R.string.setting_advanced_settings));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the device check because hideItem inside updateItem hides llHR; the reverse
        // order would undo the rows the check reveals.
        updateItem();
        // Applies only when the device type is 1 and getConnectState returns 3; in every other
        // case the visibility from updateItem stands.
        if (PreferencesHelper.getInstance().getDeviceType() == 1) {
            if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
                // Builds the bracelet-settings request packet through the library and queues it on
                // BLEBluetoothService; no reply is handled in this class.
                byte[] bytes = BLEBluetoothManager.BLE_COMMAND_a2d_getBraceletSet_pack();
                BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(bytes));
                // Looks up BleTemp rows whose BleMac equals the stored device address; at least
                // one match shows the temperature and heart rows.
                BleTempDao dao = DBHelper.getInstance(this).getBleTempDao();
                if (dao.queryBuilder().where(BleTempDao.Properties.BleMac.eq(PreferencesHelper.getInstance().getDeviceAddress())).build().list().size() > 0) { //判断当前连接蓝牙是否支持体温
                    // Rows are only shown here, never hidden, so a device without a record keeps
                    // whatever updateItem set.
                    llTemp.setVisibility(View.VISIBLE);
                    llHR.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void updateItem() {
        // The version is read again for each comparison. A version matching no branch leaves every
        // row as the layout or an earlier resume set it.
        if (Utils.getApplicationUIVersion() == 1003) {
            // Each branch first collapses the base rows, so it only has to list the rows it shows.
            hideItem();
            llWeather.setVisibility(View.VISIBLE);
            llSedentary.setVisibility(View.VISIBLE);
            llDrink.setVisibility(View.VISIBLE);
            llDisturb.setVisibility(View.VISIBLE);
            llActivate.setVisibility(View.VISIBLE);
            Slog.d("当前设备号 :  " + PreferencesHelper.getInstance().getPlatformCode());
            // getPlatformCode must return a non-null string, because a switch on a null String
            // throws NullPointerException. Example: version 1003 with code "825" shows weather,
            // sedentary, drink, disturb and heart, and hides activate.
            switch (PreferencesHelper.getInstance().getPlatformCode()) {
                case "1015":
                case "1074":
                case "907":
                case "937":
                case "979":
                case "896":
                case "411":
                case "412":
                case "413":
                case "52":
                case "41":
                case "51":
                case "5":
                case "2":
                case "4":
                case "254":
                    // These codes keep the base rows from above but without the heart row.
                    llHR.setVisibility(View.GONE);
                    break;
                case "825":
                    // 隐藏抬手亮屏
                    llActivate.setVisibility(View.GONE);
                    llHR.setVisibility(View.VISIBLE);
                    break;
                case "889":
                    llHR.setVisibility(View.GONE);
                    // llAlphaHR is already hidden by hideItem; this case also hides the weather
                    // row shown above.
                    llAlphaHR.setVisibility(View.GONE);
                    llWeather.setVisibility(View.GONE);
                    break;
                case "11":
                    llHR.setVisibility(View.VISIBLE);
                    // llTemp is not reset by hideItem, so once shown here it stays visible on
                    // later resumes of this instance.
                    llTemp.setVisibility(View.VISIBLE);
                    break;
                case "25":
                    llTemp.setVisibility(View.VISIBLE);
                    break;
                default:
                    // Any code not listed above shows the heart row in addition to the base rows.
                    llHR.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (Utils.getApplicationUIVersion() == 1004) {
            hideItem();
            llWeather.setVisibility(View.VISIBLE);
            llSedentary.setVisibility(View.VISIBLE);
            llDisturb.setVisibility(View.VISIBLE);
            // Under 1004 the heart setting uses the alpha row with its toggle instead of llHR.
            llAlphaHR.setVisibility(View.VISIBLE);
        } else if (Utils.getApplicationUIVersion() == 1006) {
            hideItem();
            llWeather.setVisibility(View.VISIBLE);
            llSedentary.setVisibility(View.VISIBLE);
            llDrink.setVisibility(View.VISIBLE);
            llDisturb.setVisibility(View.VISIBLE);
            llActivate.setVisibility(View.VISIBLE);
        } else if (Utils.getApplicationUIVersion() == 1005) {
            hideItem();
            llWeather.setVisibility(View.VISIBLE);
            llSedentary.setVisibility(View.VISIBLE);
            llHR.setVisibility(View.VISIBLE);
            llDisturb.setVisibility(View.VISIBLE);
            llActivate.setVisibility(View.VISIBLE);
            llPhotograph.setVisibility(View.VISIBLE);
        } else if (Utils.getApplicationUIVersion() == 1009) {
            hideItem();
            llWeather.setVisibility(View.VISIBLE);
            llSedentary.setVisibility(View.VISIBLE);
            llHR.setVisibility(View.VISIBLE);
            llDrink.setVisibility(View.VISIBLE);
            llDisturb.setVisibility(View.VISIBLE);
            llActivate.setVisibility(View.VISIBLE);
            llPhotograph.setVisibility(View.VISIBLE);
            llMedcine.setVisibility(View.VISIBLE);
            llMeeting.setVisibility(View.VISIBLE);
        } else if (Utils.getApplicationUIVersion() == 1008) {
            hideItem();
            llWeather.setVisibility(View.VISIBLE);
            llSedentary.setVisibility(View.VISIBLE);
            llHR.setVisibility(View.VISIBLE);
            llDrink.setVisibility(View.VISIBLE);
            llDisturb.setVisibility(View.VISIBLE);
            llActivate.setVisibility(View.VISIBLE);
            llPhotograph.setVisibility(View.VISIBLE);
            llMedcine.setVisibility(View.VISIBLE);
            // Set explicitly because hideItem does not reset llMeeting.
            llMeeting.setVisibility(View.GONE);
        } else if (Utils.getApplicationUIVersion() == 1010) {
            hideItem();
            llWeather.setVisibility(View.VISIBLE);
            llSedentary.setVisibility(View.VISIBLE);
            llHR.setVisibility(View.VISIBLE);
            llDisturb.setVisibility(View.VISIBLE);
            llActivate.setVisibility(View.VISIBLE);
        } else if (Utils.getApplicationUIVersion() == 1011) {
            hideItem();
            llWeather.setVisibility(View.VISIBLE);
            llSedentary.setVisibility(View.VISIBLE);
            llHR.setVisibility(View.VISIBLE);
            // Under 1011 the disturb row appears only when the service reports support; otherwise
            // it stays hidden from hideItem.
            if (FitCloudBluetoothService.getInstance().isSupportNotDisturb()) {
                llDisturb.setVisibility(View.VISIBLE);
            }

            llActivate.setVisibility(View.VISIBLE);
            llDrink.setVisibility(View.VISIBLE);
            llPhotograph.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets ten rows only; llTemp, llHealthy, llPhotograph, llMedcine and llMeeting keep their
     * current visibility.
     */
    private void hideItem() {
        llRemind.setVisibility(View.GONE);
        llWeather.setVisibility(View.GONE);
        llPreset.setVisibility(View.GONE);
        llSedentary.setVisibility(View.GONE);
        llHR.setVisibility(View.GONE);
        llAlphaHR.setVisibility(View.GONE);
        llDrink.setVisibility(View.GONE);
        llDisturb.setVisibility(View.GONE);
        llActivate.setVisibility(View.GONE);
        llWearing.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home case finishes the activity and still falls through to super, whose result
            // is returned for every item.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override

    public void setPresenter(AdvancedContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Time rows set timeSetType and then choose a screen by UI version. If no version branch
        // matches, nothing opens, although timeSetType has already changed.
        switch (v.getId()) {
            case R.id.ll_advanced_weather:// 天气预报
                intent = new Intent(this, WeatherSelectActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_advanced_remind:
                intent = new Intent(this, RemindModeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_advanced_sedentary:// 久坐提醒
                // Example: under version 1005 a tap opens UETTimeSettingActivity with extra value
                // 0.
                timeSetType = TIME_TYPE_SENDENTARY;
                if (Utils.getApplicationUIVersion() == 1003) {
                    startTimeSettingActivity(TimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1004) {
                    startTimeSettingActivity(AlphaTimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1006) {
                    startTimeSettingActivity(WDBTimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1005) {
                    startTimeSettingActivity(UETTimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1009
                        || Utils.getApplicationUIVersion() == 1008) {
                    startTimeSettingActivity(ZhTimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1010) {
                    startTimeSettingActivity(CRREPATimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1011) {
                    startTimeSettingActivity(FitCTimeSettingActivity.class, timeSetType);
                }
                break;
            case R.id.ll_advanced_heart:// 心率测量
                timeSetType = TIME_TYPE_HEAR;
                // The heart row has no branch for 1004 or 1006, so under those versions a tap
                // opens nothing.
                if (Utils.getApplicationUIVersion() == 1003) {
                    startTimeSettingActivity(TimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1005) {
                    startTimeSettingActivity(UETTimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1009
                        || Utils.getApplicationUIVersion() == 1008) {
                    startTimeSettingActivity(ZhTimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1010) {
                    startTimeSettingActivity(CRREPATimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1011) {
                    startTimeSettingActivity(FitCTimeSettingActivity.class, timeSetType);
                }
                break;
            case R.id.ll_advanced_health://血压/血氧
                // The blood pressure and oxygen row sends the heart-rate type and opens a screen
                // only under 1011.
                timeSetType = TIME_TYPE_HEAR;
                if (Utils.getApplicationUIVersion() == 1011) {
                    startTimeSettingActivity(FitCTimeSettingActivity.class, timeSetType);
                }
                break;
            case R.id.ll_advanced_drink:// 喝水提醒
                timeSetType = TIME_TYPE_DRINK;
                if (Utils.getApplicationUIVersion() == 1003) {
                    startTimeSettingActivity(TimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1006) {
                    startTimeSettingActivity(WDBTimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1009
                        || Utils.getApplicationUIVersion() == 1008) {
                    Slog.d("Vendor  get  settingtype  " + timeSetType);
                    startTimeSettingActivity(ZhTimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1010) {
                    startTimeSettingActivity(CRREPATimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1011) {
                    startTimeSettingActivity(FitCTimeSettingActivity.class, timeSetType);
                }
                break;
            //体温界面
            case R.id.ll_advanced_temp:
                // The temperature row opens TimeSettingActivity under every UI version.
                timeSetType = TIME_TYPE_TEMP;
                startTimeSettingActivity(TimeSettingActivity.class, TIME_TYPE_TEMP);
                break;
            case R.id.ll_advanced_disturb:// 勿扰模式
                timeSetType = TIME_TYPE_DISTURB;
                if (Utils.getApplicationUIVersion() == 1003) {
                    startTimeSettingActivity(TimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1004) {
                    startTimeSettingActivity(AlphaTimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1006) {
                    startTimeSettingActivity(WDBTimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1005) {
                    startTimeSettingActivity(UETTimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1009
                        || Utils.getApplicationUIVersion() == 1008) {
                    startTimeSettingActivity(ZhTimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1010) {
                    startTimeSettingActivity(CRREPATimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1011) {
                    startTimeSettingActivity(FitCTimeSettingActivity.class, timeSetType);
                }
                break;
            case R.id.ll_advanced_activate:// 抬手亮屏
                timeSetType = TIME_TYPE_GESTURE;
                // Only 1011 passes TIME_TYPE_GESTURE to a time-setting screen; every other version
                // opens GestureActivity without an extra.
                if (Utils.getApplicationUIVersion() == 1011) {
                    startTimeSettingActivity(FitCTimeSettingActivity.class, timeSetType);
                    Slog.d("仿苹果，抬手唤醒。。");
                } else {
                    Intent tsIntent = new Intent(this, GestureActivity.class);
                    startActivity(tsIntent);
                }
                break;
            case R.id.ll_advanced_photograph:// 远程拍照
                // Device types 3, 6 and 8 first tell their device service to allow photographing.
                // Any other type goes straight to the camera screen.
                switch (PreferencesHelper.getInstance().getDeviceType()) {
                    case 3:
                        //允许虚拟拍照
                        UETBleService.getInstance().sendCmd2DeviceShake(true);
                        break;
                    case 6:
                        //允许虚拟拍照
                        ZHECGBluetoothService.getInstance().setPhoto(true);
                        break;
                    case 8:
                        //允许拍照
                        FitCloudBluetoothService.getInstance().setCameraStatus(true);
                        break;
                }
                // CameraActivity opens whatever the device type.
                intent = new Intent(this, CameraActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_advanced_medcine:// 吃药提醒
                timeSetType = TIME_TYPE_MEDCINE;

                // Medicine and meeting rows open a screen only under 1008 or 1009, the only
                // versions whose branches in updateItem show the medicine row.
                if (Utils.getApplicationUIVersion() == 1009
                        || Utils.getApplicationUIVersion() == 1008) {
                    startTimeSettingActivity(ZhTimeSettingActivity.class, timeSetType);
                }
                break;
            case R.id.ll_advanced_meeting:// 会议提醒
                timeSetType = TIME_TYPE_METTING;
                if (Utils.getApplicationUIVersion() == 1009
                        || Utils.getApplicationUIVersion() == 1008) {
                    startTimeSettingActivity(ZhTimeSettingActivity.class, timeSetType);
                }
                break;
        }
    }

    /**
     * Builds an explicit intent to the given screen class with timeType stored under
     * EXTRA_TIME_TYPE, then starts it.
     */
    private void startTimeSettingActivity(Class<?> timeSettingActivityClass, int timeType) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TIME_TYPE, timeType);
        intent.setClass(AdvancedSettingActivity.this, timeSettingActivityClass);
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean state) {
        switch (buttonView.getId()) {
            case R.id.tb_advanced_heart_switch: // alpha 心率开关
                // Acts only under UI version 1004. Under other versions the toggle changes on
                // screen but is neither sent nor saved, so the next initView restores the stored
                // value.
                if (Utils.getApplicationUIVersion() == 1004) {
                    // Sends the new state to the device first, then saves it so that initView
                    // restores it on the next launch.
                    AlphaBleService.getInstance().setHeartRateMonitor(state);
                    PreferencesHelper.getInstance().setAlphaHrIsOpen(state);
                }
                break;
        }
    }
}
