/*
 * Screen for setting up one kind of device reminder: sedentary, pulse rate, drinking,
 * do-not-disturb, medicine or meeting. The kind comes from an int intent extra. The activity is
 * the View side of a presenter contract: it forwards the switch, row taps, picker choices and save
 * to the presenter, and the presenter updates the screen through the show and hide methods. Rows
 * open bottom popups holding NumberPickerView wheels. The isStartTimeSet field records which row
 * opened a popup, so the OK button can send the chosen index to the matching presenter setter.
 * Saving only goes ahead while the Bluetooth service singleton reports a connection; it then calls
 * the save for that kind and closes the screen.
 */
package com.dradanor.osportplus.function.timeset;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bluetoothlegatt.zhecg.ZHECGBluetoothService;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.NumberPickerView;

/**
 * Describe : 提醒时间设置
 */

public class ZhTimeSettingActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener, ZhTimeSettingContract.View, View
                .OnClickListener, NumberPickerView.OnValueChangeListener {

    /**
     * Reminder kinds 0 to 5 arrive in the EXTRA_TIME_TYPE int extra. settingType uses them to pick
     * the titles in initView and the save call in onClick.
     */
    public static final int TIME_TYPE_SENDENTARY = 0;
    public static final int TIME_TYPE_HEAR = 1;
    public static final int TIME_TYPE_DRINK = 2;
    public static final int TIME_TYPE_DISTURB = 3;
    public static final int TIME_TYPE_MEDCINE = 4;
    public static final int TIME_TYPE_METTING = 5;
    /**
     * Intent key for the reminder kind, built on Constants.PACKAGE_NAME so it carries the app's
     * package prefix.
     */
    public static final String EXTRA_TIME_TYPE = Constants.PACKAGE_NAME + ".timeset";
    /**
     * Assigned only in setPresenter. Every presenter call below relies on that having happened
     * before onCreate reaches initView.
     */
    private ZhTimeSettingContract.Presenter presenter;
    private ToggleButton tbTimeSettingSwitch;
    private TextView tvSettingType;
    private LinearLayout llAfter;
    private TextView tvPrompt;
    private TextView tvAfter;
    private TextView tvStart;
    private TextView tvDate;
    private TextView tvEnd;
    private TextView tvThreshold;
    private TextView tvStartText;
    private TextView tvThresholdText;
    private ScrollView svContent;
    /**
     * The popup picker fields are reassigned each time their popup opens and stay null until then.
     * picker1, picker2 and picker3 are read by showPPWPicker1Value and the position getters, so
     * those work only after showPopupWindowDate has run.
     */
    private NumberPickerView pickerAfterSet;
    private NumberPickerView pickerHourSet;
    private NumberPickerView pickerMintueSet;
    private TextView tvUnit;
    private NumberPickerView picker1;
    private NumberPickerView picker2;
    private NumberPickerView picker3;
    private ImageView imgPPWItmeicon;
    private LinearLayout llEnd;
    private LinearLayout llStart;
    private LinearLayout llThreshold;
    private LinearLayout llDate;
    private LinearLayout llCustom;
    private TextView tvToolbarRightMune;
    private TextView tvTitleName;
    /**
     * Stays sedentary when the intent carries no type extra.
     */
    private int settingType = TIME_TYPE_SENDENTARY;
    private LinearLayout llView;
    private TextView tvHourUnit;
    private TextView tvMinUnit;
    /**
     * Records which row opened a picker: "after", "start" or "end". It is null until one of those
     * rows is tapped, and the threshold and meeting rows leave it unchanged. The OK handlers of
     * the single-column and time popups branch on it.
     */
    private String isStartTimeSet = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_setting);
        // The new presenter is not stored here. The field is filled through setPresenter, so
        // initView and createStart below use whatever that call supplied.
        new ZhTimeSettingPresenter(this);
        // Must run before initView, because initView writes the per-type title into tvTitleName,
        // which is only looked up here. In the reverse order that write would hit a null field.
        initToolbar();
        initView();
        // Called last, so the show and hide view methods find the fields they use already assigned
        // by initView.
        presenter.createStart();
    }

    private void initToolbar() {
        Toolbar mToolBar = findViewById(R.id.toolbar_main);
        mToolBar.setTitle("");
        tvTitleName = findViewById(R.id.toolbar_main_title);
        tvToolbarRightMune = findViewById(R.id.toolbar_main_right_menu);
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationIcon(R.mipmap.back);
        // Generic title. initView replaces it with the reminder-specific string for known types;
        // an unknown type keeps this one.
        tvTitleName.setText(UIUtils.getString(R.string.setting_advanced_settings));
        tvToolbarRightMune.setText(UIUtils.getString(R.string.save));
        // The right-side text acts as the save button. Its click is handled by the
        // toolbar_main_right_menu case in onClick.
        tvToolbarRightMune.setOnClickListener(this);
    }

    /**
     * 设置开关变化的监听器
     *
     * @param buttonView
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The presenter learns the new state first, then the settings area is shown or hidden to
        // match. This also runs when showTbSwitch changes the state in code, so a restored state
        // gets the same visibility.
        presenter.setOpen(isChecked);
        if (isChecked) {
            svContent.setVisibility(View.VISIBLE);
        } else {
            svContent.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化view控件
     */
    @Override
    public void initView() {

        tbTimeSettingSwitch = findViewById(R.id.tb_time_setting_switch);
        tvSettingType = findViewById(R.id.tv_time_setting_type);

        // Registered early, so later changes made through showTbSwitch also pass through
        // onCheckedChanged. That handler uses svContent, which is looked up further down.
        tbTimeSettingSwitch.setOnCheckedChangeListener(this);

        //获取什么类型的设置界面（久坐、脉率提醒、喝水提醒）
        Intent intent = getIntent();
        settingType = intent.getIntExtra(EXTRA_TIME_TYPE, ZhTimeSettingActivity.TIME_TYPE_SENDENTARY);
        // Handed over before createStart, so the presenter already knows the reminder kind when it
        // starts.
        presenter.setRemindType(settingType);

        tvPrompt = findViewById(R.id.tv_time_setting_prompt);
        tvAfter = findViewById(R.id.tv_time_setting_after);

        tvStart = findViewById(R.id.tv_time_setting_start);
        tvStartText = findViewById(R.id.tv_time_setting_start_text);
        tvDate = findViewById(R.id.tv_time_setting_meeting);
        tvEnd = findViewById(R.id.tv_time_setting_end);
        tvThreshold = findViewById(R.id.tv_time_setting_threshold);
        tvThresholdText = findViewById(R.id.tv_time_setting_threshold_text);

        svContent = findViewById(R.id.sv_time_setting_content);

        llAfter = findViewById(R.id.ll_time_setting_after);
        llDate = findViewById(R.id.ll_time_setting_meeting);
        llStart = findViewById(R.id.ll_time_setting_start);
        llEnd = findViewById(R.id.ll_time_setting_end);
        llThreshold = findViewById(R.id.ll_time_setting_threshold);
        llCustom = findViewById(R.id.ll_time_setting_custom);

        // Root layout that every popup uses as the anchor for showAtLocation.
        llView = (LinearLayout) this.findViewById(R.id.ll_time_setting_view);

        // These five rows share onClick. llCustom only has its visibility controlled and gets no
        // click listener.
        llDate.setOnClickListener(this);
        llAfter.setOnClickListener(this);
        llStart.setOnClickListener(this);
        llEnd.setOnClickListener(this);
        llThreshold.setOnClickListener(this);

        // An unknown value falls to default and changes no text, so the toolbar keeps the generic
        // title from initToolbar.
        switch (settingType) {

            //【1】久坐
            case TIME_TYPE_SENDENTARY:
                tvSettingType.setText(R.string.setting_sedentary);
                tvTitleName.setText(R.string.setting_sedentary);
                break;
            //【2】脉率
            case TIME_TYPE_HEAR:
                tvSettingType.setText(R.string.setting_heart);
                tvTitleName.setText(R.string.setting_heart);
                break;
            //【3】喝水
            case TIME_TYPE_DRINK:
                tvSettingType.setText(R.string.setting_drink);
                tvTitleName.setText(R.string.setting_drink);
                break;
            //【4】勿扰
            case TIME_TYPE_DISTURB:
                tvSettingType.setText(R.string.setting_disturb);
                tvTitleName.setText(R.string.setting_disturb);
                break;
            //【5】吃药
            case TIME_TYPE_MEDCINE:
                tvSettingType.setText(R.string.reminders_medicine);
                tvTitleName.setText(R.string.reminders_medicine);
                break;
            //【6】开会
            case TIME_TYPE_METTING:
                tvSettingType.setText(R.string.reminders_meeting);
                tvTitleName.setText(R.string.reminders_meeting);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //应用程序复苏的操作
        presenter.resumeStart();
    }

    /**
     * 导航栏item的点击事件
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // The back arrow closes the screen without saving; super is still called with the
            // item.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 隐藏多少小时后的选项
     */
    @Override
    public void hideAfter() {
        llAfter.setVisibility(View.GONE);
    }

    /**
     * 隐藏结束时间
     */
    @Override
    public void hideEndTime() {
        llEnd.setVisibility(View.GONE);
    }

    /**
     * 隐藏开始时间
     */
    @Override
    public void hideStartTime() {
        llStart.setVisibility(View.GONE);
    }

    @Override
    public void showPPWPicker1Value(String[] pickenValue, int currentvalue) {
        // The new list goes in before setValue, so currentvalue is an index into the new values.
        // picker1 must already exist, which means showPopupWindowDate has run.
        picker1.refreshByNewDisplayedValues(pickenValue);
        picker1.setValue(currentvalue);
    }

    /**
     * 隐藏自定义信息
     */
    @Override
    public void hideCustom() {
        llCustom.setVisibility(View.GONE);
    }

    /**
     * 隐藏提示语
     */
    @Override
    public void hidePrompt() {
        tvPrompt.setVisibility(View.GONE);
    }

    /**
     * 隐藏设置界面
     */
    @Override
    public void hideContent() {
        // Only hides the content area and leaves the switch as it is. Turning the switch on later
        // shows the content again through onCheckedChanged.
        svContent.setVisibility(View.GONE);
    }

    /**
     * 设置显示
     *
     * @param open
     */
    @Override
    public void showTbSwitch(boolean open) {
        // setChecked runs onCheckedChanged when the state actually changes, so this also calls
        // presenter.setOpen and updates svContent.
        tbTimeSettingSwitch.setChecked(open);
    }

    /**
     * 显示多少小时后提醒的内容
     *
     * @param afters
     */
    @Override
    public void showTvAfter(String afters) {
        tvAfter.setText(afters);
    }

    /**
     * 获取当前pickerpw2的值
     */
    @Override
    public int getPPWPicker2Position() {
        // Returns the selected index, not the displayed text.
        return picker2.getValue();
    }

    /**
     * 获取当前pickerpw3的值
     */
    @Override
    public int getPPWPicker3Position() {
        return picker3.getValue();
    }

    /**
     * 显示自定义日期选择
     */
    @Override
    public void showDateChoise() {
        llDate.setVisibility(View.VISIBLE);
    }

    /**
     * 显示开始时间
     */
    @Override
    public void showTvStart(String startTime) {
        tvStart.setText(startTime);
    }

    /**
     * 显示结束时间
     */
    @Override
    public void showTvEnd(String endTime) {
        tvEnd.setText(endTime);
    }

    /**
     * 显示阈值
     */
    @Override
    public void showTvThreshold(String thresokd) {
        tvThreshold.setText(thresokd);
    }

    /**
     * 显示提醒事宜
     */
    @Override
    public void showTvPrompt(String prompt) {
        // Makes the prompt visible each time, undoing any earlier hidePrompt.
        tvPrompt.setVisibility(View.VISIBLE);
        tvPrompt.setText(prompt);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Row clicks only hand over to the presenter. The popup-opening methods below are separate
        // view entry points.
        switch (v.getId()) {
            case R.id.ll_time_setting_meeting:
                //到弹框中，设置自定义参数
                presenter.setPopupWindowMeetingdayInfo();
                break;
            case R.id.ll_time_setting_after:
                // Set before the presenter call, so the popup's OK handler can tell which row it
                // belongs to.
                isStartTimeSet = "after";
                presenter.setAfterPickenValue();
                break;
            case R.id.ll_time_setting_start:
                isStartTimeSet = "start";
                presenter.setStartTimePickenValue();
                break;
            case R.id.ll_time_setting_end:
                isStartTimeSet = "end";
                presenter.setEndTimePickenValue();
                break;
            case R.id.ll_time_setting_threshold:
                // isStartTimeSet is not updated here, so it keeps the value from the last
                // time-related row.
                presenter.setThresholdPickenValue();
                break;
            case R.id.toolbar_main_right_menu:
                //添加监听设备是否是连接状态，不是连接状态的情况下，时间不进行保存
                if (!ZHECGBluetoothService.getInstance().getBleConnectState()) {
                    Toast.makeText(this, R.string.no_connect, Toast.LENGTH_SHORT).show();
                } else {
                    // Each kind has its own save call. An unknown kind saves nothing, but the
                    // screen still closes.
                    switch (settingType) {

                        //久坐
                        case TIME_TYPE_SENDENTARY:
                            presenter.saveRemindSendentary();
                            break;

                        //脉率
                        case TIME_TYPE_HEAR:
                            presenter.saveRemindHear();
                            break;
                        //喝水
                        case TIME_TYPE_DRINK:
                            presenter.saveRemindDrink();
                            break;
                        //勿扰
                        case TIME_TYPE_DISTURB:
                            presenter.saveRemindDisturb();
                            Slog.d("当前设备的勿扰模式");
                            break;
                        //吃药
                        case TIME_TYPE_MEDCINE:
                            presenter.saveRemindMedcine();
                            break;
                        case TIME_TYPE_METTING:
                            presenter.saveRemindMetting();
                            break;
                        default:
                            break;
                    }
                    // Reached only on the connected path, after the type's save call has returned.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示单列数值选择弹框
     */

    @Override
    public void showAfterSetPPW(String[] pickenValue, int currentvalue, String unit) {
        Slog.d("showAfterSetPPW");

        // Dims the activity while the popup is open. The dismiss listener restores full opacity
        // whether the popup closes by cancel, OK or an outside touch.
        backgroundAlpha(0.3f);
        View outerView = UIUtils.inflate(R.layout.popupwindow_goal_set);
        pickerAfterSet = (NumberPickerView) outerView.findViewById(R.id.picker_goal_set);
        tvUnit = (TextView) outerView.findViewById(R.id.tv_ppw_goal_set_unit);
        Button btnCancel = (Button) outerView.findViewById(R.id.bt_ppw_goal_set_cancel);
        Button btnOK = (Button) outerView.findViewById(R.id.bt_ppw_goal_set_ok);

        pickerAfterSet.setFocusable(true);
        pickerAfterSet.setFocusableInTouchMode(true);

        final PopupWindow popupWindow = new PopupWindow(outerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets an outside tap close the popup, which still
        // triggers the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true); // 点击空白处时，隐藏掉pop窗口
        popupWindow.showAtLocation(llView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });

        //点击确定之后，需要将数据进行更新

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index of the selected entry in pickenValue.
                int currentValue = pickerAfterSet.getValue();
                if (settingType == TIME_TYPE_SENDENTARY) {
                    Slog.d("获取当前值 " + currentvalue);
                    // For sedentary, this one-column picker serves three rows. "after" stores
                    // index + 1, so index 0 means 1. "start" and "end" treat the index as the hour
                    // with minute 0, so index 9 becomes 9:00. Another string value falls to
                    // default, stores nothing, and the popup still closes.
                    switch (isStartTimeSet) {
                        case "after":
                            presenter.setAfter(currentValue + 1);
                            break;
                        case "start":
                            presenter.setStartTime(currentValue, 0);
                            break;
                        case "end":
                            presenter.setEndTime(currentValue, 0);
                            break;
                        default:
                    }
                } else if (settingType == TIME_TYPE_DRINK) {
                    // Drink uses the same offset: index 3 stores 4.
                    presenter.setAfter(currentValue + 1);
                } else if (settingType == TIME_TYPE_MEDCINE) {
                    // Medicine stores the number shown at that position rather than the index.
                    // With a list {"1","2","4"}, index 2 stores 4. The entry must parse as an int,
                    // or parseInt throws NumberFormatException.
                    presenter.setAfter(Integer.parseInt(pickenValue[currentValue]));
                }

                // Other kinds, such as TIME_TYPE_HEAR, store nothing from this popup; OK only
                // closes it.
                popupWindow.dismiss();
            }
        });

        // The values are filled in after the popup is shown. The list goes in before setValue, so
        // currentvalue indexes the new list.
        pickerAfterSet.refreshByNewDisplayedValues(pickenValue);
        pickerAfterSet.setValue(currentvalue);
        tvUnit.setText(unit);
    }

    @Override
    public void showTimeSetPPW(String[] pickenHourValue, String[] pickenMinuteValue, int currentHour, int currentMinute) {
        backgroundAlpha(0.3f);
        View outerView = UIUtils.inflate(R.layout.ppw_remind_time_set);

        //初始化类型

        pickerHourSet = (NumberPickerView) outerView.findViewById(R.id.picker_remind_time_hour);
        pickerMintueSet = (NumberPickerView) outerView.findViewById(R.id.picker_remind_time_min);

        Button btnCancel = (Button) outerView.findViewById(R.id.bt_remind_time_cancel);
        Button btnOK = (Button) outerView.findViewById(R.id.bt_remind_time_ok);

        pickerHourSet.setFocusable(true);
        pickerHourSet.setFocusableInTouchMode(true);
        pickerMintueSet.setFocusable(true);
        pickerMintueSet.setFocusableInTouchMode(true);

        final PopupWindow popupWindow = new PopupWindow(outerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true); // 点击空白处时，隐藏掉pop窗口

        popupWindow.showAtLocation(llView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);

            }
        });

        //点击确定之后，需要将数据进行更新

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentHour = pickerHourSet.getValue();
                int currentMintue = pickerMintueSet.getValue();


                // Only "start" and "end" are handled. The hour and minute indices are passed on as
                // they are, for example 7 and 30. Any other string just closes the popup.
                switch (isStartTimeSet) {
                    case "start":
                        presenter.setStartTime(currentHour, currentMintue);
                        break;
                    case "end":
                        presenter.setEndTime(currentHour, currentMintue);
                        break;
                    default:
                }
                popupWindow.dismiss();
            }
        });

        //选择器中显示的值
        pickerHourSet.refreshByNewDisplayedValues(pickenHourValue);
        pickerMintueSet.refreshByNewDisplayedValues(pickenMinuteValue);
        // A saved time out of range, such as hour 24 or minute 60, leaves both wheels at their
        // default positions instead of selecting it.
        if (currentHour < 24 && currentMinute < 60) {
            pickerHourSet.setValue(currentHour);
            pickerMintueSet.setValue(currentMinute);
        }
    }

    @Override
    public void showReminderDays(String days) {

    }

    /**
     * 显示开会日设置界面
     *
     * @param values1
     * @param values2
     * @param values3
     * @param currentvalue1
     * @param currentvalue2
     * @param currentvalue3
     * @param icon
     */
    @Override
    public void showPopupWindowDate(String[] values1, String[] values2, String[] values3, int currentvalue1,
                                    int currentvalue2, int currentvalue3, Bitmap icon) {
        backgroundAlpha(0.3f);
        View outerView = UIUtils.inflate(R.layout.popupwindow_my_whb);
        picker1 = (NumberPickerView) outerView.findViewById(R.id.picker_my_ppw_item1);
        picker2 = (NumberPickerView) outerView.findViewById(R.id.picker_my_ppw_item2);
        picker3 = (NumberPickerView) outerView.findViewById(R.id.picker_my_ppw_item3);
        imgPPWItmeicon = (ImageView) outerView.findViewById(R.id.img_my_ppw_item_ico);
        Button btnCancel = (Button) outerView.findViewById(R.id.bt_my_ppw_item_cancel);
        Button btnOK = (Button) outerView.findViewById(R.id.bt_my_ppw_item_ok);

        // The activity listens to all three wheels, but onValueChange only reacts to the second
        // and third.
        picker1.setOnValueChangedListener(this);
        picker2.setOnValueChangedListener(this);
        picker3.setOnValueChangedListener(this);

        outerView.setFocusable(true);
        outerView.setFocusableInTouchMode(true);

        final PopupWindow popupWindow = new PopupWindow(outerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true); // 点击空白处时，隐藏掉pop窗口

        popupWindow.showAtLocation(llView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });


        // Passes the three selected indices together. The presenter receives indices, not the
        // displayed strings.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index1 = picker1.getValue();
                int index2 = picker2.getValue();
                int index3 = picker3.getValue();
                presenter.setUserMettingday(index1, index2, index3);
                popupWindow.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //选择器中显示的值
        setMettingPickerItmeValue(values1, values2, values3, currentvalue1, currentvalue2, currentvalue3, icon);

    }

    @Override
    public void showMeetingTextView(String mettingDayTip) {
        // Shows the presenter's text for the chosen meeting day in the meeting row.
        tvDate.setText(mettingDayTip);
    }


    @Override
    public void setPresenter(ZhTimeSettingContract.Presenter presenter) {
        // The only place the presenter field is assigned.
        this.presenter = presenter;
    }

    /**
     * pickerView选择的监听器
     *
     * @param picker
     * @param oldVal
     * @param newVal
     */
    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        //更新当前picker的值
        switch (picker.getId()) {
            // picker2 and picker3 both report their new index through the same presenter method.
            // Changes to picker1 fall to default and are ignored.
            case R.id.picker_my_ppw_item2:
                presenter.setPPWPicker1Value(newVal);
                break;
            case R.id.picker_my_ppw_item3:
                presenter.setPPWPicker1Value(newVal);
                break;
            default:
                break;
        }
    }


    /**
     * Loads all three lists before any setValue, so each current index refers to its new list. The
     * icon goes on the image shown with the wheels.
     */
    private void setMettingPickerItmeValue(String[] values1, String[] values2, String[] values3,
                                           int currentvalue1, int currentvalue2, int currentvalue3, Bitmap icon) {
        picker1.refreshByNewDisplayedValues(values1);
        picker2.refreshByNewDisplayedValues(values2);
        picker3.refreshByNewDisplayedValues(values3);
        picker1.setValue(currentvalue1);
        picker2.setValue(currentvalue2);
        picker3.setValue(currentvalue3);
        imgPPWItmeicon.setImageBitmap(icon);
    }
}
