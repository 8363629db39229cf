/*
 * Splash screen that gates startup and then routes to the next screen. onCreate first checks the
 * package name or signing fingerprint; on failure it finishes, otherwise initView picks a
 * per-package path. Those paths include a privacy-consent dialog, a delayed privacy screen, or a
 * background port probe whose result comes back through the handler for a root check. Paths that
 * get past their gate end in initGuideActivity, which compares the installed version code with the
 * one saved in default preferences. From that comparison it opens device selection or MainActivity
 * after DELAY milliseconds.
 */
package com.dradanor.osportplus.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.badoo.mobile.util.WeakHandler;
import com.mtk.app.notification.IgnoreList;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.bleconnect.SelectSeriesActivity;
import com.dradanor.osportplus.function.bleconnect.customized.CustomizedDeviceActivity;
import com.dradanor.osportplus.function.bleconnect.customized.DeviceTools;
import com.dradanor.osportplus.function.privacyPolicy.PrivacyPolicyActivity;
import com.dradanor.osportplus.function.web.WebViewActivity;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;
import com.scottyab.rootbeer.RootBeer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;

public class StartActivity extends AppCompatActivity {
    private final String TAG = StartActivity.class.getSimpleName();
    /**
     * Milliseconds the splash stays visible before every delayed navigation in this class.
     */
    private final int DELAY = 2000;
    private String VERSION_KEY = "VERSION";
    private Timer mTimer = null;

    /**
     * Occupied and NotOccupied are the message codes the port-probe thread in initView sends to
     * handler.
     */
    private final int Occupied = 1;
    private final int NotOccupied = 2;
    private ImageView imgSrc;

    /**
     * Receives the port-probe result on the thread that created the activity, so dialogs and
     * activity starts happen there and not on the worker thread.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Occupied:
                    initRootDialog();
                    Slog.d("检测到firda接口");
                    break;
                case NotOccupied:
                    Slog.d("未检测到firda接口");
                    final RootBeer rootBeer = new RootBeer(UIUtils.getContext());
                    Slog.d(" getPackageName：   "+UIUtils.getContext().getPackageName());
                    // isRooted and isRootedWithoutBusyBoxCheck must both be true to block startup.
                    // A device flagged only by the BusyBox-dependent checks still continues to the
                    // guide flow.
                    if (rootBeer.isRooted()){
                        //we found indication of root
                        if (rootBeer.isRootedWithoutBusyBoxCheck()){
                            initRootDialog();
                            Slog.d("设备获得Root权限 禁止运行 快捷检测  " +rootBeer.isRootedWithoutBusyBoxCheck());
                        }else {
                            initGuideActivity();
                        }
                    }else {
                        Slog.d("设备未获取root 权限" );
                        initGuideActivity();
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);

        // When the check fails, neither initView nor getImei runs, so no navigation is scheduled
        // and the activity simply finishes after the toast.
        if (checkKEY()){
            Slog.d("Signature has not been tampered with");
            initView();
            getImei();
        }else {
            Toast.makeText(this,R.string.diff_key,Toast.LENGTH_SHORT).show();
            Slog.d("签名被篡改");
            finish();
        }

    }

    /**
     * Three fixed package names pass without any signature check. Every other package passes only
     * if Utils.signChecck matches the app signature against the given fingerprint.
     */
    private boolean checkKEY(){
        boolean flag = false;
        String pkgName = getPackageName();
        switch (pkgName){
            case "com.dradanor.forever":
            case "br.com.multilaser.swatrio":
            case "com.abyxfit.abyxfitrun":
                flag = true;
                break;
            default:
                flag = Utils.signChecck(this,"94:79:E7:26:83:DB:1F:C3:93:07:4A:79:AB:9A:05:95:CF:86:F6:58");
        }
        return flag;
    }

