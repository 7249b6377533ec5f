/*
 * Wraps one IM SDK message as the common base of the typed chat messages. It exposes sender, id
 * and send status from the wrapped message and holds two pieces of per-row state, a note and a
 * show-time flag. Subclasses set type and message in their constructors and supply the summary,
 * the clipboard description and the WeChat share payload. showOperateMenu builds the share popup,
 * whose callbacks call back into buildMediaMessage or copyToClipboard with the same index.
 */
package com.ixvoro.android.discovery.model;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixvoro.android.discovery.config.DiscoverySettings;
import com.ixvoro.android.discovery.util.DateUtil;
import com.ixvoro.android.discovery.util.TaskExecutor;
import com.ixvoro.android.discovery.util.ToastUtil;
import com.ixvoro.android.discovery.util.WeChatHelper;
import com.ixvoro.android.discovery.widget.customPopup.SharePopupWindow;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMUserProfile;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * 消息体，包含各种类型消息
 */
public abstract class BaseMessage {
    /**
     * Type tag such as "text", "location" or "menu", set by each subclass constructor and passed
     * to the operate popup.
     */
    public String type;
    /**
     * Wrapped SDK message; almost every getter dereferences it, so subclasses must assign it
     * before any getter runs.
     */
    public TIMMessage message;
    protected final String label = "Message";

    /**
     * Set only by updateShowTime; false until that has been called.
     */
    private boolean showTime;
    private String note;

    public TIMMessage getMessage() {
        return message;
    }

    public abstract String getSummary();


    public String getMsgId() {
        return message.getMsgId();
    }

    public long getUniqueId() {
        return message.getMsgUniqueId();
    }

    /**
     * A null sender becomes an empty string, so cache lookups and comparisons get a non-null
     * value.
     */
    public String getSender() {
        return message.getSender() == null ? "" : message.getSender();
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isSendFailed() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    /**
     * The name falls through in order: own nickname for self messages, group name card, sender
     * profile nickname, friend cache, stranger cache, then the raw sender id. A present group name
     * card replaces the self nickname, and the later empty checks then refill it. Example: a group
     * message from someone else with an empty name card, no sender profile and no friend entry,
     * but with stranger nickname "Ann", yields "Ann".
     */
    public String getDisplayName() {
        String name = "";
        if (message.isSelf()) {
            TIMUserProfile selfProfile = CoreUserProfileHolder.getInstance().getProfile();
            if (selfProfile != null) {
                name = selfProfile.getNickName();
            }
        }

        if (message.getSenderGroupMemberProfile() != null) {
            name = message.getSenderGroupMemberProfile().getNameCard();
        }
        if (TextUtils.isEmpty(name) && message.getSenderProfile() != null) {
            name = message.getSenderProfile().getNickName();
        }
        if (TextUtils.isEmpty(name)) {
            FriendProfile profile = FriendshipCache.getInstance().findFriend(getSender());
            if (profile != null) {
                name = profile.getName();
            }
        }

        if (TextUtils.isEmpty(name)) {
            TIMUserProfile profile = StrangerProfileCache.getInstance().findProfile(message.getSender());
            if (profile != null) {
                name = profile.getNickName();
            }

        }

        return TextUtils.isEmpty(name) ? message.getSender() : name;
    }


    public void showOperateMenu(final Context context, final int index) {
        // True when a WeChat app id is configured; it is passed to the popup's show call.
        boolean hasSdk = !TextUtils.isEmpty(DiscoverySettings.getInstance().getWeiXinAppId());
        // The cast requires context to be an Activity.
        SharePopupWindow popupWindow = new SharePopupWindow((Activity) context);
        popupWindow.setShareListener(new SharePopupWindow.ShareActionListener() {
            @Override
            public void onSessionShare() {
                // Each WeChat entry registers with its scene number (0, 1 or 2). Only on success
                // does it build and send the media message, on TaskExecutor rather than the
                // calling thread.
                if (WeChatHelper.initAndRegister(context, 0)) {
                    TaskExecutor.runTask(new Runnable() {
                        @Override
                        public void run() {
                            WeChatHelper.sendMessage(0, buildMediaMessage(context, index));
                        }
                    });
                }
            }

            @Override
            public void onTimelineShare() {
                if (com.ixvoro.android.discovery.util.WeChatHelper.initAndRegister(context, 1)) {
                    TaskExecutor.runTask(new Runnable() {
                        @Override
                        public void run() {
                            WeChatHelper.sendMessage(1, buildMediaMessage(context, index));
                        }
                    });

                }
            }

            @Override
            public void onFavoriteShare() {
                if (com.ixvoro.android.discovery.util.WeChatHelper.initAndRegister(context, 2)) {
                    TaskExecutor.runTask(new Runnable() {
                        @Override
                        public void run() {
                            WeChatHelper.sendMessage(2, buildMediaMessage(context, index));
                        }
                    });
                }
            }

            @Override
            public void onExplorerShare() {
            }

            @Override
            public void onCopyLinkShare() {
                // The copy-link entry copies the same description that copyToClipboard produces
                // for this index.
                copyToClipboard(context, index);
            }
        });
        popupWindow.show(false, hasSdk);
    }


    public void copyToClipboard(Context context, int index) {
        // Devices at API 10 or lower get a toast saying clipboard copy is unsupported. Newer ones
        // get buildDescription(index) as a plain-text primary clip labeled "copytext", then a
        // success toast.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            ToastUtil.showToast(context, "您的手机系统版本过低，不支持剪贴板复制功能");
        } else {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("copytext", buildDescription(index)));
            ToastUtil.showToast(context, "成功复制到剪贴板");

        }
    }


    protected abstract WXMediaMessage buildMediaMessage(Context context, int index);

    protected abstract String buildDescription(int index);

    public void removeMessage() {
        if (message != null) {
            // Deletes through the SDK; does nothing when no message is wrapped.
            message.remove();
        }
    }

    /**
     * 更新showTime
     *
     * @param timMessage 相邻的消息，为null时总是显示时间
     */
    public void updateShowTime(TIMMessage timMessage) {
        if (timMessage == null) {
            showTime = true;
        } else {
            // The neighbor's timestamp is passed first and this message's second; showTime takes
            // whatever DateUtil.isTenMinutesPassed returns for that pair.
            long nextTime = timMessage.timestamp();
            long curtTime = message.timestamp();
            showTime = DateUtil.isTenMinutesPassed(nextTime, curtTime);
        }
    }

    /**
     * Returns the flag from the most recent updateShowTime call.
     */
    public boolean getShowTime() {
        return showTime;
    }
}
