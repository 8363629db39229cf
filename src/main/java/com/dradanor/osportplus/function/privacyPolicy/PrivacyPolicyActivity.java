/*
 * Shows a privacy-policy consent screen where the OK button follows the agree checkbox, and the
 * detail button opens a web view with the policy address from Constants. Pressing OK records the
 * privacy flag and then routes the user. The route depends on the version code stored in default
 * SharedPreferences and on the first-run flag in PreferencesHelper. It leads to a device-selection
 * screen or to MainActivity, and the activity always finishes itself after starting the next
 * screen.
 */
package com.dradanor.osportplus.function.privacyPolicy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.bleconnect.SelectSeriesActivity;
import com.dradanor.osportplus.function.bleconnect.customized.CustomizedDeviceActivity;
import com.dradanor.osportplus.function.bleconnect.customized.DeviceTools;
import com.dradanor.osportplus.function.web.WebViewActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.utils.Constants;

public class PrivacyPolicyActivity extends BaseActivity {

    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    @BindView(R.id.btn_detail)
    Button btnDetail;
    /**
     * This id is taken from the com.dradanor.avonsmart R class rather than the R imported above,
     * and the generated binding resolves it the same way.
     */
    @BindView(com.dradanor.avonsmart.R.id.btn_ok)
    Button btnOk;
    private final int DELAY = 2000;

    /**
     * Key in the default SharedPreferences for the last version code stored by the non-first-run
     * upgrade branch.
     */
    private String VERSION_KEY = "VERSION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ButterKnife.bind(this);
        // OK is enabled only while the box is checked; its state before the first toggle comes
        // from the layout.
        cbAgree.setOnCheckedChangeListener((buttonView, isChecked) -> {
            btnOk.setEnabled(isChecked);
        });
        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrivacyPolicyActivity.this, WebViewActivity.class);
                intent.putExtra(Constants.Intent_URI, Constants.PrivacyPolicy);
                startActivity(intent);
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before routing, so it is already set when the next screen
                // starts.
                PreferencesHelper.getInstance().setFirstPrivacy(false);
                initGuideActivity();
            }
        });
    }

    @Override
    public void initView() {
    }

    private void initGuideActivity() {
        PackageInfo pi;
        try {
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            pi = null;
        }
        int versionCode = pi.versionCode;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key reads as 0, so on a fresh install any positive versionCode counts as newer
        // and takes the upgrade branch.
        int lastVerison = sharedPreferences.getInt(VERSION_KEY, 0);
        // Example: stored 5 and current 6 takes this branch; stored 6 and current 6 skips to
        // closeStartActivity.
        if (versionCode > lastVerison) {
            // On first run the version is not saved, so a later pass through here still sees
            // versionCode greater than the stored value.
            if (PreferencesHelper.getInstance().isFirst()) {
                // DeviceTools.isORunning picks which device-selection screen opens:
                // SelectSeriesActivity when true, CustomizedDeviceActivity otherwise.
                if (DeviceTools.isORunning()) {
                    Intent i = new Intent(this, SelectSeriesActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(this, CustomizedDeviceActivity.class);
                    startActivity(i);
                }
                finish();
            } else {
                // Only this branch stores the current version, which makes later calls go to
                // closeStartActivity until the version code rises again.
                sharedPreferences.edit().putInt(VERSION_KEY, versionCode).apply();
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } else {
            closeStartActivity();
        }
    }

    /**
     * Same navigation as the stored-version branch but without touching the saved version.
     */
    private void closeStartActivity() {
        Intent intent = new Intent(PrivacyPolicyActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
