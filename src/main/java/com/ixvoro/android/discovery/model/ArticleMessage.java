/*
 * Wraps a received message whose first element is a custom element carrying a JSON article
 * payload, parsing it into a list of ArticleItem in the constructor. That list then drives the
 * chat card layout and the summary text. It also feeds the building of a WXMediaMessage with a
 * downloaded thumbnail for sharing a single article.
 */
package com.ixvoro.android.discovery.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.ixvoro.android.discovery.ui.chat.ChatAdapter;
import com.ixvoro.android.discovery.util.CommonUtil;
import com.ixvoro.android.discovery.util.HashUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章消息
 */
public class ArticleMessage extends BaseMessage {
    public List<ArticleItem> articles = new ArrayList<>();

    public ArticleMessage(TIMMessage message) {
        type = "article";
        this.message = message;
        // Element 0 must be a TIMCustomElem; any other element type fails this cast.
        TIMCustomElem customElem = (TIMCustomElem) message.getElement(0);
        parseArticles(customElem.getData());
    }

    /**
     * 解析图文信息
     */
    private void parseArticles(byte[] data) {
        // Only a payload whose Type equals article, ignoring case, fills articles. Any other type,
        // or a parse error, leaves it empty.
        try {
            String originalJson = new String(data, "UTF-8");
            JSONObject json = new JSONObject(originalJson);
            // A payload without Type or Articles throws JSONException, which is caught below.
            String type = json.getString("Type");
            if (type.equalsIgnoreCase("article")) {
                articles = HashUtil.fromJson(json.getString("Articles"), new TypeReference<List<ArticleItem>>() {
                });
            }
        } catch (IOException | JSONException e) {
            Log.e("Message", "parse json error");
        }
    }

    public ChatAdapter.RenderType getRenderType() {
        // Exactly one article selects the single card. Zero, two or more, or a null list select
        // the card list.
        return articles == null || articles.size() != 1 ? ChatAdapter.RenderType.MESSAGE_TYPE_CARD_LIST : ChatAdapter.RenderType.MESSAGE_TYPE_CARD;
    }

    @Override
    public String getSummary() {
        // Uses the first article's title; without articles the summary is empty.
        if (articles == null || articles.isEmpty()) {
            return "";
        }
        ArticleItem item = articles.get(0);
        return item.title;
    }

    @Override
    protected String buildDescription(int position) {
        StringBuilder str = new StringBuilder();
        // position must be within articles. The result is the article's link or an empty string.
        if (articles.get(position) != null && !TextUtils.isEmpty(articles.get(position).textLink)) {
            str.append(articles.get(position).textLink);
        }

        return str.toString();
    }

    /**
     * Must run off the main thread, because the Glide get() call below blocks until the image is
     * loaded.
     */
    @WorkerThread
    @Override
    protected WXMediaMessage buildMediaMessage(Context context, int position) {
        if (articles.get(position) != null && !TextUtils.isEmpty(articles.get(position).textLink)) {
            Bitmap origin = null;
            WXMediaMessage mediaMessage = null;
            WXWebpageObject webpageObject = null;
            try {
                webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = articles.get(position).textLink;
                mediaMessage = new WXMediaMessage(webpageObject);
                mediaMessage.title = articles.get(position).title;
                mediaMessage.description = articles.get(position).desc;

                // Loads the image link scaled and center-cropped to 118 by 118 pixels for the
                // thumbnail.
                origin = com.bumptech.glide.Glide.with(context)
                        .load(articles.get(position).imgLink)
                        .asBitmap()
                        .centerCrop()
                        .into(118, 118)
                        .get();

                mediaMessage.thumbData = CommonUtil.bitmapToBytes(origin, false);
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }

            // Returned even when the image step failed, in which case it has title and description
            // but no thumbData.
            return mediaMessage;
        }
        // Null when the article has no link, so there is nothing to share.
        return null;
    }
}
