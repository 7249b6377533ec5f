/*
 * Contract for entries in a profile list: avatar URL or resource, name, description, sort key,
 * user type and click handling.
 */
package com.ixvoro.android.discovery.model;

import android.content.Context;

public interface ProfileItem {
    String getAvatarUrl();

    int getAvatarRes();

    String getName();

    String getDescription();

    String getSortKey();

    FriendProfile.UserType getType();

    void onClick(Context context);

}
