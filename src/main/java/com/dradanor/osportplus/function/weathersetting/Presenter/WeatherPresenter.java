/*
 * Fetches OpenWeatherMap current weather and forecasts for a city, saves each result as
 * LocalWeather rows through DBHelper, and passes results or errors to the contract view.
 * getLocalWeatherForCity is the cache-aware entry point. It serves today's stored current row when
 * the sync window allows and otherwise calls getCity. Separately, it starts getFutureDate when no
 * forecast rows for today exist or their window has passed. getLocalWeatherForGps only reads
 * stored rows and never fetches. WeatherInterceptor is an OkHttp interceptor that logs requests
 * and responses.
 */
package com.dradanor.osportplus.function.weathersetting.Presenter;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.weathersetting.Bean.CityEntity;
import com.dradanor.osportplus.function.weathersetting.Bean.WeatherFutureEntity;
import com.dradanor.osportplus.function.weathersetting.Contract.IWeatherContract;
import com.dradanor.osportplus.function.weathersetting.Factory.StringConverterFactory;
import com.dradanor.osportplus.function.weathersetting.Service.WeatherService;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;

import data.greendao.bean.LocalWeather;
import data.greendao.dao.LocalWeatherDao;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class WeatherPresenter implements IWeatherContract.Presenter{

    String BaseUrl = "https://api.openweathermap.org";
    /**
     * Written by each getCity response callback, first with the raw body and then with its trimmed
     * form, so it keeps the last value parsed.
     */
    String jsonCity ="";
    /**
     * Receives results and errors; set once in the constructor and used later from asynchronous
     * callbacks.
     */
    IWeatherContract.ContractView mView;
    private static final String TAG = "WeatherPresenter";

    public WeatherPresenter(IWeatherContract.ContractView view) {
        this.mView = view;
    }
    OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(new WeatherInterceptor())
            .build();
    /**
     * Requests current weather for a city name in metric units and, on success, stores and shows
     * each matched entry. The call is asynchronous: this method returns at once and the view is
     * updated later from the Callback.
     */
    public void getCity(final String city)
    {
        // A new Retrofit is built per call; the string converter delivers the body as text so it
        // can be trimmed before Gson parses it.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BaseUrl)
                .addConverterFactory(StringConverterFactory.create()) //转换器
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //适配器
                .build();
        Slog.d("根据城市查询天气   "+city);
        retrofit.create(WeatherService.class).getCity(city,"metric",OsportApplication.getWeatherKey()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The body must have at least three characters for the trim below. A shorter
                    // or absent body throws, and the catch below logs it and reports the error to
                    // the view.
                    jsonCity = response.body().string();
                        /** 去除数据的前两个字符和最后一个字符 */
                        jsonCity = jsonCity.substring(2,jsonCity.length() - 1);
                    Slog.d( "getCity: dierge  接收到数据   "+jsonCity);
                    Gson gson = new Gson();
                    // A trimmed body that does not parse as CityEntity throws into the catch; a
                    // null result is skipped, and then the view gets no callback at all.
                    CityEntity cityEntity = gson.fromJson(jsonCity, CityEntity.class);
                    if (cityEntity != null)
                    {
                        Slog.d("getCity:  接收到数据   "+cityEntity.toString());
                        List<LocalWeather> list = saveCityEntity(cityEntity);
                        mView.showLocalDate(list);
                        // Records a successful search event; onFailure records the same event name
                        // with false.
                        OsportApplication.logEvent("find",true,false);
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                    Slog.d( "onResponse: 解析异常  "+e.toString());
                    mView.DateError(UIUtils.getString(R.string.city_search_error));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures arrive here instead of in onResponse; the view gets the same
                // error string as for a parse failure.
                mView.DateError(UIUtils.getString(R.string.city_search_error));
                Slog.d("onFailure   call "+call.toString());
                Slog.d("onFailure   t "+t.toString());
                OsportApplication.logEvent("find",false,false);
            }
        });
    }

    /**
     * Turns each entry of the response list into one LocalWeather row dated today, saves it and
     * returns the rows in response order. An empty list yields an empty result, which getCity
     * still passes to showLocalDate.
     */
    private List<LocalWeather> saveCityEntity(CityEntity cityEntity) {
        List<LocalWeather> listBack = new ArrayList<>();
        for (CityEntity.ListBean cityEntityList : cityEntity.getList())
        {
            CityEntity.ListBean.MainBean mMain = cityEntityList.getMain();
            List<CityEntity.ListBean.WeatherBean> mListWea = cityEntityList.getWeather();
            LocalWeather localWeather = new LocalWeather();
            localWeather.setCurrTemp(mMain.getTemp());
            localWeather.setMaxTemp(mMain.getTemp_max());
            localWeather.setMinTemp(mMain.getTemp_min());
            localWeather.setCityName(cityEntityList.getName());
            localWeather.setCountryName(cityEntityList.getSys().getCountry());
            localWeather.setCityId(cityEntityList.getId());
            localWeather.setLatitude(cityEntityList.getCoord().getLat());
            localWeather.setLongitude(cityEntityList.getCoord().getLon());
            // Only the first weather condition is kept; with no conditions the code, name and
            // description setters are skipped.
            if (mListWea.size() > 0)
            {
                localWeather.setWeatherCode(mListWea.get(0).getId());
                localWeather.setWeatherName(mListWea.get(0).getMain());
                localWeather.setWeatherDescribe(mListWea.get(0).getDescription());
            }
            String date = DateTools.currentDate();
            localWeather.setDate(date);
            // Rows are saved one by one, so an exception on a later entry leaves earlier rows
            // stored while getCity reports an error.
            DBHelper.getInstance(UIUtils.getContext()).saveLocalWeatherDao(localWeather);
            listBack.add(localWeather);
        }
        return listBack;
    }
    /**
     * Requests the forecast with metric units and a zh_cn language parameter, then stores every
     * forecast entry as a future row. On success nothing is passed to the view; only errors reach
     * it.
     */
    public void getFutureDate(final String city)
    {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        WeatherService weatherService = retrofit.create(WeatherService.class);
        // The request runs on the io scheduler and the observer on the Android main thread, so the
        // database saves in onNext happen on the main thread.
        weatherService.getFutureWeatherForCity(city, OsportApplication.getWeatherKey(),"metric","zh_cn").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WeatherFutureEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WeatherFutureEntity weatherFutureEntity) {
                        WeatherFutureEntity.CityBean mCity = weatherFutureEntity.getCity();
                        for (WeatherFutureEntity.ListBean weatherFutureList : weatherFutureEntity.getList())
                        {
                            WeatherFutureEntity.ListBean.MainBean mMain = weatherFutureList.getMain();
                            List<WeatherFutureEntity.ListBean.WeatherBean> mListWea = weatherFutureList.getWeather();
                            LocalWeather localWeather = new LocalWeather();
                            localWeather.setCurrTemp(mMain.getTemp());
                            localWeather.setMaxTemp(mMain.getTemp_max());
                            localWeather.setMinTemp(mMain.getTemp_min());
                            localWeather.setCountryName(mCity.getCountry());
                            localWeather.setCityName(mCity.getName());
                            localWeather.setCityId(mCity.getId());
                            // Written once per entry, but every entry takes its id from the same
                            // top-level city, so each write stores the same value.
                            PreferencesHelper.getInstance().setWeatherCityId(String.valueOf(mCity.getId()));
                            localWeather.setIsfuture(true);
                            localWeather.setLatitude(mCity.getCoord().getLat());
                            localWeather.setLongitude(mCity.getCoord().getLon());
                            if (mListWea.size() > 0)
                            {
                                localWeather.setWeatherCode(mListWea.get(0).getId());
                                localWeather.setWeatherName(mListWea.get(0).getMain());
                                localWeather.setWeatherDescribe(mListWea.get(0).getDescription());
                            }
                            try {
                                // Keeps the text before the first space of dt_txt as the date. A
                                // null dt_txt throws, and the row is then saved with an empty date
                                // rather than dropped.
                                String date = weatherFutureList.getDt_txt().split(" ")[0];
                                localWeather.setDate(date);
                            }catch (Exception e)
                            {
                                Slog.e("weather date formart error  "+e.toString());
                                localWeather.setDate("");
                            }
                            DBHelper.getInstance(UIUtils.getContext()).saveLocalWeatherDao(localWeather);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Marks the forecast event as failed and shows the same search error
                        // string that getCity uses.
                        OsportApplication.logEvent("forecast",false,false);
                        mView.DateError(UIUtils.getString(R.string.city_search_error));
                        Slog.d("onFailure   call "+e.toString());
                        Slog.d("onFailure   t "+e.toString());
                    }

                    @Override
                    public void onComplete() {
                        // Retrofit's Observable emits one body and then completes, so this marks
                        // the forecast event as successful after onNext has stored the rows.
                        OsportApplication.logEvent("forecast",true,false);
                    }
                });
    }

    /**
     * Reads only stored data: today's current-weather rows whose latitude and longitude equal the
     * given strings exactly. A match shows the newest row and its city name; with no match the
     * view is told there is no local data.
     */
    @Override
    public void getLocalWeatherForGps(String latitude, String longitude) {

        List<LocalWeather> listWeather =  DBHelper.getInstance(UIUtils.getContext()).getLocalWeatherDao().queryBuilder()
                .where(LocalWeatherDao.Properties.Date.eq(DateTools.currentDate()))
                .where(LocalWeatherDao.Properties.Latitude.eq(latitude))
                .where(LocalWeatherDao.Properties.Longitude.eq(longitude))
                .where(LocalWeatherDao.Properties.Isfuture.eq(false))
                .orderDesc(LocalWeatherDao.Properties.Id)
                .build().list();
        if (listWeather.size() > 0)
        {
            // Only the newest current-weather row for today at this position, by highest Id, is
            // shown.
            listWeather = listWeather.subList(0,1);
            mView.showLocalDate(listWeather);
            LocalWeather loc = listWeather.get(0);
            mView.showCityName(loc.getCityName());
            Slog.d("使用本地存储天气 ");
        }else {
            mView.notLocalDate();
        }
    }

    /**
     * Serves current weather for the city from the database or the network, then decides on its
     * own whether the forecast needs a refresh, so one call may start both fetches.
     */
    @Override
    public void getLocalWeatherForCity(String city) {

        List<LocalWeather> listWeather =  DBHelper.getInstance(UIUtils.getContext()).getLocalWeatherDao().queryBuilder()
                .where(LocalWeatherDao.Properties.Date.eq(DateTools.currentDate()))
                .where(LocalWeatherDao.Properties.CityName.eq(city))
                .where(LocalWeatherDao.Properties.Isfuture.eq(false))
                .orderDesc(LocalWeatherDao.Properties.Id)
                .build().list();
        Slog.d("查询最近天气  "+listWeather.size());
        // Shielding values are in hours and sync times in seconds, so the checks below multiply
        // the hours by 3600.
        long lastSyncTime = PreferencesHelper.getInstance().getWeatherSyncTime();
        Float shieldingTime = PreferencesHelper.getInstance().getWeatherShieldingTime();
        long curSyncTime = DateTools.seconds();

        long lastSyncTimeFuture = PreferencesHelper.getInstance().getWeatherSyncTimeHis();
        Float shieldingTimeFuture = PreferencesHelper.getInstance().getWeatherShieldingTimeHistory();

        // Uses the cache only if a row exists and the elapsed time is below the window. Example:
        // shieldingTime 2.0 gives 7200 seconds, so a sync 4000 seconds ago uses the cache, while
        // one 8000 seconds ago calls getCity. This method never updates the current-weather sync
        // time.
        if (listWeather.size() > 0 && (curSyncTime - lastSyncTime) < (shieldingTime*60*60)) {
            listWeather = listWeather.subList(0,1);
            mView.showLocalDate(listWeather);
        }else {
            getCity(city);
        }

        // This query has no ordering because only whether any row exists matters.
        List<LocalWeather> listWeatherFuture =  DBHelper.getInstance(UIUtils.getContext()).getLocalWeatherDao().queryBuilder()
                .where(LocalWeatherDao.Properties.Date.eq(DateTools.currentDate()))
                .where(LocalWeatherDao.Properties.CityName.eq(city))
                .where(LocalWeatherDao.Properties.Isfuture.eq(true))
                .build().list();
        // Refetches when no future rows for this city are dated today or the forecast window has
        // passed. The comparison is strict (>), unlike the < above, so an elapsed time exactly
        // equal to the window keeps the forecast.
        if (listWeatherFuture.size() <= 0 || (curSyncTime - lastSyncTimeFuture) > (shieldingTimeFuture*60*60))
        {
            Slog.d("请求未来天气 ");
            // The time is stored before the request, so a failed forecast request still holds off
            // retries until the window passes, unless no rows exist.
            PreferencesHelper.getInstance().setWeatherSyncTimeHis(DateTools.seconds());
            getFutureDate(city);
        }
    }
    /**
     * Logs each request's headers and URL and the full response body, then returns a response with
     * the same content. Being a non-static inner class, it holds a reference to its presenter.
     */
    public class WeatherInterceptor implements Interceptor {
        public WeatherInterceptor() {
        }


        @Override
        public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            // The request is sent first, so all logging happens after the response has arrived.
            okhttp3.Response response = chain.proceed(request);  //返回修改后的response
            Set set = request.headers().toMultimap().keySet();
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                String header = (String) iterator.next();
                // Values print as a list because one header name can carry several values;
                // toMultimap is rebuilt for every name.
                Log.e(TAG, "header: {" + header + " : " + request.headers().toMultimap().get(header) + "}");
            }
            Log.e(TAG, "url: " + request.url().uri().toString());


            okhttp3.ResponseBody responseBody = response.body();
            if (HttpHeaders.hasBody(response) && responseBody != null) {
                // peekBody copies the bytes without consuming the original body, so the caller can
                // still read it; Long.MAX_VALUE buffers the whole body in memory.
                okhttp3.ResponseBody peekedBody = response.peekBody(Long.MAX_VALUE);
                BufferedReader reader = new BufferedReader(new InputStreamReader(peekedBody.byteStream(), "utf-8"));

                String line;
                while ((line = reader.readLine()) != null) {
                    Log.e(TAG, "response: " + line);
                }

                peekedBody.close();
            }

            // Builds an equivalent response that carries the same, still unread body.
            return response.newBuilder()
                    .build();
        }
    }
}
