/*
 * Abstract base for the user's own messages. After the CheckableRenderView binding it shows the
 * optional note, loads the current user's avatar, and makes the avatar open a profile screen. It
 * also reflects the TIMMessage send status through a progress bar and an error icon, and tapping
 * that icon asks the callback to resend. The shown subclasses inflate a layout containing
 * rightAvatar, sending, sendError and rightDesc, and they call super in initViews and bindMessage
 * before their own work.
 */
package com.ixvoro.android.discovery.widget.renderView;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.model.BaseMessage;
import com.ixvoro.android.discovery.model.CoreUserProfileHolder;
import com.ixvoro.android.discovery.model.GroupMemberProfile;
import com.ixvoro.android.discovery.ui.chat.ChatCallback;
import com.ixvoro.android.discovery.ui.profile.GroupMemberProfileActivity;
import com.ixvoro.android.discovery.ui.profile.ProfileActivity;
import com.ixvoro.android.discovery.util.GsonUtil;
import com.ixvoro.android.discovery.widget.RoundedCornersTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;

/**
 * 用户自己消息渲染视图
 */

public abstract class RightRenderView extends CheckableRenderView {

    protected ImageView avatarImage;
    protected TextView descText;
    protected ImageView sendErrorIcon;
    protected ProgressBar sendingProgress;

    public RightRenderView(Context context) {
        super(context);
    }

    public RightRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Each of these ids must exist in the subclass layout, or the setVisibility and listener
        // calls in bindMessage would throw on null.
        avatarImage = (ImageView) findViewById(R.id.rightAvatar);
        sendingProgress = (ProgressBar) findViewById(R.id.sending);
        sendErrorIcon = (ImageView) findViewById(R.id.sendError);
        descText = (TextView) findViewById(R.id.rightDesc);
    }

    @Override
    protected void bindMessage(final BaseMessage message, boolean readOnly, final ChatCallback callback) {
        super.bindMessage(message, readOnly, callback);
        final TIMMessage timMessage = message.getMessage();

        // 显示附加描述文本（如果有的话）
        String desc = message.getNote();
        // Both branches set visibility explicitly, so a rebound view keeps no note state from a
        // previous message.
        if (desc == null || desc.equals("")) {
            descText.setVisibility(GONE);
        } else {
            descText.setVisibility(VISIBLE);
            descText.setText(desc);
        }

        // The avatar always comes from the current user's profile in CoreUserProfileHolder, not
        // from the message sender; with no profile the empty default leads to the default image.
        String faceUrl = "";
        final TIMUserProfile profile = CoreUserProfileHolder.getInstance().getProfile();
        if (null != profile) {
            faceUrl = profile.getFaceUrl();
        }
        if (!TextUtils.isEmpty(faceUrl)) {
            // DiskCacheStrategy.ALL keeps both the source and the transformed image in Glide's
            // disk cache.
            Glide.with(getContext())
                    .load(faceUrl)
                    .placeholder(R.drawable.chat_default_user_portrait_corner)
                    .bitmapTransform(new RoundedCornersTransformation(getContext(), 6, 0))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(avatarImage);
        } else {
            //默认图片，当头像被删除的时候也显示默认图片
            avatarImage.setImageResource(R.drawable.chat_default_user_portrait_corner);
        }

        // Read-only mode only turns clickability off and sets no listener.
        if (readOnly) {
            avatarImage.setClickable(false);
        } else {
            avatarImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In a group conversation where sender member info is available, the tap opens
                    // the group member page with a GroupMemberProfile serialized to JSON under
                    // "data", and the return skips the personal profile.
                    if (timMessage.getConversation().getType() == TIMConversationType.Group) {
                        TIMGroupMemberInfo senderGroupMemberProfile = timMessage.getSenderGroupMemberProfile();
                        if (null != senderGroupMemberProfile) {
                            //如果群成员资料存在，点击后进入群成员详情页面
                            Intent intent = new Intent(getContext(), GroupMemberProfileActivity.class);
                            GroupMemberProfile groupMemberProfile = new GroupMemberProfile(senderGroupMemberProfile);
                            intent.putExtra("data", GsonUtil.toJson(groupMemberProfile));
                            getContext().startActivity(intent);
                            return;
                        }
                    }
                    // profile was captured at bind time, so if it was null then, a tap outside the
                    // group case does nothing.
                    if (null != profile)
                        ProfileActivity.navToProfile(getContext(), profile.getIdentifier());
                }
            });
        }

        // Sending shows only the spinner, SendSucc hides both views, and SendFail shows only the
        // error icon; any status not listed leaves both views as they were.
        switch (timMessage.status()) {
            case Sending:
                sendErrorIcon.setVisibility(GONE);
                sendingProgress.setVisibility(VISIBLE);
                break;
            case SendSucc:
                sendErrorIcon.setVisibility(GONE);
                sendingProgress.setVisibility(GONE);
                break;
            case SendFail:
                sendErrorIcon.setVisibility(VISIBLE);
                sendingProgress.setVisibility(GONE);
                // The resend listener is attached only on failure and receives the BaseMessage
                // wrapper; a null callback makes the tap a no-op.
                sendErrorIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != callback) {
                            callback.resend(message);
                        }
                    }
                });
                break;
        }
    }
}
