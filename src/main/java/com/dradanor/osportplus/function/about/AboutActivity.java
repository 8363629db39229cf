/*
 * Builds the About screen, whose version text, visible rows and link targets all depend on the
 * running package name. onCreate inflates the layout, binds the annotated views, sets up the
 * toolbar and version line, then shows or hides the manual and video section and the privacy link
 * for specific packages. Taps on the start and privacy labels reach OnClick, which opens a store
 * listing or a per-package privacy page. Taps on the eight rows reach OnClickView, which opens one
 * fixed web address each. Four quick taps on the logo, tracked in mHits, open the key test screen.
 */
package com.dradanor.osportplus.function.about;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.function.keyTest.KeyTestActivity;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;
import com.dradanor.osportplus.view.ThemeTextView;

public class AboutActivity extends BaseActivity {

    /**
     * Container for the manual and video rows: made visible only for one specific package, and set
     * to GONE for every other.
     */
    @BindView(R.id.ll_0)
    LinearLayout ll_0;
    @BindView(R.id.Rl_7)
    RelativeLayout Rl7;
    @BindView(R.id.tv_7)
    ThemeTextView tv7;
    @BindView(R.id.tv_about_version)
    TextView tvVersion;
    @BindView(R.id.tv_about_start)
    ThemeTextView tv_about_start;
    @BindView(R.id.tv_about_privacy)
    TextView tv_privacy;
    @BindView(R.id.tv_0)
    ThemeTextView tv_0;
    @BindView(R.id.tv_1)
    ThemeTextView tv_1;
    @BindView(R.id.tv_2)
    ThemeTextView tv_2;
    @BindView(R.id.tv_3)
    ThemeTextView tv_3;
    @BindView(R.id.tv_4)
    ThemeTextView tv_4;
    @BindView(R.id.tv_5)
    ThemeTextView tv_5;
    @BindView(R.id.tv_6)
    ThemeTextView tv_6;


    public AboutActivity() {
    }

    /**
     * 声明一个长度为4的数组，来存贮被点击的时间
     **/
    long[] mHits = new long[4];
    /**
     * 要统计的最大连击次数
     **/
    final static int COUNTS = 4;
    /**
     * 时间间隔：1 秒
     **/
    final static long DURATION = 1000;

    private final int CLICK_NUM = 5;
    private final int CLICK_INTERVER_TIME = 5 * 1000;
    private long lastClickTime = 0;
    private int clickNum = 0;

    /**
     * @param counts   需要点击的次数
     * @param duration 规定多少毫秒内完成操作
     **/
    private void continuousClick(int counts, long duration) {
        //每次点击时，数组向前移动一位
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //为数组最后一位赋值
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // The oldest of the four stored timestamps must fall within the duration of now. For
        // example, taps at 0, 300, 600 and 900 ms give mHits[0] = 0 >= 900 - 1000, so the key test
        // screen opens. A fourth tap at 1200 ms after taps at 0, 300 and 600 fails, since 0 < 200.
        if (mHits[0] >= (SystemClock.uptimeMillis() - duration)) {
            // Clearing the stamps means the next trigger needs four fresh taps, not just one more
            // after this burst.
            mHits = new long[COUNTS];//重新初始化数组
            Intent intent=new Intent(AboutActivity.this, KeyTestActivity.class);
            startActivity(intent);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must follow setContentView and come before initView and the code below, which
        // all use the bound fields.
        ButterKnife.bind(this);
        initToolbar();
        initView();
        findViewById(R.id.rl_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //实现连击方法
                Slog.d("点击事件");
                continuousClick(COUNTS, DURATION);  //调用连击方法
            }
        });


        // Any other package hides the whole section, so its rows cannot be tapped.
        if(UIUtils.getContext().getPackageName().equals("com.seculus.smart")){
            initSeculus();
        }else {
            ll_0.setVisibility(View.GONE);
        }

