package com.ixvoro.android.discovery.config;

/**
 * Held by Settings2 through setCallback and read back via getCallback.
 */
public interface StateListener {
	void onStateChanged(boolean isLogin);
}
