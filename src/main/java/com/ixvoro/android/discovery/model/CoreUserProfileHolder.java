/*
 * Lazily created singleton that caches the signed-in user's own profile, fetched from the IM SDK.
 * Building the instance starts an asynchronous fetch with no callback, so getProfile returns null
 * until the SDK answers. Callers that need to know when the profile arrives call loadProfile with
 * a callback. release drops the profile and the singleton, so the next getInstance fetches it
 * again.
 */
package com.ixvoro.android.discovery.model;

import com.ixvoro.android.discovery.config.ProfileCallback;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

/**
 * CoreUser 基本资料缓存
 */
public class CoreUserProfileHolder {

    private final String TAG = "CoreUserProfileInfo";
    private TIMUserProfile profile;
    private static CoreUserProfileHolder instance;

    private CoreUserProfileHolder() {
        loadProfile(null);
    }

    public static synchronized CoreUserProfileHolder getInstance() {
        if (instance == null) {
            instance = new CoreUserProfileHolder();
        }
        return instance;
    }

    public TIMUserProfile getProfile() {
        return profile;
    }

    /**
     * Returns at once. On success the profile is stored before callback.onSuccess runs; on error
     * the cached profile is left unchanged.
     */
    public void loadProfile(final ProfileCallback callback) {
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onSuccess(TIMUserProfile timUserProfile) {
                setProfile(timUserProfile);
            }

            @Override
            public void onError(int i, String s) {
                if (callback != null)
                    callback.onError(i, s);
            }

            public void setProfile(TIMUserProfile profile) {
                CoreUserProfileHolder.this.profile = profile;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void release() {
        if (instance != null) {
            profile = null;
            instance = null;
        }
    }

}
