/*
 * OkHttp interceptor that rewrites every outgoing request before it is sent. It switches to
 * cache-only when the device reports no network, and adds the account's user and token headers
 * when someone is logged in. It also appends fixed client headers plus a fresh sequence id and
 * timestamp. Non-200 replies are logged but passed back unchanged.
 */
package com.ixvoro.android.chehou.network;

import android.os.Build;

import com.ixvoro.android.chehou.logging.DebugLog;
import com.ixvoro.android.chehou.main.model.AccountInfo;
import com.ixvoro.android.chehou.main.model.AccountManager;
import com.ixvoro.android.chehou.util.AppUtils;

import java.io.IOException;
import java.util.UUID;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.joda.time.DateTime;

/**
 * 网络拦截器
 */
public class NetInterceptor implements Interceptor {
    private static String TAG = NetInterceptor.class.getSimpleName();
    private static final String Key_AuthUser = "X-Auth-User";
    private static final String Key_AuthToken = "X-Auth-Token";
    private static final String Key_AuthTYPE = "X-Auth-Type";
    private static final String Key_ClientTime = "X-ClientTime";
    private static final String Key_SerializationType = "X-SerializationType";
    private static final String Key_Sequence = "X-Sequence";
    private static final String Key_SystemType = "X-SystemType";
    private static final String Key_SystemVersion = "X-SystemVersion";
    private static final String Key_AppVersion = "X-AppVersion";
    private static final String Key_PackageName = "X-PackageName";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        // FORCE_CACHE makes OkHttp answer only from its cache; with no cached copy OkHttp returns
        // a 504 instead of going to the network.
        if (AppUtils.getInstance().getNetState() == NetConfig.NET_STATE_NONE) {//如果没有网络
            requestBuilder.cacheControl(CacheControl.FORCE_CACHE);
        }
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo != null) {
            requestBuilder.addHeader(Key_AuthUser, accountInfo.vehicleId).addHeader(Key_AuthToken, accountInfo.token);
        }
        // A new random UUID is made for each request, so no two calls share an X-Sequence value.
        String uuid = UUID.randomUUID().toString();
        // addHeader appends, so if the caller already set one of these names the request carries
        // both values.
        requestBuilder.addHeader(Key_AuthTYPE, "0")
                .addHeader(Key_ClientTime, DateTime.now().toString())
                .addHeader(Key_SerializationType, "json")
                .addHeader(Key_Sequence, uuid)
                .addHeader(Key_SystemType, "android")
                .addHeader(Key_SystemVersion, Build.VERSION.SDK_INT + "")
                .addHeader(Key_AppVersion, "4")
                .addHeader(Key_PackageName, "com.ixvoro.android.chehou");
        request = requestBuilder.method(request.method(), request.body()).build();
        Response response = chain.proceed(request);
        // Only exactly 200 counts as success here; 201, 304 and every other code are logged, yet
        // the response is still returned to the caller.
        if (response.code() != 200) {
            DebugLog.error(TAG, response.code() + "::" + response.message());
        }
        return response;
    }
}
