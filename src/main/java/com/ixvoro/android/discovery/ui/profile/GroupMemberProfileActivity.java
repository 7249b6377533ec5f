/*
 * Shows one group member's profile, decoded from the JSON in the intent's data extra, and lets the
 * user open a one-to-one chat or the full avatar. When the member is not a friend, onCreate asks
 * StrangerProfileCache to fetch the profile, and every notification from that cache reaches
 * update, which reruns showProfile. showProfile first refreshes the profile's info, then fills the
 * shared profile layout one way for the 联系人 type and another way for every other type. The
 * observer added in onCreate is removed in onDestroy.
 */
package com.ixvoro.android.discovery.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.model.FriendshipCache;
import com.ixvoro.android.discovery.model.GroupMemberProfile;
import com.ixvoro.android.discovery.model.StrangerProfileCache;
import com.ixvoro.android.discovery.ui.base.BaseActivity;
import com.ixvoro.android.discovery.ui.chat.ChatActivity;
import com.ixvoro.android.discovery.ui.image.AvatarActivity;
import com.ixvoro.android.discovery.util.GsonUtil;
import com.ixvoro.android.discovery.widget.RoundedCornersTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.TIMConversationType;

import java.util.Observable;
import java.util.Observer;

public class GroupMemberProfileActivity extends BaseActivity implements View.OnClickListener, Observer {

    /**
     * Null when the JSON cannot be decoded; showProfile then leaves the layout untouched.
     */
    private GroupMemberProfile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
        // Any exception, from decoding or from the cache calls, is only printed, and showProfile
        // still runs; if decoding fails, the observer is not added.
        try {
            profile = GsonUtil.fromJson(getIntent().getStringExtra("data"), GroupMemberProfile.class);
            StrangerProfileCache.getInstance().addObserver(this);
            if (!FriendshipCache.getInstance().isFriend(profile.getIdentify())) {
                StrangerProfileCache.getInstance().fetchProfile(profile.getIdentify());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showProfile();
    }

    /**
     * Runs again on each cache update, so every row's visibility is set in both branches; a
     * profile with a null type gets nothing filled in.
     */
    public void showProfile() {
        if (profile != null) {

            profile.refreshPersonalInfo();

            TextView idv = (TextView) findViewById(R.id.activity_profile_tvUserName);
            TextView namev = (TextView) findViewById(R.id.activity_profile_tvName);
            View userCodeRow = findViewById(R.id.activity_profile_llUserCode);
            TextView userCodeView = (TextView) findViewById(R.id.activity_profile_tvUserCode);
            View siteName = findViewById(R.id.activity_profile_llSite);
            TextView siteNamev = (TextView) findViewById(R.id.activity_profile_tvSiteName);
            View desc = findViewById(R.id.activity_profile_rlDesc);
            TextView descv = (TextView) findViewById(R.id.activity_profile_desc);
            Button btn = (Button) findViewById(R.id.activity_profile_btnChat);

            // Both branches pick this same drawable; it serves as the Glide placeholder and as the
            // image when there is no avatar URL.
            int res = R.drawable.chat_default_user_portrait_corner;
            if (profile.getType() != null) {
                switch (profile.getType()) {
                    case 联系人:
                        desc.setVisibility(View.GONE);
                        res = R.drawable.chat_default_user_portrait_corner;
                        idv.setText("名称");
                        namev.setText(profile.getName());
                        String userCode = profile.getUserCode();
                        // Empty text and the literal text "null" both count as missing, so a user
                        // code of "null" hides the row.
                        if (!TextUtils.isEmpty(userCode) && !userCode.equals("null")) {
                            userCodeRow.setVisibility(View.VISIBLE);
                            userCodeView.setText(userCode);
                        } else {
                            userCodeRow.setVisibility(View.GONE);
                        }
                        String sn = profile.getSiteName();
                        if (!TextUtils.isEmpty(sn) && !sn.equals("null")) {
                            siteName.setVisibility(View.VISIBLE);
                            siteNamev.setText(sn);
                        } else {
                            siteName.setVisibility(View.GONE);
                        }
                        btn.setText("聊一聊");
                        break;

                    // Every type other than 联系人 shows the description and hides the user-code and
                    // site rows.
                    default:
                        userCodeRow.setVisibility(View.GONE);
                        siteName.setVisibility(View.GONE);
                        desc.setVisibility(View.VISIBLE);
                        res = R.drawable.chat_default_user_portrait_corner;
                        idv.setText("发现号");
                        namev.setText(profile.getName());
                        descv.setText(profile.getDescription());
                        btn.setText("进入发现号");
                        break;
                }

                ImageView userHeaderPic = (ImageView) findViewById(R.id.activity_profile_avatar);
                String faceUrl = profile.getAvatarUrl();
                // With a URL the avatar loads through Glide with rounded corners and becomes
                // clickable. Without one, the default image shows and the click listener is
                // removed, so AvatarActivity is only opened with a non-empty URL.
                if (!TextUtils.isEmpty(faceUrl)) {
                    Glide.with(GroupMemberProfileActivity.this).load(faceUrl).placeholder(res)
                            .bitmapTransform(new Transformation[]{new RoundedCornersTransformation(GroupMemberProfileActivity.this, 30, 0)})
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(userHeaderPic);
                    userHeaderPic.setOnClickListener(this);
                } else {
                    userHeaderPic.setImageResource(res);
                    userHeaderPic.setOnClickListener(null);
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        // The two checks are independent ifs; the chat branch opens a C2C chat with
        // profile.getIdentify() and then finishes this screen.
        if (view.getId() == R.id.activity_profile_btnChat) {
            ChatActivity.navToChat(GroupMemberProfileActivity.this, profile.getIdentify(), TIMConversationType.C2C);
            finish();
        }

        if (view.getId() == R.id.activity_profile_avatar) {
            Intent intent = new Intent(this, AvatarActivity.class);
            intent.putExtra("faceUrl", profile.getAvatarUrl());
            startActivity(intent);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-renders on every cache notification, whichever profile it concerns.
     */
    @Override
    public void update(Observable o, Object arg) {

        showProfile();
    }

    @Override
    protected void onDestroy() {
        // Removing the observer stops further update calls once the activity is gone.
        StrangerProfileCache.getInstance().deleteObserver(this);
        super.onDestroy();
    }
}
