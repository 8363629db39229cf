/*
 * Shows and updates which call, SMS and app notifications are forwarded to the band, and picks a
 * store by device type. Type 6 keeps the switches in the SDK's NotificationSetting from
 * OsportApplication. Other types keep call, SMS and "other" flags in PreferencesHelper and per-app
 * state in IgnoreList, where a listed package means blocked. createStart builds an ordered Boolean
 * list for the view. The update methods write single switches back and depend on createStart
 * having set preferencesHelper and mNotificationSetting first.
 */
package com.dradanor.osportplus.function.notifications;

import android.util.Log;

import com.mtk.app.notification.IgnoreList;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.main.OsportApplication;
import com.zjw.zhbraceletsdk.service.NotificationSetting;

import java.util.ArrayList;
import java.util.HashSet;

public class BleNotificationsPresenter implements BleNotificationsContract.Presenter {
    private static final String TAG = "BleNotificationsPresent";
    private BleNotificationsContract.View bleNotrficationView;
    private PreferencesHelper preferencesHelper = null;
    private HashSet<String> ignoreList = null;
    private String[] packageNameList;
    private ArrayList<Boolean> openNotificationList;

    NotificationSetting mNotificationSetting;


    public BleNotificationsPresenter(BleNotificationsContract.View bleNtrficationView) {
        this.bleNotrficationView = bleNtrficationView;
        // The view gets its presenter reference here, so constructing the presenter is enough to
        // wire both sides.
        bleNtrficationView.setPresenter(this);
    }

    @Override
    public void resumeStart() {

    }

    @Override
    public void createStart() {
        preferencesHelper = PreferencesHelper.getInstance();

        if (PreferencesHelper.getInstance().getDeviceType() != 6) {

            getNitificationList();

        } else {
            // The view is switched to its type-6 layout before it receives the type-6 checked
            // list.
            bleNotrficationView.onZhInit();

            mNotificationSetting = OsportApplication.getNotificationSetting();
            getZhNitificationList1();
        }

    }

    private void getZhNitificationList1() {
        // The order is fixed at 11 entries: call, SMS, QQ, WeChat, Skype, WhatsApp, Facebook,
        // LinkedIn, Twitter, Viber, Line. So index 2 is QQ, and the view must read the list in
        // this order.
        openNotificationList = new ArrayList<>();

        openNotificationList.add(mNotificationSetting.get_call());
        openNotificationList.add(mNotificationSetting.get_sms());

        openNotificationList.add(mNotificationSetting.get_qq());
        openNotificationList.add(mNotificationSetting.get_wx());
        openNotificationList.add(mNotificationSetting.get_skype());
        openNotificationList.add(mNotificationSetting.get_whatsapp());
        openNotificationList.add(mNotificationSetting.get_facebook());
        openNotificationList.add(mNotificationSetting.get_linkedin());
        openNotificationList.add(mNotificationSetting.get_twitter());
        openNotificationList.add(mNotificationSetting.get_viber());
        openNotificationList.add(mNotificationSetting.get_line());

        bleNotrficationView.showZhNotificationChecked(openNotificationList);


    }

    private void getNitificationList() {
        ignoreList = IgnoreList.getInstance().getIgnoreList();

        openNotificationList = new ArrayList<>();

        // The resulting list has 15 entries: call and SMS, then these 12 packages in this order,
        // then "other". For example, index 2 is QQ and index 14 is other.
        packageNameList = new String[]{
                "com.tencent.mobileqq",//QQ
                "com.tencent.mm",//微信
                "com.facebook.katana",//facebook
                "com.facebook.orca",//Messenger
                "com.twitter.android",//twitter
                "com.whatsapp",//whatsapp
                "com.instagram.android",//instagram
                "com.linkedin.android",//linkedin
                "jp.naver.line.android",//line
                "com.viber.voip",//viber
                "com.skype.raider",//skype
                "com.microsoft.office.outlook"
                //outlook

        };

        boolean nitificationCallState = preferencesHelper.isNitificationCallState();
        boolean nitificationSMSState = preferencesHelper.isNitificationSMSState();

        openNotificationList.add(nitificationCallState);
        openNotificationList.add(nitificationSMSState);
        String pn;

        for (int i = 0; i < packageNameList.length; i++) {
            pn = packageNameList[i];//包名
            // An app counts as enabled exactly when its package is absent from the ignore list.
            boolean enable = !ignoreList.contains(pn);
            openNotificationList.add(enable);
        }


        boolean nitificationOtherState = preferencesHelper.isNitificationOtherState();
        openNotificationList.add(nitificationOtherState);

        bleNotrficationView.showNotificationChecked(openNotificationList);


    }