    /**
     * Blocking dialog whose single button kills the process. There is no path from it back into
     * the normal startup flow.
     */
    private void initRootDialog(){
        AlertDialog dialog;
        // From API 21 the dialog uses this activity with an explicit alert theme. Older versions
        // build it from the application context returned by UIUtils.getContext().
        if (Build.VERSION.SDK_INT >= 21){
            dialog = new AlertDialog.Builder(this,R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .create();
        }else {
            dialog = new AlertDialog.Builder(UIUtils.getContext())
                    .create();
        }
        TextView mTitle = new TextView(this);
        mTitle.setText(UIUtils.getString(R.string.root_tip));
        mTitle.setPadding(10, UIUtils.dip2px(20), 10, 10);//设置左、上、右、下的padding
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(getResources().getColor(R.color.black));
        mTitle.setTextSize(23);
        mTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
        dialog.setMessage(UIUtils.getString(R.string.root_tip));

        dialog.setButton(AlertDialog.BUTTON_POSITIVE, UIUtils.getString(R.string.allow), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
        dialog.show();

        // Window flags are adjusted only after show(), once the dialog's window exists.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.getWindow().setGravity(Gravity.CENTER);

    }

    /**
     * Stores the device id once. A later launch skips the lookup whenever PreferencesHelper
     * already returns a non-empty value.
     */
    private void getImei() {
        if (PreferencesHelper.getInstance().getANDROID_ID().equals("")){
            String ANDROID_ID = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            Slog.d("android_id  "+ANDROID_ID);
            PreferencesHelper.getInstance().setANDROID_ID(ANDROID_ID);
        }
    }

    /**
     * 跳转到相应的activity
     */
    public void initView() {
        // A failure in the remote-config fetch is logged and swallowed, so the splash still routes
        // onward.
        try {
            Utils.configFetchAndActivate();
        }catch (Exception e){
            e.printStackTrace();
            Slog.e("远程配置获取错误  " + e.toString());
        }
        imgSrc = (ImageView) findViewById(R.id.img_start_src);
        String projectName = UIUtils.getContext().getPackageName();
        // The package name selects the startup path. Any package not listed here goes straight to
        // initGuideActivity.
        switch (projectName){
            case "com.dradanor.orunningsw":
                judgement(UIUtils.getString(R.string.privacy_policy_txt),"com.dradanor.orunningsw");
                break;
            case "com.dradanor.silvercrest":
                // The privacy screen opens after DELAY only while the first-privacy flag is set.
                // Otherwise the version-based routing runs.
                if (PreferencesHelper.getInstance().isFirstPrivacy()){
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            startActivity(new Intent(StartActivity.this, PrivacyPolicyActivity.class));
                            finish();
                        }
                    }, DELAY);
                }else {
                    initGuideActivity();
                }
                break;
            case "com.dradanor.app10orfit":
                // The port probe runs on a separate thread, and its result is posted to handler
                // rather than acted on here.
                new Thread(() -> {
                    boolean available = isPortAvailable(Utils.getIp(), 27042);
                    Slog.d("firda 检查结果  "+available);
                    if (available) {
                        handler.sendEmptyMessage(Occupied);
                    }else {
                        handler.sendEmptyMessage(NotOccupied);
                    }
                }).start();
                break;
            default:
                initGuideActivity();
        }
    }



    /**
     * The url argument is shown as the dialog's message text. The dialog appears only while
     * isFirstPrivacy() is true; otherwise routing continues directly.
     */
    private void judgement(String url, String pkg) {
        if (PreferencesHelper.getInstance().isFirstPrivacy()) {
            final AlertDialog dialog = new AlertDialog.Builder((this)).create();
            TextView mTitle = new TextView(this);
            mTitle.setText(UIUtils.getString(R.string.privacy_policy));
            mTitle.setPadding(10, UIUtils.dip2px(20), 10, 10);//设置左、上、右、下的padding
            mTitle.setGravity(Gravity.CENTER);
            mTitle.setTextColor(getResources().getColor(R.color.black));
            mTitle.setTextSize(23);
            mTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
            dialog.setCustomTitle(mTitle);
            dialog.setMessage(url);

            // Accepting starts the delayed routing and then clears the first-privacy flag, so a
            // later launch skips this dialog.
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, UIUtils.getString(R.string.allow), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    initGuideActivity();
                    PreferencesHelper.getInstance().setFirstPrivacy(false);
                }
            });
            // Only the silvercrest package gets a details button that opens the privacy-policy
            // page in WebViewActivity. Every other package gets a refuse button that just finishes
            // the activity.
            if (pkg.equals("com.dradanor.silvercrest")){
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, UIUtils.getString(R.string.detail), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(StartActivity.this, WebViewActivity.class);
                        intent.putExtra(Constants.Intent_URI,Constants.PrivacyPolicy);
                        startActivity(intent);
                        finish();
                    }
                });
            }else {
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, UIUtils.getString(R.string.refuse), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }
            dialog.show();

            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog.getWindow().setGravity(Gravity.CENTER);

        } else {
            initGuideActivity();
        }
    }

    /**
     * 根据版本号进入相应界面
     */
    private void initGuideActivity() {
        /**
         * 通过闪屏页跳转个页面
         * 第一次安装该程序打开应用的新特性引导界面
         * 如果没有就直接进入程序主界面
         *
         * 获取版本号的操作
         * 保存版本号到sp
         * 是否是第一次启动应用程序
         */
        int versionCode = 0;
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // versionCode is compared with the value saved under VERSION_KEY, which defaults to 0. For
        // example, an installed code of 5 against a saved 0 takes the update branch, while a saved
        // 5 goes to closeStartActivity.
        versionCode = packageInfo.versionCode;
        //1: 获取进入新特性引导界面的开关值
        SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(this);
        //2.获取之前用户保存的版本号
        int oldVersionCode = mPref.getInt(VERSION_KEY, 0);
        //3.当新版本号大于旧版本号的时候
        if(versionCode > oldVersionCode){
           //判断是否是第一次安装该应用程序
            if(PreferencesHelper.getInstance().isFirst()){
                // In the isFirst branch the version code is not written back. A later launch with
                // isFirst still true therefore takes this branch again.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // DeviceTools.isORunning() decides between SelectSeriesActivity and
                        // CustomizedDeviceActivity as the first-run device screen.
                        if (DeviceTools.isORunning()) {
                            startActivity(new Intent(StartActivity.this, SelectSeriesActivity.class));
                        } else {
                            startActivity(new Intent(StartActivity.this, CustomizedDeviceActivity.class));
                        }
                        finish();
                    }

                }, DELAY);
            }else {
                //更新最新的版本编号
                mPref.edit().putInt(VERSION_KEY, versionCode).apply();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        startActivity(new Intent(StartActivity.this, MainActivity.class));
                        finish();
                    }

                }, DELAY);
            }
        }else{
            closeStartActivity();
        }
    }

    /**
     * Shows the splash for DELAY milliseconds and then replaces it with MainActivity.
     */
    private void closeStartActivity() {
        //加载闪屏页面效果
        new Handler().postDelayed(new Runnable() {
            public void run() {
                startActivity(new Intent(StartActivity.this, MainActivity.class));
                finish();
            }

        }, DELAY);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }//进入ForegroundState

    @Override
    protected void onPause() {
        super.onPause();
    }//进入BackgroundState

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTimer is cancelled only when it is non-null.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private void openSystemNotification() {
        List<PackageInfo> list = getPackageManager().getInstalledPackages(0);
        HashSet<String> allPackages = new HashSet<>();
        for (PackageInfo packageInfo : list) {
            if (Utils.isSystemApp(packageInfo.applicationInfo)) {
                allPackages.remove(packageInfo.packageName);
            }
        }
        IgnoreList.getInstance().saveIgnoreList(allPackages);
    }

    /**
     * Binds an unconnected socket to host:port and always closes it. The method throws if the bind
     * fails, for example because the address is not local or the port is already taken.
     */
    private void bindPort(String host, int port) throws Exception {
        Socket s = new Socket();
        try {
            s.bind(new InetSocketAddress(host, port));
        } finally {
            s.close();
        }
    }

    /**
     * Returns false only when both binds succeed: first on the given host, then on the local host
     * address. Any exception from either bind, or from resolving the local host, returns true.
     * initView treats true as Occupied.
     */
    public boolean isPortAvailable(String host, int port) {
        try {
            bindPort(host, port);
            bindPort(InetAddress.getLocalHost().getHostAddress(), port);
            return false;
        } catch (Exception e) {
            Log.e(TAG, "isPortAvailable: ",e );
            return true;
        }
    }
}
