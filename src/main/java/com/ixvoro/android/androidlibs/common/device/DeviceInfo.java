/*
 * Returns the device's Android API level and release string joined by a comma, such as "30,11".
 */
package com.ixvoro.android.androidlibs.common.device;

import android.os.Build;

public class DeviceInfo {
	private static final byte[] LOCK = new byte[0];

	public static String getVersionInfo() {
		return "" + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;
	}
}
