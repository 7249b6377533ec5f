/*
 * Shows one user's profile, taken from the friend cache or else from StrangerProfileCache, and
 * lets the signed-in user change their own avatar. onCreate reads the "identify" extra, registers
 * with StrangerProfileCache, asks it to fetch the profile when the user is not a friend, and draws
 * whatever is cached. Each cache notification calls showProfile again, so a stranger's page fills
 * in once the fetch returns. Tapping the avatar opens AvatarActivity for other users; for the own
 * user it starts a pick-then-crop flow that finishes in onActivityResult. onDestroy unregisters
 * the observer.
 */
package com.ixvoro.android.discovery.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.android.discovery.AppResources;
import com.ixvoro.android.discovery.model.ImageEntry;
import com.ixvoro.android.discovery.model.CoreUserProfileHolder;
import com.ixvoro.android.discovery.model.FriendProfile;
import com.ixvoro.android.discovery.model.FriendshipCache;
import com.ixvoro.android.discovery.model.StrangerProfileCache;
import com.ixvoro.android.discovery.ui.base.BaseActivity;
import com.ixvoro.android.discovery.ui.chat.ChatActivity;
import com.ixvoro.android.discovery.ui.image.AvatarActivity;
import com.ixvoro.android.discovery.ui.image.ChatCropActivity;
import com.ixvoro.android.discovery.ui.image.ImageBucketActivity;
import com.ixvoro.android.discovery.util.GsonUtil;
import com.ixvoro.android.discovery.widget.RoundedCornersTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.TIMConversationType;
import com.tencent.TIMUserProfile;

