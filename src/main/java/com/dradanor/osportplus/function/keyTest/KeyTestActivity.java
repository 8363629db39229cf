/*
 * Lets the user enter a key and checks it against the server in two chained requests, then stores
 * or clears it in PreferencesHelper. checkKey fetches the server time and writes it into the
 * shared static AccessTimeLimit, then hands the same OTAService to checkKey2. checkKey2 signs the
 * key with an MD5-style digest of "1", that timestamp and the key, and sends it.
 * WeatherInterceptor is an OkHttp interceptor that logs each request's headers and URL and the
 * response body line by line.
 */
package com.dradanor.osportplus.function.keyTest;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.FirmAuthorization;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.firmware.ota.bean.TestKeyBean;
import com.dradanor.osportplus.function.firmware.ota.service.OTAService;
import com.dradanor.osportplus.utils.CXAESUtil;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class KeyTestActivity extends BaseActivity {
    private static final String TAG = "KeyTestActivity";

    /**
     * Static, so it is shared by every instance and survives the activity; it starts as device
     * seconds at class load and is later overwritten with the server's time.
     */
    public static String AccessTimeLimit = DateTools.seconds() + "";//时间戳
    @BindView(R.id.et_key)
    EditText etKey;
    /**
     * Client whose requests and responses are all logged by WeatherInterceptor.
     */
    OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(new WeatherInterceptor()).build();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_test);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {

    }

    /**
     * First step: fetch server time and pass the same service on to checkKey2.
     */
    private void checkKey(String api_key) {
        // 新服务器 需要先获取时间
        if (AccessTimeLimit.isEmpty() || AccessTimeLimit.equals("0")) {
            // An empty or "0" timestamp would break the Integer parse and the digest input, so
            // device seconds are used instead.
            AccessTimeLimit = DateTools.seconds() + "";
        }
        try {
            // If more than 1800 seconds (60 * 30) have passed since the stored timestamp, it is
            // replaced by device time and the time request still goes ahead to refresh it. A value
            // that fails to parse only prints the stack trace, and the request still goes ahead.
            if ((DateTools.seconds() - Integer.valueOf(AccessTimeLimit)) > 60 * 30) {
                Slog.d("时间戳失效");
                AccessTimeLimit = DateTools.seconds() + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new Retrofit is built on every check, with Gson turning replies into beans and RxJava2
        // returning Observables.
        Retrofit retrofitTime = new Retrofit.Builder().baseUrl(Constants.BaseUrl)
                //增加返回值为Gson的支持(以实体类返回)
                .addConverterFactory(GsonConverterFactory.create())
                //增加返回值为Oservable<T>的支持
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        //实现我们描述OTAService接口
        OTAService otaServiceTime = retrofitTime.create(OTAService.class);


        // The request runs on the io scheduler and the reply is delivered on the main thread, so
        // the Toasts and the field write in the callbacks run on the UI thread.
        otaServiceTime.getTime()//新服务器 检测key 获取时间
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FirmAuthorization>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FirmAuthorization value) {
                        // The key check is signed with the server's clock rather than the
                        // device's, so device clock drift does not affect the signature.
                        AccessTimeLimit = value.getTime() + "";

                        checkKey2(otaServiceTime, api_key);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed time request ends the check here: checkKey2 never runs and the
                        // stored key is left as it was.
                        Toast.makeText(mContext, R.string.key_test_faile, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Unlike checkKey, a timestamp older than 1800 seconds aborts silently with no Toast; for
     * example a stored 1000 against device seconds 2900 gives 1900 > 1800 and returns. An empty
     * key also returns without a Toast.
     */
    private void checkKey2(OTAService otaService, String api_key) {
        if (AccessTimeLimit.isEmpty() || AccessTimeLimit.equals("0")) {
            AccessTimeLimit = DateTools.seconds() + "";
        }
        try {
            if ((DateTools.seconds() - Integer.valueOf(AccessTimeLimit)) > 60 * 30) {
                Slog.d("时间戳失效");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (api_key.equals("")) return;

        if (AccessTimeLimit.equals("") || AccessTimeLimit.equals("0")) return;
        // The digest input is "1" + timestamp + key, for example timestamp "5000" and key "abc"
        // give "15000abc". The same "1" is sent as the first request argument.
        final String agc = CXAESUtil.md5Decode32("1" + AccessTimeLimit + api_key);


        otaService.checkKey("1", AccessTimeLimit, api_key, agc
                , UIUtils.getPackageName(), UIUtils.getVerName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TestKeyBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Slog.d("新服务器" + "  订阅成功 ");
                    }

                    @Override
                    public void onNext(TestKeyBean value) {
                        Slog.d("新服务器" + "  返回" + value.toString());
                        // Success needs both non-null data and a type of "0". Any other reply
                        // clears the stored key.
                        if (value.getData() != null && value.getData().getType().equals("0")) {
                            Toast.makeText(mContext, R.string.key_test_success, Toast.LENGTH_SHORT).show();
                            PreferencesHelper.getInstance().setTestKey(api_key);
                        } else {
                            Toast.makeText(mContext, R.string.key_test_faile, Toast.LENGTH_SHORT).show();
                            PreferencesHelper.getInstance().setTestKey("");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error shows the failure Toast but, unlike an unsuccessful
                        // reply, leaves the stored key unchanged.
                        Slog.d("新服务器" + "  请求失败 " + e.toString());
                        Toast.makeText(mContext, R.string.key_test_faile, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        Slog.d("新服务器" + "  请求结束");
                    }
                });

    }

    @OnClick({R.id.btn_check, R.id.btn_reset})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btn_check:
                // The input is trimmed. Empty input still triggers the time request, then
                // checkKey2 returns without any Toast.
                String key = etKey.getText().toString().trim();
                Slog.d("输入key  " + key);
                checkKey(key);
                break;
            case R.id.btn_reset:
                // Reset only clears the stored key and sends no request.
                PreferencesHelper.getInstance().setTestKey("");

                break;
        }
    }

    public class WeatherInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {

            Request request = chain.request();

            // The request proceeds first, so the logging happens after the response arrives.
            Response response = chain.proceed(request);
            for (String s : request.headers().toMultimap().keySet()) {
                Log.e(TAG, "header: " + "{" + s + " : " + request.headers().toMultimap().get(s) + "}");
            }
            Log.e(TAG, "url: " + request.url().uri().toString());
            ResponseBody responseBody = response.body();
            if (HttpHeaders.hasBody(response) && responseBody != null) {
                // peekBody buffers a copy of the body, up to Long.MAX_VALUE bytes, so the real
                // body stays unread for Gson downstream.
                ResponseBody peekedBody = response.peekBody(Long.MAX_VALUE);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(peekedBody.byteStream(), "utf-8"));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    Log.e(TAG, "response: " + line);
                }
                peekedBody.close();
            }
            // A rebuilt copy of the response is returned to the caller.
            return response.newBuilder().build();
        }


    }
}
