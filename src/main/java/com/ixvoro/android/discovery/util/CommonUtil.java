/*
 * Static helpers for a discovery module: PNG-encoding a bitmap, checking a URL's host against the
 * allow-list held by the DiscoverySettings singleton, and adding token and app identity query
 * parameters to a URL. Others test a string's first character, convert between the two AMap
 * coordinate classes and report mobile or Wi-Fi connectivity. The URL and network helpers read the
 * allow-list, token and Context from DiscoverySettings on each call, so those must be set there
 * before use. None of the helpers keep state of their own.
 */
package com.ixvoro.android.discovery.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.ixvoro.android.discovery.config.DiscoverySettings;

import java.io.ByteArrayOutputStream;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {

    /**
     * bitmap to bytes
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        // Encodes the whole bitmap as PNG, a lossless format for which the quality value 100 is
        // ignored.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // The bitmap is recycled only after compress has read it, so a caller passing recycle=true
        // must not draw or read it afterwards.
        if (recycle) {
            bitmap.recycle();
        }
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断host
     */
    public static boolean isHostAllowed(String url) {
        String host = Uri.parse(url).getHost();
        // A null allow-list lets every host through, while an empty one rejects every host because
        // the loop finds no match.
        Set<String> whiteList = DiscoverySettings.getInstance().getWhiteList();
        if (whiteList != null) {
            for (String domain : whiteList) {
                if (hostMatches(host, domain)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    private static boolean hostMatches(String host, String domain) {
        // A URL with no host, such as a relative path, never matches any entry, and blank entries
        // are skipped.
        if (host == null || TextUtils.isEmpty(domain)) {
            return false;
        }
        String h = host.toLowerCase(Locale.US);
        String d = domain.toLowerCase(Locale.US);
        // An entry starting with a dot matches the bare domain and any subdomain: ".example.com"
        // accepts "example.com" and "m.example.com".
        if (d.startsWith(".")) {
            return h.endsWith(d) || h.equals(d.substring(1));
        }
        // Without a leading dot, "example.com" accepts the same two hosts, and the "." joined
        // before endsWith keeps "myexample.com" from matching.
        return h.equals(d) || h.endsWith("." + d);
    }

    /**
     * 拼装用户信息参数
     */
    public static String appendUserParams(String url) {
        // A null or empty URL comes back unchanged. Otherwise the token is always appended, and
        // app_version and package_name are added only when a Context is set and the package lookup
        // succeeds.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("token", DiscoverySettings.getInstance().getToken());
            Context context = DiscoverySettings.getInstance().getContext();
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo info;
                try {
                    info = packageManager.getPackageInfo(context.getPackageName(), 0);
                    int versionCode = info.versionCode;
                    String packageName = info.packageName;
                    builder.appendQueryParameter("app_version", versionCode + "")
                            .appendQueryParameter("package_name", packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            url = builder.toString();
        }
        return url;
    }

    /**
     * 是否以字母开头
     */
    public static boolean startsWithLetter(String str) {
        boolean isletter = false;
        try {
            // Only ASCII letters count. A null or empty string makes substring throw, and the
            // empty catch turns that into false.
            Pattern pattern = Pattern.compile("[a-zA-Z]+");
            Matcher matcher = pattern.matcher(str.substring(0, 1));
            if (matcher.matches()) {
                isletter = true;
            }
        } catch (Exception exception) {
        }
        return isletter;
    }

    /**
     * LatLng 转化LatLonPoint
     */
    public static LatLonPoint toLatLonPoint(LatLng latLng) {
        // Latitude and longitude are copied unchanged; both classes take latitude first.
        return new LatLonPoint(latLng.latitude, latLng.longitude);

    }

    /**
     * LatLonPoint转化LatLng
     */
    public static LatLng toLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    public static boolean isNetworkConnected() {

        boolean result = false;
        try {
            // Any exception, including one from a null Context in DiscoverySettings, is logged and
            // yields false.
            ConnectivityManager connectivityManager = (ConnectivityManager) DiscoverySettings
                    .getInstance().getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // Only the mobile and Wi-Fi network types are inspected, so a connection of any
                // other type reports false.
                NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (!((mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected()))) {

                } else {
                    result = true;
                }
            }
        } catch (Exception ex) {
            Log.w("", "connect to mobile and wifi.failed:" + ex);
        }
        return result;
    }

}
