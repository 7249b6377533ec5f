/*
 * Adds authentication and device headers to every outgoing request. Current values are read from
 * DiscoverySettings at call time, and the app's version code and package name come from
 * PackageManager. After the request completes, any status other than 200 posts a toast to the main
 * thread, with one message for 403 and another for all other codes. The response itself is always
 * returned unchanged to the caller.
 */
package com.ixvoro.android.discovery.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ixvoro.android.discovery.config.DiscoverySettings;
import com.ixvoro.android.discovery.util.ToastUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * http header拦截, 添加头信息
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // Request customization: add request headers
        Request.Builder requestBuilder = original.newBuilder();

        // Fallbacks used when there is no context or the package lookup fails: X-AppVersion
        // becomes 0 and X-PackageName is empty.
        int versionCode = 0;
        String packageName = "";

        final Context context = DiscoverySettings.getInstance().getContext();
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = info.versionCode;
                packageName = info.packageName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // OkHttp rejects a null header value, so each DiscoverySettings getter used here must return a
        // non-null string.
        Request requestNew = requestBuilder
                .addHeader("X-Auth-UserId", DiscoverySettings.getInstance().getUserId())
                .addHeader("X-Auth-User", DiscoverySettings.getInstance().getUserCode())
                .addHeader("X-Auth-Token", DiscoverySettings.getInstance().getToken())
                .addHeader("X-Auth-AppId", DiscoverySettings.getInstance().getAppId())
                .addHeader("X-Auth-Type", DiscoverySettings.getInstance().getAuthType())
                .addHeader("X-Auth-Site", DiscoverySettings.getInstance().getSiteCode())
                .addHeader("X-SystemType", "android")
                .addHeader("X-PackageName", packageName)
                .addHeader("X-SystemVersion", Build.VERSION.SDK_INT + "")
                .addHeader("X-AppVersion", versionCode + "")
                .method(original.method(), original.body())
                .build();

        // Proceeds with the rebuilt request, which keeps the original method and body; only the
        // headers differ.
        Response response = chain.proceed(requestNew);
        // Posting to the main looper runs the toast on the main thread, whatever thread calls
        // intercept.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Any other code triggers a toast, including other 2xx codes such as 204.
        if (response.code() != 200) {
            switch (response.code()) {
                case 403:
                    if (context != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(context, "\u9a8c\u8bc1\u5931\u8d25");
                            }
                        });
                    }
                    break;
                default:
                    if (context != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(context, "\u670d\u52a1\u5668\u8fd4\u56de\u5f02\u5e38");
                            }
                        });
                    }
            }
        }

        // Returned even after a toast, so callers still receive and handle the error status
        // themselves.
        return response;
    }
}
