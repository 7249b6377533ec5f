/*
 * Plain-text chat message holding the string of a single text element. It either wraps a received
 * SDK message or builds an outgoing one. The text serves as the summary, the clipboard description
 * and the payload of a WeChat text share. bindView puts the text into a TextView. Outside checkbox
 * mode, links open WebActivity and a long press opens the operate popup, whose share, copy, delete
 * and action choices go to BaseMessage methods or the ChatCallback.
 */
package com.ixvoro.android.discovery.model;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.android.discovery.AppResources;
import com.ixvoro.android.discovery.ui.chat.ChatAdapter;
import com.ixvoro.android.discovery.ui.chat.ChatCallback;
import com.ixvoro.android.discovery.ui.chat.WebActivity;
import com.ixvoro.android.discovery.util.LinkifyUtil;
import com.ixvoro.android.discovery.widget.ClickableMovementMethod;
import com.ixvoro.android.discovery.widget.customPopup.MessageOperatePopup;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

public class TextMessage extends BaseMessage {
    public String text;

    public TextMessage(String str) {
        type = "text";
        message = new TIMMessage();

        TIMTextElem elem = new TIMTextElem();
        elem.setText(str);
        message.addElement(elem);
        text = str;
    }

    public TextMessage(TIMMessage msg) {
        type = "text";
        message = msg;
        // Assumes element 0 is a TIMTextElem, which MessageFactory ensures by routing on the first
        // element's type.
        text = ((TIMTextElem) message.getElement(0)).getText();
    }

    @Override
    public String getSummary() {
        return text;
    }

    @Override
    protected String buildDescription(int index) {
        return text;
    }

    @Override
    protected WXMediaMessage buildMediaMessage(Context context, int index) {
        // The share uses the same string as both the object text and the description; index is not
        // used.
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;

        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = textObject;
        mediaMessage.description = text;
        return mediaMessage;
    }

    public ChatAdapter.RenderType getRenderType() {
        return isSelf() ? ChatAdapter.RenderType.MESSAGE_TYPE_MINE_TEXT : ChatAdapter.RenderType.MESSAGE_TYPE_OTHER_TEXT;
    }

    /**
     * view must be a TextView. The text is set first so that linkify works on the current content.
     */
    public void bindView(View view, boolean showCheckBox, final ChatCallback callback) {
        final Context context = view.getContext();
        final String appName = context.getResources().getString(AppResources.Strings.app_name);
        TextView textView = (TextView) view;
        textView.setText(text);

        if (showCheckBox) {
            // In checkbox mode, link movement, link clicks, long presses and clicks are all turned
            // off.
            textView.setMovementMethod(null);
            textView.setLinksClickable(false);
            textView.setLongClickable(false);
            textView.setClickable(false);
        } else {
            textView.setMovementMethod(ClickableMovementMethod.getInstance());
            // The display name is taken once at bind time and becomes WebActivity's title. It goes
            // together with the app name and a "来自<app>的一条分享" label; an app named "Foo" gives
            // "来自Foo的一条分享".
            final String title = getDisplayName();
            LinkifyUtil.linkifyTextView(textView, new LinkifyUtil.OnLinkClickListener() {
                @Override
                public void onLinkClick(String url) {
                    WebActivity.actionStart(context, appName, "来自" + appName + "的一条分享", null, url, title);
                }
            });

            textView.setLongClickable(true);
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new MessageOperatePopup.Builder(context)
                            .setAnchorView(v)
                            .setMessageType(TextMessage.this.type)
                            .setGravity(Gravity.TOP)
                            .setOnOperateListener(new MessageOperatePopup.OnOperateListener() {
                                @Override
                                public void onShare() {
                                    // Share and copy pass index 0, which this class's builders
                                    // ignore.
                                    TextMessage.this.showOperateMenu(context, 0);
                                }

                                @Override
                                public void onCopy() {
                                    TextMessage.this.copyToClipboard(context, 0);
                                }

                                @Override
                                public void onDelete() {
                                    callback.deleteMsg(TextMessage.this);
                                }

                                @Override
                                public void onAction() {
                                    callback.action(TextMessage.this);
                                }
                            })
                            .build()
                            .show();
                    // Returning true consumes the long press, so no click follows.
                    return true;
                }
            });
        }
    }
}