        switch (getPackageName()) {
            // No break here on purpose: this package falls through and gets the same underlined
            // privacy link as the next case.
            case "com.dradanor.gojiactive":

            case "com.dradanor.app10orfit":
                tv_privacy.setVisibility(View.VISIBLE);
                // setFlags replaces the whole flag set rather than adding to it, so any other
                // paint flags already set on this text are cleared.
                tv_privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                break;
        }

    }

    private void initSeculus() {

       // Fixed labels for the rows that OnClickView opens: tv_0 to tv_6 match Rl_0 to Rl_6, and
       // tv7 matches Rl_7.
       tv_0.setText("Manual Ref. 79000");
       tv_1.setText("Manual Ref. 79001");
       tv_2.setText("Manual Ref. 79002/79003");
       tv_3.setText("Vídeo Tutorial Ref. 79000");
       tv_4.setText("Vídeo Tutorial Ref. 79001");
       tv_5.setText("Vídeo Tutorial Ref. 79002/79003");
       tv_6.setText("Vídeo Tutorial Ref. 79004");
       tv7.setText("Private Policy");
       ll_0.setVisibility(View.VISIBLE);

    }


    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        // The empty title keeps the toolbar's built-in title blank, so only the separate title
        // TextView set below is shown.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView textView = findViewById(R.id.toolbar_main_title);
        textView.setText(UIUtils.getString(R.string.fragment_about_title));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's navigation icon arrives as the home item, and closing the activity acts as
        // back navigation.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initView() {
        String version = UtilTools.getVerName(this);
        String packageName = getPackageName();
        switch (packageName) {
            case "com.dradanor.app10orfit":
                // Version line is the localized label, then the version name, then " 20" joined to
                // the version code. For version "1.2" and code "230101" it reads label + "1.2
                // 20230101".
                tvVersion.setText(UIUtils.getString(R.string.application_version) + version + " 20" + UtilTools.getVersionCode(this));
                tv_about_start.setVisibility(View.GONE);
                break;
            case "com.mitone.active":
                tv_about_start.setVisibility(View.GONE);
                tvVersion.setText(UIUtils.getString(R.string.application_version) + version + " 20" + UtilTools.getVersionCode(this));
                break;
            case "com.dradanor.gojiactive":
                tvVersion.setText(UIUtils.getString(R.string.application_version) + version + " 20" + UtilTools.getVersionCode(this));
                tv_about_start.setVisibility(View.GONE);
                break;
            case "com.abyxfit.abyxfitrun":
                tv_privacy.setVisibility(View.GONE);
                // This package keeps the start label but gives it its own text and hides the
                // privacy link.
                tv_about_start.setText("Review this app");
                break;
            case "com.dradanor.fitness4kids":
                // Only the version code is shown for this package, without the version name.
                tvVersion.setText(UtilTools.getVersionCode(this));
                tv_privacy.setVisibility(View.GONE);
                break;
            default:
                // Every package not listed shows name and code in parentheses, e.g. "1.2(15)".
                tvVersion.setText(version + "(" + UtilTools.getVersionCode(this) + ")");
                break;
        }


    }

    @OnClick({R.id.tv_about_start, R.id.tv_about_privacy})
    public void OnClick(View view) {
        // This intent is used only by the privacy branch; rateNow builds its own.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        switch (view.getId()) {
            case R.id.tv_about_start:
                rateNow(this);
                break;
            case R.id.tv_about_privacy:
                Uri uri = getPrivacyUri();
                intent.setData(uri);
                startActivity(intent);
                break;
        }
    }

    public void rateNow(Context paramContext) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // First try: the market scheme, pinned to the store app's package so no other handler
            // picks it up.
            intent.setData(Uri.parse("market://details?id=" + UIUtils.getContext().getPackageName()));
            intent.setPackage("com.android.vending");

            // resolveActivity returns null when nothing can handle the intent, which avoids
            // starting an activity that does not exist.
            if (intent.resolveActivity(paramContext.getPackageManager()) != null) {
                paramContext.startActivity(intent);
            } else {

                // Fallback: a fresh, unpinned intent with the store's web address, which a browser
                // can open. If that does not resolve either, the tap does nothing.
                intent = new Intent(Intent.ACTION_VIEW);

                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + UIUtils.getContext().getPackageName()));
                if (intent.resolveActivity(paramContext.getPackageManager()) != null) {
                    paramContext.startActivity(intent);
                }
            }
        } catch (ActivityNotFoundException localActivityNotFoundException) {
        }
    }

    // 不同客户 使用不同隐私政策 用户协议
    private Uri getPrivacyUri() {
        Uri uri = null;
        // Maps the package to its policy address in Constants. Several packages may share one
        // entry, and any package not listed gets the default.
        switch (UIUtils.getContext().getPackageName()) {
            case "com.dradanor.reflexactive":
                uri = Uri.parse(Constants.PRIVACYPOLICY_REFLEXACTIVE_URI);
                break;
            case "com.crossbeats.xplore":
                uri = Uri.parse(Constants.PRIVACYPOLICY_XPLORE_URI);
                break;
            case "com.tesmed.tesfit":
                uri = Uri.parse(Constants.PRIVACYPOLICY_TesFit_URI);
                break;
            // These four package names all share one policy address.
            case "com.intersales.denversmartlife":
            case "com.intersales.denversw450":
            case "com.intersales.denversw500":
            case "com.intersales.denverbfh14":
                uri = Uri.parse(Constants.PRIVACYPOLICY_DENVER_URI);
                break;
            case "com.dradanor.ameliaaustin":
                uri = Uri.parse(Constants.PRIVACYPOLICY_AMELIAAUSTIN);
                break;
            case "com.dradanor.radleylondon":
                uri = Uri.parse(Constants.PRIVACYPOLICY_RADLEYLONDON);
                break;

            default:
                uri = Uri.parse(Constants.PrivacyPolicy);
                break;
        }

        return uri;
    }

    @OnClick({R.id.Rl_0, R.id.Rl_1, R.id.Rl_2, R.id.Rl_3, R.id.Rl_4, R.id.Rl_5, R.id.Rl_6, R.id.Rl_7})
    public void OnClickView(View view) {
        Intent intent=new Intent();
        intent.setAction("android.intent.action.VIEW");
      // Each row opens one fixed address with ACTION_VIEW. Rl_0 to Rl_2 point to documents, Rl_3
      // to Rl_6 to videos, and Rl_7 to a privacy policy page.
      switch (view.getId()){
          case R.id.Rl_0:
              Uri imageUri = Uri.parse("https://drive.google.com/file/d/1LSUONPIt7BWSfZ6pEj3MekBUfXjQHmvc/view");
              intent.setData(imageUri);
              startActivity(intent);
              break;
          case R.id.Rl_1:
              Uri imageUri1 = Uri.parse("https://drive.google.com/file/d/1VNtpO4I7ZsrleRagS-Z2wRAlfXgDOOxg/view");
              intent.setData(imageUri1);
              startActivity(intent);
              break;
          case R.id.Rl_2:
              Uri imageUri2 = Uri.parse("https://drive.google.com/file/d/1U-hBZP3PLJKrm_9ddpCR1SgjHfeoK0Pt/view");
              intent.setData(imageUri2);
              startActivity(intent);
              break;
          case R.id.Rl_3://video
              Uri imageUri3 = Uri.parse("https://www.youtube.com/watch?v=nhcuyA30OEg&t=29s");
              intent.setData(imageUri3);
              startActivity(intent);
              break;
          case R.id.Rl_4:
              Uri imageUri4 = Uri.parse("https://www.youtube.com/watch?v=yH20k-3V-xE&t=246s");
              intent.setData(imageUri4);
              startActivity(intent);
              break;
          case R.id.Rl_5:
              Uri imageUri5 = Uri.parse("https://www.youtube.com/watch?v=OikUmil5UMw&t=21s");
              intent.setData(imageUri5);
              startActivity(intent);
              break;
          case R.id.Rl_6:
              Uri imageUri6 = Uri.parse("https://www.youtube.com/watch?v=hoEJv3PfBbs");
              intent.setData(imageUri6);
              startActivity(intent);
              break;
          case R.id.Rl_7:
              Uri imageUri7 = Uri.parse("https://www.brand-portal.example/Atendimento/politica-de-privacidade");
              intent.setData(imageUri7);
              startActivity(intent);
              break;
      }
    }

}
