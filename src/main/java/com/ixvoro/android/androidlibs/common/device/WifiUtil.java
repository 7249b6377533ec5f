/*
 * Looks up the system WifiManager once at construction and fails fast if it is missing, then
 * reports whether Wi-Fi is switched on.
 */
package com.ixvoro.android.androidlibs.common.device;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiUtil {
	private WifiManager wifiManager;

	public WifiUtil(Context context) {
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Throwing here means isWifiEnabled never has to check for null.
		if (wifiManager == null) {
			throw new RuntimeException("can't get wifiManager");
		}
	}

	public boolean isWifiEnabled() {
		return wifiManager.isWifiEnabled();
	}
}
