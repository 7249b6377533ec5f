/*
 * Turns the given ordinal back into a log level and applies it, then initializes the IM SDK with
 * the context and switches off its automatic and crash reporting.
 */
package com.ixvoro.android.discovery.im;

import android.content.Context;
import android.util.Log;

import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;

public class ImSdk {

	private static final String TAG = ImSdk.class.getSimpleName();

	private ImSdk() {
	}

	/**
	 * @param logLevel ordinal of {@link TIMLogLevel}
	 */
	public static void setup(Context context, int logLevel) {
		// The ordinal must be within the enum's range, or the array lookup throws.
		TIMManager.getInstance().setLogLevel(TIMLogLevel.values()[logLevel]);
		initSdk(context);
	}

	private static void initSdk(Context context) {
		TIMManager.getInstance().init(context); // 初始化SDK
		TIMManager.getInstance().disableAutoReport();
		TIMManager.getInstance().disableCrashReport();
		Log.d(TAG, "initIMsdk");
	}
}
