package com.ixvoro.android.discovery.config;

/**
 * Held by DiscoverySettings through setCallback and read back via getCallback.
 */
public interface StateListener {
	void onStateChanged(boolean isLogin);
}
