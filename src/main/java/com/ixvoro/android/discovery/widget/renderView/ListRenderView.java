/*
 * Renders an ArticleMessage as a vertical list of article rows, one inflated row per ArticleItem,
 * with the first row using a "top" layout and the rest a "common" layout. bindMessage runs the
 * CheckableRenderView binding first and then hands article messages to renderMixItems, which
 * clears listPanel before rebuilding it. When not read-only, tapping a row opens its article link
 * in WebActivity, and long-pressing shows a MessageOperatePopup. In that popup, share and copy act
 * on the pressed row's index, while delete and action act on the whole message.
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
import com.ixvoro.android.discovery.widget.customPopup.MessageOperatePopup;
import com.bumptech.glide.Glide;

import java.util.List;

public class ListRenderView extends CheckableRenderView {

    /**
     * Container for the article rows; looked up in initViews and emptied and refilled on every
     * article bind.
     */
    public LinearLayout listPanel;

    public ListRenderView(Context context) {
        super(context);
    }

    public ListRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout(Context context, AttributeSet attrs) {
        // Inflating with attachToRoot true makes the layout's children children of this view,
        // which is why initViews can find mixListPanel with findViewById on this.
        LayoutInflater.from(context).inflate(R.layout.chat_item_card_list_message, this, true);
    }

    /**
     * Uses root only for its context and does not add the view to root; the caller attaches it.
     */
    public static ListRenderView create(ViewGroup root) {
        ListRenderView view = new ListRenderView(root.getContext());

        view.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,
                        ViewGroup.MarginLayoutParams.MATCH_PARENT));
        view.setOrientation(LinearLayout.VERTICAL);
        return view;
    }

    @Override
    protected void initViews() {
        super.initViews();
        listPanel = (LinearLayout) findViewById(R.id.mixListPanel);
    }

    @Override
    public void bindMessage(final BaseMessage message, boolean readOnly, final ChatCallback callback) {
        super.bindMessage(message, readOnly, callback);

        // Only article messages produce rows; any other message gets just the superclass binding.
        if(message instanceof ArticleMessage) {
            renderMixItems((ArticleMessage) message, readOnly, callback);
        }
    }

    private void renderMixItems(final ArticleMessage articleMessage, boolean readOnly, final ChatCallback callback) {
        final Context context = getContext();
        // Required because the same view can be bound again; without it, the new rows would be
        // appended after the previous message's rows.
        listPanel.removeAllViews();

        List<ArticleItem> articles = articleMessage.articles;
        // An empty list leaves the panel empty; articles must not be null, or size() throws.
        for (int x = 0; x < articles.size(); x++) {
            // Copied into a final local so the anonymous listeners capture this row's position; on
            // the third row it is 2, and 2 is what showOperateMenu and copyToClipboard receive.
            final int index = x;
            // With three articles, row 0 gets the top layout and rows 1 and 2 the common layout.
            int resId = (index == 0) ? R.layout.chat_public_mix_message_list_item_top : R.layout.chat_public_mix_message_list_item_common;
            // Passing listPanel with attach false gives the row the panel's layout params without
            // adding it yet; it is added at the end of the iteration.
            View itemView = LayoutInflater.from(context).inflate(resId, listPanel, false);
            ImageView logo = (ImageView) itemView.findViewById(R.id.image);
            TextView title = (TextView) itemView.findViewById(R.id.tvTitle);

            final ArticleItem item = articles.get(x);
            title.setText(item.title);

            // A null or empty imgLink shows the default drawable directly, and otherwise the same
            // drawable serves as Glide's placeholder while the image loads.
            if (!TextUtils.isEmpty(item.imgLink)) {
                Glide.with(context).load(item.imgLink).placeholder(R.drawable.chat_link_default_image).into(logo);
            } else {
                logo.setImageResource(R.drawable.chat_link_default_image);
            }

            if (!readOnly) {
                final String displayName = articleMessage.getDisplayName();
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row whose textLink is empty ignores taps.
                        if (!TextUtils.isEmpty(item.textLink)) {
                            WebActivity.actionStart(context, item.title, item.desc, item.imgLink, item.textLink, displayName);
                        }
                    }
                });
                // Long-click is enabled on the panel here, but the listener goes on the row, and
                // setting a long-click listener also makes the row long-clickable.
                listPanel.setLongClickable(true);
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        new MessageOperatePopup.Builder(context)
                                .setAnchorView(v)
                                .setMessageType(articleMessage.type)
                                .setGravity(Gravity.TOP)
                                .setOnOperateListener(new MessageOperatePopup.OnOperateListener() {
                                    @Override
                                    public void onShare() {
                                        articleMessage.showOperateMenu(context,index);
                                    }

                                    @Override
                                    public void onCopy() {
                                        articleMessage.copyToClipboard(context,index);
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
                        // Returning true consumes the long press so the row's click listener does
                        // not also fire.
                        return true;
                    }
                });
            } else {
                // In read-only mode no row gets listeners, and only the panel's click and
                // long-click flags are cleared.
                listPanel.setClickable(false);
                listPanel.setLongClickable(false);
            }

            // Rows are appended in loop order, so the display order matches the articles list.
            listPanel.addView(itemView);
        }
    }


}