import java.io.File;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 功能简述：显示个人资料
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener, Observer {

    private static final String TAG = ProfileActivity.class.getSimpleName();
    /**
     * Request codes that tell onActivityResult whether an album pick or a crop has returned.
     */
    private static final int REQUEST_IMAGE = 1;
    private static final int REQUEST_CROP = 2;

    private String identify;
    FriendProfile profile;

    /**
     * Opens this screen for a user id, stored under the "identify" key that onCreate reads.
     */
    public static void navToProfile(Context context, String id) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("identify", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_profile);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        identify = getIntent().getStringExtra("identify");
        // Registering before the fetch lets a notification from that fetch reach update.
        StrangerProfileCache.getInstance().addObserver(this);
        if (!FriendshipCache.getInstance().isFriend(identify)) {
            StrangerProfileCache.getInstance().fetchProfile(identify);
        }
        // Draws at once from the caches; if the stranger profile has not arrived yet, nothing is
        // drawn until update runs.
        showProfile(identify);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void update(Observable observable, Object o) {
        showProfile(identify);
    }

    public void showProfile(final String identify) {
        // The friend cache is checked first and the stranger cache second; the result is also kept
        // in the field that onClick reads for the avatar URL.
        profile = FriendshipCache.getInstance().findFriend(identify);
        if (null == profile) {
            TIMUserProfile user = StrangerProfileCache.getInstance().findProfile(identify);
            if (null != user) {
                profile = new FriendProfile(user);
            }
        }

        if (null == profile) {
            return;
        }

        ActionBar actionBar = getSupportActionBar();
        // Only a 发现号 profile sets the title to its name; a 联系人 profile leaves it as it is.
        if (actionBar != null && profile.getType() == FriendProfile.UserType.发现号) {
            actionBar.setTitle(profile.getName());
        }

        TextView tvUserName = (TextView) findViewById(AppResources.Id.activity_profile_tvUserName);
        TextView tvName = (TextView) findViewById(AppResources.Id.activity_profile_tvName);
        View llUserCode = findViewById(AppResources.Id.activity_profile_llUserCode);
        TextView tvUserCode = (TextView) findViewById(AppResources.Id.activity_profile_tvUserCode);
        View llSite = findViewById(AppResources.Id.activity_profile_llSite);
        TextView tvSiteName = (TextView) findViewById(AppResources.Id.activity_profile_tvSiteName);
        View rlDesc = findViewById(AppResources.Id.activity_profile_rlDesc);
        TextView tvDesc = (TextView) findViewById(AppResources.Id.activity_profile_desc);
        Button btnChat = (Button) findViewById(AppResources.Id.activity_profile_btnChat);
        // A profile with no type leaves the views as they are, and the avatar gets no click
        // handling.
        if (profile.getType() != null) {
            int id;
            // A 联系人 profile shows the name, user code and site rows and hides the description; any
            // other type hides those two rows and shows the name and description.
            switch (profile.getType()) {
                case 联系人:
                    rlDesc.setVisibility(View.GONE);
                    id = AppResources.Drawable.chat_default_user_portrait_corner;
                    tvUserName.setText("名称");
                    tvName.setText(profile.getName());
                    String userCode = profile.getUserCode();
                    // The text "null" counts as missing, so a user code of "null" hides the row
                    // just as an empty one does.
                    if (TextUtils.isEmpty(userCode) || userCode.equals("null")) {
                        llUserCode.setVisibility(View.GONE);
                    } else {
                        llUserCode.setVisibility(View.VISIBLE);
                        tvUserCode.setText(userCode);
                    }

                    String siteName = profile.getSiteName();
                    // Same rule as the user code: empty or "null" hides the site row.
                    if (TextUtils.isEmpty(siteName) || siteName.equals("null")) {
                        llSite.setVisibility(View.GONE);
                    } else {
                        llSite.setVisibility(View.VISIBLE);
                        tvSiteName.setText(siteName);
                    }

                    btnChat.setText("聊一聊");

                    break;

                default:
                    llUserCode.setVisibility(View.GONE);
                    llSite.setVisibility(View.GONE);
                    rlDesc.setVisibility(View.VISIBLE);
                    id = AppResources.Drawable.chat_default_user_portrait_corner;
                    tvUserName.setText("发现号");
                    tvName.setText(profile.getName());
                    tvDesc.setText(profile.getDescription());

                    btnChat.setText("进入发现号");

                    break;
            }

            ImageView avatar = (ImageView) findViewById(AppResources.Id.activity_profile_avatar);
            final String avatarUrl = profile.getAvatarUrl();

            // With a URL, Glide loads it with the default portrait as placeholder and the avatar
            // becomes clickable; without one, the default portrait is shown and the avatar is not
            // clickable.
            if (!TextUtils.isEmpty(avatarUrl)) {

                Glide.with(this)
                    .load(avatarUrl)
                    .placeholder(id)
                    .bitmapTransform(new Transformation[]{new RoundedCornersTransformation(this, 30, 0)})
                    .diskCacheStrategy(DiskCacheStrategy.ALL) // cache both original & resized image
                    .into(avatar);
                avatar.setOnClickListener(this);
            } else {
                avatar.setImageResource(id);
                avatar.setOnClickListener(null);
            }
            // The signed-in user's own avatar can always be changed.
            if (isSelf()) {
                avatar.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Opens a one-to-one chat with this user and finishes, so back from the chat does not
        // return to this profile.
        if (v.getId() == AppResources.Id.activity_profile_btnChat) {
            ChatActivity.navToChat(this, identify, TIMConversationType.C2C);
            finish();
        }
        // For the signed-in user the avatar opens the album picker; for anyone else it opens the
        // enlarged avatar, reachable only when a URL exists because only then is the listener set.
        if (v.getId() == AppResources.Id.activity_profile_avatar && isSelf()) {
            startActivityForResult(new Intent(this, ImageBucketActivity.class), REQUEST_IMAGE);
        } else if (v.getId() == AppResources.Id.activity_profile_avatar) {
            Intent intent = new Intent(this, AvatarActivity.class);
            intent.putExtra("faceUrl", profile.getAvatarUrl());
            startActivity(intent);
        }
    }

    /**
     * True only when a signed-in profile exists and its identifier equals the shown id; with no
     * signed-in profile the user is treated as someone else.
     */
    private boolean isSelf() {
        TIMUserProfile self = CoreUserProfileHolder.getInstance().getProfile();
        return self != null && self.getIdentifier().equals(identify);
    }

    /**
     * The first picture picked from the albums goes to the crop screen, which uploads it as this
     * user's avatar; once it is accepted, the cropped picture is shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop, or a result with no data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_IMAGE) {
            // The picker returns its selection as JSON strings under "imagelist"; each entry's
            // extra field is used as the file path of the picture.
            List<ImageEntry> images = GsonUtil.fromJsonList(data.getStringArrayListExtra("imagelist"), ImageEntry.class);
            if (images == null || images.isEmpty()) {
                return;
            }
            Intent crop = new Intent(this, ChatCropActivity.class);
            crop.putExtra("com.ixvoro.android.discovery.InputUri", Uri.fromFile(new File(images.get(0).extra)));
            // The crop result always goes to the same file in the app's cache directory.
            File output = new File(getCacheDir(), "avatar.jpg");
            output.delete(); // the crop writes into the file without truncating it
            crop.putExtra("com.ixvoro.android.discovery.OutputUri", Uri.fromFile(output));
            // The crop screen gets the user id so it knows whose avatar to upload.
            crop.putExtra("identify", identify);
            startActivityForResult(crop, REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP) {
            // The crop screen hands back the output URI, whose file is decoded and shown directly
            // instead of reloading the avatar from its URL.
            Uri cropped = data.getParcelableExtra("com.ixvoro.android.discovery.OutputUri");
            ImageView avatar = (ImageView) findViewById(AppResources.Id.activity_profile_avatar);
            avatar.setImageBitmap(BitmapFactory.decodeFile(cropped.getPath()));
        }
    }

    @Override
    protected void onDestroy() {
        StrangerProfileCache.getInstance().deleteObserver(this);
        super.onDestroy();
    }
}
