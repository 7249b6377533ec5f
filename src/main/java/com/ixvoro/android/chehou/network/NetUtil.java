/*
 * Builds one shared Retrofit client for ApiServices and runs its calls. getApiService creates the
 * service on first use from a Jackson mapper and an OkHttp client that carries NetInterceptor.
 * requestObserve then takes an Observable from that service and unwraps each BizResponse through
 * handleResult. The work runs on the IO scheduler and results are delivered on the Android main
 * thread.
 */
package com.ixvoro.android.chehou.network;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.chehou.MyApplication;
import com.ixvoro.android.chehou.logging.DebugLog;
import com.ixvoro.android.chehou.main.model.AccountManager;
import com.ixvoro.android.chehou.service.ApiServices;
import com.ixvoro.android.chehou.service.BizResponse;
import com.ixvoro.android.chehou.util.AppUtils;
import com.ixvoro.android.route.RouteManager;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.joda.JodaModule;

import java.net.UnknownServiceException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.joda.time.DateTimeZone;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NetUtil {
    private static final String TAG = "NetUtil";
    static ApiServices apiServices;
    static Object lock = new Object();
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss:SSSZ";


    /**
     * Checks once outside the lock and again inside it, so concurrent first callers build the
     * service only once, and later calls skip the lock.
     */
    public static ApiServices getApiService() {
        if (apiServices == null) {
            synchronized (lock) {
                if (apiServices == null) {
                    apiServices = createService();
                }
            }
        }
        return apiServices;
    }

    private static ApiServices createService() {
        DebugLog.info(TAG, "getApiService");
        // Field visibility ANY lets Jackson read and write fields directly, private ones included,
        // without getters or setters.
        ObjectMapper objectMapper = new ObjectMapper().setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        // Dates use a colon before the milliseconds and a numeric zone offset, formatted in the
        // device's default zone.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        sdf.setTimeZone(TimeZone.getDefault());
        objectMapper.setDateFormat(sdf);
        objectMapper.setTimeZone(DateTimeZone.getDefault().toTimeZone());
        objectMapper.registerModule(new JodaModule());
        // Unknown JSON properties are skipped instead of failing, and null fields are left out of
        // request bodies.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

        return new Retrofit.Builder()
                .baseUrl(NetConfig.baseUrl())
                .client(getClient())
                .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiServices.class);
    }

    /**
     * Timeouts come from NetConfig; with connection-failure retry off, a failed connect surfaces
     * as an error instead of being attempted again.
     */
    private static OkHttpClient getClient() {
        return new OkHttpClient().newBuilder()
                .connectTimeout(NetConfig.NET_CONNECT_TIME, TimeUnit.SECONDS)
                .readTimeout(NetConfig.NET_READ_TIME, TimeUnit.SECONDS)
                .addInterceptor(new NetInterceptor())
                .retryOnConnectionFailure(false)
                .build();
    }

    public static <T> void requestObserve(Observable observable, Subscriber<T> subscriber) {
        // With no network the observable is never subscribed, so the subscriber gets neither
        // onNext nor onError; callers see only the toast.
        if (AppUtils.getInstance().getNetState() == NetConfig.NET_STATE_NONE) {
            ToastUtil.show(MyApplication.context, "请检查你的网络");
            return;
        }
        // handleResult goes first so its 403 handling and error mapping run inside the chain; the
        // call and unsubscription run on IO, and callbacks on the main thread.
        observable.compose(NetUtil.<T>handleResult())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //根据返回码取出数据，或转为错误；403时退出登录并跳转登录页
    private static <T> Observable.Transformer<BizResponse<T>, T> handleResult() {
        return new Observable.Transformer<BizResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<BizResponse<T>> observable) {
                return observable.flatMap(new Func1<BizResponse<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(BizResponse<T> tBizResponse) {
                        DebugLog.info("netutil", "response:" + tBizResponse.code + "," + tBizResponse.desc);
                        Observable observable = null;
                        // Codes 500 and 401 both become the same generic error, without the
                        // server's desc.
                        if (tBizResponse.code == 500 || tBizResponse.code == 401) {
                            observable = Observable.error(new UnknownServiceException("数据异常,请稍后重试"));
                        } else if (tBizResponse.code == 403) {
                            // Logout happens before the login screen is opened, and the error then
                            // still reaches the subscriber.
                            AccountManager.getInstance().logout();
                            RouteManager.build("/main/login").navigation();
                            observable = Observable.error(new UnknownServiceException("用户token过期，请重新登录"));
                        } else if (tBizResponse.code == 200) {
                            observable = createData(tBizResponse.data);
                        } else {
                            // Any other code, say 404 with desc "x", becomes an error whose
                            // message is that desc.
                            DebugLog.error(TAG, tBizResponse.code + "," + tBizResponse.desc);
                            observable = Observable.error(new UnknownServiceException(tBizResponse.desc));
                        }
                        return observable;
                    }
                });
            }
        };
    }

    /**
     * Emits the single value, null included, then completes; an exception thrown by onNext or
     * onCompleted is sent to onError.
     */
    private static <T> Observable<T> createData(final T data) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