    @Override
    public void updataNitificationList(String packName, boolean isOpen) {


        // For type 6 the NotificationSetting is updated, but the IgnoreList below is also updated
        // for every device type.
        if (PreferencesHelper.getInstance().getDeviceType() == 6) {


            // These pos values only feed the second switch and do not match the list order shown
            // to the view. Packages without a case, such as Messenger, Instagram and Outlook, keep
            // -1 and change no setting.
            int pos = -1;
            switch (packName) {
                case "com.tencent.mobileqq":
                    pos = 0;
                    break;
                case "com.tencent.mm":
                    pos = 1;
                    break;
                case "com.whatsapp":
                    pos = 2;
                    break;
                case "com.facebook.katana":
                    pos = 3;
                    break;
                case "com.skype.raider":
                    pos = 4;
                    break;
                case "com.linkedin.android":
                    pos = 5;
                    break;
                case "com.twitter.android":
                    pos = 6;
                    break;
                case "com.viber.voip":
                    pos = 7;
                    break;
                case "jp.naver.line.android":
                    pos = 8;
                    break;

            }

            switch (pos) {
                case 0:
                    mNotificationSetting.set_qq(isOpen);
                    break;
                case 1:
                    mNotificationSetting.set_wx(isOpen);
                    break;
                case 2:
                    mNotificationSetting.set_whatsapp(isOpen);
                    break;
                case 3:
                    mNotificationSetting.set_facebook(isOpen);
                    break;
                case 4:
                    mNotificationSetting.set_skype(isOpen);
                    break;
                case 5:
                    mNotificationSetting.set_linkedin(isOpen);
                    break;
                case 6:
                    mNotificationSetting.set_twitter(isOpen);
                    break;
                case 7:
                    mNotificationSetting.set_viber(isOpen);
                    break;
                case 8:
                    mNotificationSetting.set_line(isOpen);
                    break;

            }


        }
        // The set is reloaded, and an item is added or removed only when its state differs, so a
        // package never appears twice. The set is then saved.
        ignoreList = IgnoreList.getInstance().getIgnoreList();
        if (isOpen) {
            //允许通知
            if (ignoreList.contains(packName)) {
                IgnoreList.getInstance().removeIgnoreItem(packName);
            }
        } else {
            //禁止通知。
            if (!ignoreList.contains(packName)) {
                IgnoreList.getInstance().addIgnoreItem(packName);
            }
        }
        IgnoreList.getInstance().saveIgnoreList(ignoreList);

    }


    @Override
    public void updataCallNitification(boolean isOpen) {
        // The type-6 branch needs createStart's NotificationSetting, and the other branch needs
        // preferencesHelper, which stays null until createStart runs.
        if (PreferencesHelper.getInstance().getDeviceType() == 6) {
            mNotificationSetting.set_call(isOpen);
        } else {
            preferencesHelper.setNitificationCallState(isOpen);
        }


    }

    @Override
    public void updataSmsNitification(boolean isOpen) {
        if (PreferencesHelper.getInstance().getDeviceType() == 6) {
            mNotificationSetting.set_sms(isOpen);
        } else {
            preferencesHelper.setNitificationSMSState(isOpen);
        }
    }

    @Override
    public void updataOtherNitification(boolean isOpen) {
        // No device-type check is made here, so the "other" flag always goes to PreferencesHelper.
        Log.d(TAG, "updataOtherNitification: is  open  " + isOpen);
        preferencesHelper.setNitificationOtherState(isOpen);
    }
}
