/*
 * Process-wide cache of profiles for users who are not friends, filled asynchronously.
 * fetchProfile and fetchProfiles ask the SDK for profiles with this object as the callback.
 * onSuccess passes the list to onProfilesLoaded, which replaces entries with matching identifiers
 * and notifies observers. findProfile reads only what has already arrived, so a lookup right after
 * a fetch can return null. clear empties the list and drops the singleton, so the next getInstance
 * builds a new one.
 */
package com.ixvoro.android.discovery.model;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

/**
 * Cache for profiles of users who are not friends.
 */
public class StrangerProfileCache extends Observable implements TIMValueCallBack {
    private static StrangerProfileCache instance;

    private final String tag = "StrangerProfileInfo";
    /**
     * Searched linearly by identifier.
     */
    private List<TIMUserProfile> profiles = new ArrayList<TIMUserProfile>();

    private StrangerProfileCache() {
    }

    public static StrangerProfileCache getInstance() {
        synchronized (StrangerProfileCache.class) {
            if (instance == null) {
                instance = new StrangerProfileCache();
            }
            return instance;
        }
    }

    public void fetchProfile(String id) {
        // Empty or null ids are ignored without a request.
        if (!TextUtils.isEmpty(id)) {
            List<String> ids = new ArrayList<>();
            ids.add(id);
            TIMFriendshipManager.getInstance().getUsersProfile(ids, this);
        }
    }

    public TIMUserProfile findProfile(String id) {
        if (!TextUtils.isEmpty(id)) {
            for (TIMUserProfile profile : profiles) {
                if (id.equals(profile.getIdentifier())) {
                    return profile;
                }
            }
        }
        return null;
    }

    /**
     * Removes already-cached ids from the caller's list in place and requests only the rest. For
     * example, [a, b] with a cached sends [b]. The list passed in must therefore be mutable.
     */
    public void fetchProfiles(List<String> ids) {
        if (ids != null && !ids.isEmpty()) {

            for (TIMUserProfile profile : profiles) {
                String id = profile.getIdentifier();
                if (ids.contains(id)) {
                    ids.remove(id);
                }
            }
            if (!ids.isEmpty()) {
                TIMFriendshipManager.getInstance().getUsersProfile(ids, this);
            }
        }
    }

    @Override
    public void onError(int code, String desc) {
        Log.e(tag, "getUsersProfile failed: " + code + " desc" + desc);
    }

    @Override
    public void onSuccess(Object data) {
        // Unchecked cast; assumes the SDK delivers a List of TIMUserProfile.
        onProfilesLoaded((List<TIMUserProfile>) data);
    }

    public void onProfilesLoaded(List<TIMUserProfile> profiles) {
        Log.e(tag, "getUsersProfile succ");
        if (profiles != null && !profiles.isEmpty()) {
            // Drops every old entry whose identifier matches any incoming profile, then appends
            // all incoming ones, so a refetched user appears once with fresh data. Observers are
            // notified only for a non-empty result.
            Iterator<TIMUserProfile> iterator = this.profiles.iterator();
            while (iterator.hasNext()) {
                TIMUserProfile old = iterator.next();
                for (TIMUserProfile newProfile : profiles) {
                    if (TextUtils.equals(old.getIdentifier(), newProfile.getIdentifier())) {
                        iterator.remove();
                    }
                }
            }
            this.profiles.addAll(profiles);
            setChanged();
            notifyObservers();
        }
    }

    public void clear() {
        // Only acts while a singleton exists. Code still holding the old object keeps it, but
        // getInstance then creates a new empty cache.
        if (instance != null) {
            profiles.clear();
            instance = null;
        }
    }
}
