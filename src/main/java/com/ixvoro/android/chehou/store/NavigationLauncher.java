/*
 * Finds which of two map apps are installed and starts driving directions, either through a web
 * navigation URL or through a Baidu Maps URI scheme. Both launchers build the URL by plain string
 * concatenation, log it and fire an ACTION_VIEW intent from the application context.
 */
package com.ixvoro.android.chehou.store;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ixvoro.android.chehou.MyApplication;
import com.ixvoro.android.chehou.logging.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class NavigationLauncher {

    public static class NavigationApp {
        public String name;
        public String packageName;

        public NavigationApp(String name, String packageName) {
            this.name = name;
            this.packageName = packageName;
        }
    }

    /**
     * 获取已安装的地图导航 App 列表
     */
    public static List<NavigationApp> getInstalledNavigationApps() {
        // When both apps are present the list holds Baidu first and Gaode second; when neither is
        // present it is empty.
        List<NavigationApp> apps = new ArrayList<>();
        try {
            // An app counts as installed when the package manager knows its package.
            boolean baidu = isInstalled("com.baidu.BaiduMap");
            boolean gaode = isInstalled("com.autonavi.minimap");

            if (baidu) {
                apps.add(new NavigationApp("百度地图", "com.baidu.BaiduMap"));
            }
            if (gaode) {
                apps.add(new NavigationApp("高德地图", "com.autonavi.minimap"));
            }
        } catch (Exception e) {
            // Both lookups run before any add, so a failure in either one leaves the caller with
            // an empty list instead of an exception.
            e.printStackTrace();
        }

        return apps;
    }

    private static boolean isInstalled(String packageName) {
        try {
            // Flags 0 asks for no extra details; only whether the lookup throws
            // NameNotFoundException matters.
            MyApplication.context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * from, to and toName go into the URL unchanged, e.g. from "30.1,120.2" yields
     * "from=30.1,120.2,当前位置&to=…".
     */
    public static void navigateByAmap(String from, String to, String toName) {
        StringBuilder url = new StringBuilder("http://uri.amap.com/navigation?");
        url.append("from=" + from)//起点经纬度
                .append(",当前位置")
                .append("&to=" + to + "," + toName)//目的地经纬度
                .append("&mode=car")//交通工具
                .append("&callnative=0");
        DebugLog.info("navigation", url.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url.toString()));
        // The activity is started from the application context rather than from an activity, which
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.context.startActivity(intent);
    }

    /**
     * origin and destination go into the URI unencoded; startActivity throws
     * ActivityNotFoundException when nothing handles the baidumap scheme, which is why
     * getInstalledNavigationApps lists Baidu only when it is installed.
     */
    public static void navigateByBaidu(String origin, String destination) {
        StringBuilder url = new StringBuilder("baidumap://map/direction?");
        url.append("origin=" + origin)
                .append("&destination=" + destination)
                .append("&mode=driving");
        DebugLog.info("navigation", url.toString());
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url.toString()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.context.startActivity(intent);
    }
}
