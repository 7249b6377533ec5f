/*
 * Callback that DiscoverySettings.handleChatIntent invokes when an intent is marked as returning
 * from chat.
 */
package com.ixvoro.android.discovery.config;

public interface ChatReturnListener {
	void onReturnFromChat();
}
