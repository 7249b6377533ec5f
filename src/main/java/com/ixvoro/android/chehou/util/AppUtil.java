/*
 * Groups static helpers: list splitting and joining, size, number and date formatting, and a
 * DeviceInfo built from account info, build details, telephony ids from AppUtils and a location.
 * buildDeviceInfo starts from buildBaseInfo and adds the coordinates from getLocation; both read
 * the account info of AccountManager, which must be present.
 */
package com.ixvoro.android.chehou.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;

import com.ixvoro.android.chehou.audit.model.AuditListResBean;
import com.ixvoro.android.chehou.main.model.AccountInfo;
import com.ixvoro.android.chehou.main.model.AccountManager;
import com.ixvoro.android.chehou.main.model.Location;
import com.ixvoro.android.chehou.database.PreferenceStore;
import com.ixvoro.android.discovery.model.DeviceInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AppUtil {

    /**
     * 分割字符串
     *
     * @param value
     * @param splitValue
     * @return
     */
    public static List<String> splitString(String value, String splitValue) {
        // Returns null for null or empty input, otherwise a list. splitValue is matched literally
        // by contains but as a regular expression by split, and split drops trailing empty parts:
        // "a,b," with "," gives [a, b]. The split result is fixed-size, while the single-item case
        // is a growable ArrayList.
        List<String> itemValues = null;
        if (value != null && !TextUtils.isEmpty(value)) {
            itemValues = new ArrayList<>();
            if (value.contains(splitValue)) {
                itemValues = Arrays.asList(value.split(splitValue));
            } else {
                itemValues.add(value);
            }
        }
        return itemValues;
    }

    /**
     * 拼接字符串
     *
     * @param listResult
     * @return
     */
    public static String joinStrings(List<String> listResult) {
        // Null items are skipped, so ["a", null, "b"] gives "a,b"; a null, empty or all-null list
        // gives the empty string.
        String result = "";
        if (listResult != null && listResult.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String s : listResult) {
                if (s != null) {
                    sb.append(s).append(",");
                }
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * 拼接序列号
     */
    public static String joinSerialNumbers(List<AuditListResBean.Audit> audits) {
        String result = "";
        if (audits != null && audits.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (AuditListResBean.Audit audit : audits) {
                // Unlike joinStrings, nulls are not skipped: a null serialNumber is written as the
                // text null.
                sb.append(audit.serialNumber).append(",");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * 格式化文件大小
     *
     * @param size
     * @return
     */
    public static String formatFileSize(long size) {
        String fileSize = null;
        // Negative sizes give null; up to 1023 bytes the count is kept as is, so 512 gives 512B.
        if (size < 0) {
            fileSize = null;
        } else if (size < 1024) {
            fileSize = size + "B";
        } else {
            String unit;
            DecimalFormat df = new DecimalFormat("#.##");
            double retSize = size / 1024.0;
            // size >> 20 is zero below 1048576 bytes, so kilobytes are used there and megabytes
            // above; #.## keeps at most two decimals and drops trailing zeros: 1536 gives 1.5K,
            // 2621440 gives 2.5M.
            if (size >> 20 == 0) {
                unit = "K";
            } else {
                unit = "M";
                retSize /= 1024;
            }
            fileSize = df.format(retSize) + unit;
        }
        return fileSize;
    }

    /**
     * 保留两位小数，四舍五入
     */
    public static double roundToTwoDecimals(double value) {
        // new BigDecimal(double) takes the exact binary value, so halves that are not exact in
        // binary may round down: 1.005 is stored slightly below itself and gives 1.0.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * 格式化小数点的位数
     *
     * @param value
     * @return
     */
    public static String formatDecimal(double value) {
        String format = "0.00";
        // Zero, including -0.0, gives the fixed text 0.00, while other values keep at most two
        // decimals without trailing zeros, so 2.0 gives 2 and 3.456 gives 3.46.
        if (value != 0)
            format = new DecimalFormat("########.##").format(value);
        return format;
    }

    /**
     * 格式化日期
     *
     * @param date
     * @return
     */
    public static String formatDateTime(final long date) {
        // The input is epoch milliseconds shown in the device's default time zone; building a
        // formatter per call means no SimpleDateFormat is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return format.format(new Date(date));
    }

    /**
     * 获取设备信息
     */
    public static DeviceInfo buildDeviceInfo(Context context) {
        DeviceInfo info = buildBaseInfo();
        // deviceID and IMEI both take the same AppUtils.getDeviceId value.
        info.deviceID = AppUtils.getDeviceId();
        info.IMEI = AppUtils.getDeviceId();
        info.IMSI = AppUtils.getSubscriberId();
        info.phoneNumber = AppUtils.getLine1Number();
        info.radio = AppUtils.getPhoneTypeName();

        Location location = getLocation(context);
        // Without a location the coordinates keep the defaults of DeviceInfo.
        if (location != null) {
            info.longitude = location.Longitude;
            info.latitude = location.Latitude;
        }
        return info;
    }

    public static DeviceInfo buildBaseInfo() {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        DeviceInfo info = new DeviceInfo();
        // vehicleId fills both userCode and userId, and licenseNum is sent as the user name.
        info.userCode = accountInfo.vehicleId;//用户账号
        info.userName = accountInfo.licenseNum;//用户名字
        info.userId = accountInfo.vehicleId;//用户id
        info.siteCode = "";//站点编号 忽略
        info.siteName = accountInfo.fleetName;//站点名称

        info.systemType = "android";
        info.systemVersion = com.ixvoro.android.androidlibs.common.device.DeviceInfo.getVersionInfo();
        // Gives the fixed text v1.1.0-4.
        info.appVersion = "v1.1.0-" + String.valueOf(4);

        info.deviceFinger = Build.FINGERPRINT;

        info.deviceModel = Build.MODEL;
        info.brand = Build.MANUFACTURER;

        return info;
    }

    /**
     * 获取定位
     *
     * @param context
     * @return
     */
    public static Location getLocation(final Context context) {
        Location locInfo = new Location();
        // Both coordinates are parsed from the stored latitude and longitude texts with
        // Double.valueOf, which throws for text that is not a number and for null.
        locInfo.Latitude = Double.valueOf(PreferenceStore.getChehouValue("latitude"));
        locInfo.Longitude = Double.valueOf(PreferenceStore.getChehouValue("longitude"));
        if (locInfo == null) {
            locInfo = new Location();
            android.location.LocationManager loc;
            try {
                loc = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (loc == null) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                loc = null;
            }

            if (loc == null) {
                return null;
            }

            if (loc.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
                try {
                    android.location.Location gpsLoc = loc.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
                    if (gpsLoc != null) {
                        locInfo.Provider = android.location.LocationManager.GPS_PROVIDER;
                        locInfo.Latitude = gpsLoc.getLatitude();
                        locInfo.Longitude = gpsLoc.getLongitude();
                        locInfo.Accuracy = gpsLoc.getAccuracy();
                        return locInfo;
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }

            if (loc.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
                try {
                    android.location.Location wifiLoc = loc.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
                    if (wifiLoc != null) {
                        locInfo.Provider = android.location.LocationManager.NETWORK_PROVIDER;
                        locInfo.Latitude = wifiLoc.getLatitude();
                        locInfo.Longitude = wifiLoc.getLongitude();
                        locInfo.Accuracy = wifiLoc.getAccuracy();
                        return locInfo;
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }

            if (AppUtils.getTelephonyManager().getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                CdmaCellLocation cdmaLoc = (CdmaCellLocation) AppUtils.getTelephonyManager().getCellLocation();
                if (cdmaLoc != null) {
                    locInfo.Provider = "cdma";
                    locInfo.Latitude = cdmaLoc.getBaseStationLatitude() / 14400.0;
                    locInfo.Longitude = cdmaLoc.getBaseStationLongitude() / 14400.0;
                    return locInfo;
                }
            }

            return null;
        }

        return locInfo;

    }
}
