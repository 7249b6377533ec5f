// Stand-in for the Tencent IM SDK's TIMFriendshipManager: profile look-ups, answered on the main
// thread from the stand-in's account data.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManager {

    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void getSelfProfile(final TIMValueCallBack<TIMUserProfile> cb) {
        final String self = TIMManager.getInstance().getLoginUser();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (self == null) {
                    cb.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                    return;
                }
                TIMUserProfile profile = ImData.profile(self);
                cb.onSuccess(profile != null ? profile : new TIMUserProfile(self, null, null, null, null));
            }
        });
    }

    /** The profiles of the accounts the data knows; unknown identifiers are left out. */
    public void getUsersProfile(List<String> identifiers, final TIMValueCallBack<List<TIMUserProfile>> cb) {
        // Unlike the Tencent SDK, which asks the server and fails when nobody is signed in, this
        // stub answers from bundled data with no login check.
        final List<TIMUserProfile> profiles = new ArrayList<>();
        for (String identifier : identifiers) {
            TIMUserProfile profile = ImData.profile(identifier);
            if (profile != null) {
                profiles.add(profile);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(profiles);
            }
        });
    }
}
