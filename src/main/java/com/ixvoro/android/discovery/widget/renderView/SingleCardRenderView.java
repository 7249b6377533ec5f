/*
 * Renders an ArticleMessage as one card built from its first ArticleItem, showing title,
 * description, a month-day date taken from the message timestamp, and an image that is hidden when
 * there is no link. bindMessage binds the superclass and then passes article messages to
 * renderCard. When not read-only, the card panel opens the link on tap and shows a
 * MessageOperatePopup on long press, with share and copy fixed to item 0. The panel's background
 * drawable differs between the interactive and read-only modes.
 */
package com.ixvoro.android.discovery.widget.renderView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.model.ArticleItem;
import com.ixvoro.android.discovery.model.ArticleMessage;
import com.ixvoro.android.discovery.model.BaseMessage;
import com.ixvoro.android.discovery.ui.chat.ChatCallback;
import com.ixvoro.android.discovery.ui.chat.WebActivity;
import com.ixvoro.android.discovery.util.DateUtil;
import com.ixvoro.android.discovery.widget.customPopup.MessageOperatePopup;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 单个卡片消息
 */

public class SingleCardRenderView extends CheckableRenderView {

    /**
     * mixPanel is the card container that receives the listeners and the mode-dependent
     * background.
     */
    public LinearLayout mixPanel;
    public TextView titleText, descText, timeText;
    public ImageView cardImage;

    public SingleCardRenderView(Context context) {
        super(context);
    }

    public SingleCardRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.chat_item_single_card_message, this, true);
    }

    public static SingleCardRenderView create(ViewGroup root) {
        SingleCardRenderView view = new SingleCardRenderView(root.getContext());

        view.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,
                        ViewGroup.MarginLayoutParams.MATCH_PARENT));
        view.setOrientation(LinearLayout.VERTICAL);
        return view;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mixPanel = (LinearLayout) findViewById(R.id.mixPanel);
        titleText = (TextView) findViewById(R.id.tvTitle);
        cardImage = (ImageView) findViewById(R.id.ivImage);
        timeText = (TextView) findViewById(R.id.tvTime);
        descText = (TextView) findViewById(R.id.tvText);
    }

    @Override
    public void bindMessage(final BaseMessage message, boolean readOnly, final ChatCallback callback) {
        super.bindMessage(message, readOnly, callback);

        // Other message types get only the superclass binding, and the card fields are left
        // unchanged.
        if (message instanceof ArticleMessage) {
            renderCard((ArticleMessage) message, readOnly, callback);
        }
    }

    private void renderCard(final ArticleMessage articleMessage, boolean readOnly, final ChatCallback callback) {
        final Context context = getContext();

        List<ArticleItem> articles = articleMessage.articles;

        // Needs at least one article, since get(0) on an empty list throws
        // IndexOutOfBoundsException; any items after the first are ignored.
        final ArticleItem item = articles.get(0);
        titleText.setText(item.title);
        // The timestamp is scaled by 1000 from seconds to milliseconds before formatting;
        // 1,500,000,000 becomes 1,500,000,000,000.
        timeText.setText(DateUtil.formatMonthDay(articleMessage.getMessage().timestamp()*1000L));
        descText.setText(item.desc);
        // Unlike the list rows, a missing image link hides the image view instead of showing the
        // default drawable; visibility is set in both branches for rebinding.
        if (!TextUtils.isEmpty(item.imgLink)) {
            cardImage.setVisibility(VISIBLE);
            Glide.with(context).load(item.imgLink).placeholder(R.drawable.chat_link_default_image).into(cardImage);
        } else {
            cardImage.setVisibility(View.GONE);
        }

        if (!readOnly) {
            final String displayName = articleMessage.getDisplayName();
            // The background is set in both branches, so switching modes on a rebound view changes
            // it.
            mixPanel.setBackgroundResource(R.drawable.discovery_searchbar_background);
            mixPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing when the item has no textLink.
                    if (!TextUtils.isEmpty(item.textLink)) {
                        WebActivity.actionStart(context, item.title, item.desc, item.imgLink, item.textLink, displayName);
                    }
                }
            });
            mixPanel.setLongClickable(true);
            mixPanel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new MessageOperatePopup.Builder(context)
                            .setAnchorView(v)
                            .setMessageType(articleMessage.type)
                            .setGravity(Gravity.TOP)
                            .setOnOperateListener(new MessageOperatePopup.OnOperateListener() {
                                @Override
                                public void onShare() {
                                    // Index 0 matches the single item the card displays.
                                    articleMessage.showOperateMenu(context,0);
                                }

                                @Override
                                public void onCopy() {
                                    articleMessage.copyToClipboard(context,0);
                                }

                                @Override
                                public void onDelete() {
                                    callback.deleteMsg(articleMessage);
                                }

                                @Override
                                public void onAction() {
                                    callback.action(articleMessage);
                                }
                            })
                            .build()
                            .show();
                    // Consuming the long press stops the click listener from firing after the
                    // popup opens.
                    return true;
                }
            });
        } else {
            // In read-only mode the panel's click and long-click flags are cleared.
            mixPanel.setClickable(false);
            mixPanel.setLongClickable(false);
            mixPanel.setBackgroundResource(R.drawable.chat_mix_message_list_background);
        }
    }


}
