/*
 * Builds an IM user from the account type and SDK app id held in the shared settings plus the
 * given identifier, and passes it with the signature to the SDK login; logout forwards to the SDK.
 */
package com.ixvoro.android.discovery.im;

import com.ixvoro.android.discovery.config.DiscoverySettings;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;

public class ImLogin {

	public static void login(String userIdentify, String userSig, TIMCallBack callBack) {
		// With either argument null nothing is sent and the callback is never called.
		if (userIdentify != null && userSig != null) {
			TIMUser user = new TIMUser();
			user.setAccountType(String.valueOf(DiscoverySettings.getInstance().getAccountType()));
			user.setAppIdAt3rd(String.valueOf(DiscoverySettings.getInstance().getSdkAppId()));
			user.setIdentifier(userIdentify);
			TIMManager.getInstance().login(DiscoverySettings.getInstance().getSdkAppId(), user, userSig, callBack);
		}
	}

	public static void logout(TIMCallBack cb) {
		TIMManager.getInstance().logout(cb);
	}
}
