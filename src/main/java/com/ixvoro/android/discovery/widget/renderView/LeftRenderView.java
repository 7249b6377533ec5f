/*
 * Fills the sender part of a left-side message row: the sender name, the avatar and the avatar's
 * click action. Group messages take the name and avatar from the message's own profiles, falling
 * back to the friend and stranger caches. Other conversations hide the name and use the profile
 * from callback.getFriendProfile(). Once a URL is chosen, Glide loads it into avatarView; if none
 * is found, the default portrait is set.
 */
package com.ixvoro.android.discovery.widget.renderView;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.android.discovery.AppResources;
import com.ixvoro.android.discovery.model.BaseMessage;
import com.ixvoro.android.discovery.model.FriendProfile;
import com.ixvoro.android.discovery.model.FriendshipCache;
import com.ixvoro.android.discovery.model.GroupMemberProfile;
import com.ixvoro.android.discovery.model.StrangerProfileCache;
import com.ixvoro.android.discovery.ui.chat.ChatCallback;
import com.ixvoro.android.discovery.ui.profile.GroupMemberProfileActivity;
import com.ixvoro.android.discovery.ui.profile.ProfileActivity;
import com.ixvoro.android.discovery.util.GsonUtil;
import com.ixvoro.android.discovery.widget.RoundedCornersTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;

public abstract class LeftRenderView extends CheckableRenderView {
    protected ImageView avatarView;
    protected TextView senderView;


    public LeftRenderView(Context context) {
        super(context);
    }

    public LeftRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void initViews() {
        super.initViews();
        avatarView = (ImageView) findViewById(AppResources.Id.leftAvatar);
        senderView = (TextView) findViewById(AppResources.Id.sender);
    }

    @Override
    protected void bindMessage(BaseMessage baseMessage, boolean showCheckBox, final ChatCallback callback) {
        super.bindMessage(baseMessage, showCheckBox, callback);
        // Stays empty unless a source below yields a URL, and empty selects the default portrait.
        String avatarUrl = "";

        final TIMMessage msg = baseMessage.getMessage();
        if (msg.getConversation().getType() == TIMConversationType.Group) {
            senderView.setVisibility(View.VISIBLE);
            String senderName = "";
            TIMUserProfile senderProfile = msg.getSenderProfile();
            final TIMGroupMemberInfo groupMemberInfo = msg.getSenderGroupMemberProfile();
            // Name order is group name card, then nickname, then the raw sender id, so a member
            // with neither card nor nickname shows the sender id.
            if (groupMemberInfo != null) {
                senderName = groupMemberInfo.getNameCard();
            }
            if (TextUtils.isEmpty(senderName)) {
                if (senderProfile != null) {
                    senderName = senderProfile.getNickName();
                }
            }
            if (TextUtils.isEmpty(senderName)) {
                senderName = baseMessage.getSender();
            }
            senderView.setText(senderName);

            // friendProfile ends up as the last source tried that had data, and its identifier
            // feeds the click action below.
            FriendProfile friendProfile = senderProfile != null ? new FriendProfile(senderProfile) : null;

            if (friendProfile != null) {
                avatarUrl = friendProfile.getAvatarUrl();
            }

            //好友资料
            if (TextUtils.isEmpty(avatarUrl)) {
                FriendProfile friend = FriendshipCache.getInstance().findFriend(baseMessage.getSender());
                if (friend != null) {
                    friendProfile = friend;
                    avatarUrl = friend.getAvatarUrl();
                }
            }
            //陌生人资料
            if (TextUtils.isEmpty(avatarUrl)) {
                TIMUserProfile timUserProfile = StrangerProfileCache.getInstance().findProfile(baseMessage.getSender());
                if (timUserProfile != null) {
                    friendProfile = new FriendProfile(timUserProfile);
                    avatarUrl = timUserProfile.getFaceUrl();
                }
            }
            // Empty when no profile was found at all; a click then does nothing unless group
            // member info exists.
            final String identifier = friendProfile == null ? "" : friendProfile.getIdentifier();
            if (!showCheckBox) {
                avatarView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Group member info takes priority: its profile goes to
                        // GroupMemberProfileActivity as JSON under the "data" key.
                        if (groupMemberInfo != null) {
                            Intent intent = new Intent(getContext(), GroupMemberProfileActivity.class);
                            intent.putExtra("data", GsonUtil.toJson(new GroupMemberProfile(groupMemberInfo)));
                            getContext().startActivity(intent);
                        } else if (!TextUtils.isEmpty(identifier)) {
                            ProfileActivity.navToProfile(getContext(), identifier);
                        }

                    }
                });
            } else {
                // setOnClickListener makes the view clickable, so turning that off here blocks the
                // listener from an earlier bind. The next bind without checkboxes sets a new
                // listener and turns clicks back on.
                avatarView.setClickable(false);
            }
        } else {
            senderView.setVisibility(View.GONE);
            // Outside groups the avatar comes from the callback's profile, not from the message.
            final FriendProfile friendProfile = callback.getFriendProfile();
            if (friendProfile != null) {
                avatarUrl = friendProfile.getAvatarUrl();
            }

            if (!showCheckBox) {
                avatarView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (friendProfile != null) {
                            ProfileActivity.navToProfile(getContext(), friendProfile.getIdentifier());
                        }
                    }
                });
            } else {
                avatarView.setClickable(false);
            }

        }
        // The else branch also replaces any avatar left on this row by an earlier message.
        if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(getContext())
                    .load(avatarUrl)
                    .placeholder(AppResources.Drawable.chat_default_user_portrait_corner)
                    .bitmapTransform(new Transformation[]{new RoundedCornersTransformation(getContext(), 6, 0)})
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(avatarView);
        } else {
            avatarView.setImageResource(AppResources.Drawable.chat_default_user_portrait_corner);
        }
    }
}
