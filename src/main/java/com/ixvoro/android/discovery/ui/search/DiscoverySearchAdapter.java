/*
 * Backs the search screen's RecyclerView with one list, holding either article results or history
 * strings, which addItems or setRecords replace as a whole. Each row's type comes from the item's
 * class and its position. Articles get an article row, and strings get a history row, except the
 * last string, which becomes the clear-history row. Each holder binds its data and sets a click
 * handler. Article rows open WebActivity, while history and clear rows pass their text to the
 * listeners the activity registers.
 */
package com.ixvoro.android.discovery.ui.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.android.discovery.AppResources;
import com.ixvoro.android.discovery.model.ArticleItem;
import com.ixvoro.android.discovery.ui.chat.WebActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class DiscoverySearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; TYPE_NULL has no row layout.
     */
    final int TYPE_NULL = 0;
    final int TYPE_ARTICLE = 1;
    final int TYPE_RECORD = 2;
    final int TYPE_CLEAR = 3;
    /**
     * Holds ArticleItem or String objects; both setters clear it first, so one call's content
     * fully replaces the previous content.
     */
    List<Object> items = new ArrayList<>();
    RecordClickListener recordClickListener;
    ClearClickListener clearClickListener;

    public DiscoverySearchAdapter() {
        // With stable ids on, RecyclerView takes ids from getItemId, which here is just the
        // position.
        this.setHasStableIds(true);
    }

    public void addItems(List<ArticleItem> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void setRecords(List<String> records) {
        this.items.clear();
        this.items.addAll(records);
        this.notifyDataSetChanged();
    }

    public void setRecordClickListener(RecordClickListener recordClickListener) {
        this.recordClickListener = recordClickListener;
    }

    public void setClearClickListener(ClearClickListener clearClickListener) {
        this.clearClickListener = clearClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: records [a, b, label] give types 2, 2, 3 for positions 0, 1, 2. A list given to
        // setRecords must therefore end with the label, or its last real record is drawn as the
        // clear row; objects of any other class get TYPE_NULL.
        Object item = items.get(position);
        // 最后一个字符串项为清除记录
        return (item instanceof ArticleItem) ? TYPE_ARTICLE : (item instanceof String ? (position == items.size() - 1) ? TYPE_CLEAR : TYPE_RECORD : TYPE_NULL);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id belongs to a slot, not to an item, when the list is
        // replaced.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v;
        // Layouts are inflated with attachToRoot false because RecyclerView attaches each row view
        // itself.
        switch (viewType) {
            case TYPE_RECORD:
                v = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout.activity_discovery_search_record, parent, false);
                vh = new RecordViewHolder(v);
                break;
            case TYPE_ARTICLE:
                v = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout.activity_discovery_search_item, parent, false);
                vh = new ArticleViewHolder(v);
                break;
            case TYPE_CLEAR:
                v = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout.activity_discovery_search_clear, parent, false);
                vh = new ClearViewHolder(v);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        Object item = items.get(position);
        // The type is computed again from the position so the item can be cast to the class its
        // holder expects.
        switch (getItemViewType(position)) {
            case TYPE_RECORD:
                ((RecordViewHolder) vh).onBind((String) item);
                break;
            case TYPE_ARTICLE:
                ((ArticleViewHolder) vh).onBind((ArticleItem) item);
                break;
            case TYPE_CLEAR:
                ((ClearViewHolder) vh).onBind((String) item);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Implemented by the activity, which gets the record's text when a history row is tapped.
     */
    public interface RecordClickListener {
        void onRecordClick(String text);
    }

    /**
     * Called with the clear row's label text when that row is tapped.
     */
    public interface ClearClickListener {
        void onClearClick(String text);
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {

        TextView record;

        public RecordViewHolder(View itemView) {
            super(itemView);
            // The record layout's root must itself be a TextView, since the view is cast directly.
            this.record = (TextView) itemView;
        }

        public void onBind(final String text) {
            record.setText(text);
            // The listener is set again on every bind because holders are recycled, and the
            // closure captures this item's text; with no listener set, a tap does nothing.
            record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recordClickListener != null) {
                        recordClickListener.onRecordClick(text);
                    }
                }
            });
        }

    }

    public class ArticleViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView name;
        TextView description;

        public ArticleViewHolder(View view) {
            super(view);
            avatar = view.findViewById(AppResources.Id.avatar);
            name = view.findViewById(AppResources.Id.name);
            description = view.findViewById(AppResources.Id.description);
        }

        public void onBind(final ArticleItem article) {
            Context context = itemView.getContext();
            // Rows without an image link get the default drawable directly, which also replaces
            // any image left from the item this recycled holder showed before.
            if (!TextUtils.isEmpty(article.imgLink)) {
                // Glide shows the default drawable until the image loads, and with
                // DiskCacheStrategy.ALL it caches both the source and the resized image on disk.
                Glide.with(context)
                        .load(article.imgLink)
                        .placeholder(AppResources.Drawable.chat_link_default_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(avatar);
            } else {
                avatar.setImageResource(AppResources.Drawable.chat_link_default_image);
            }
            name.setText(article.title);
            description.setText(article.desc);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the article page with its title, description, image link and text
                    // link; the last argument is an empty string.
                    WebActivity.actionStart(v.getContext(), article.title, article.desc, article.imgLink, article.textLink, "");
                }
            });
        }
    }

    public class ClearViewHolder extends RecyclerView.ViewHolder {

        TextView clear;

        public ClearViewHolder(View view) {
            super(view);
            // As with the record row, the clear layout's root must be a TextView.
            this.clear = (TextView) view;
        }

        public void onBind(final String text) {
            clear.setText(text);
            // The label goes back to the activity, which ignores it and clears the whole history.
            clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clearClickListener != null) {
                        clearClickListener.onClearClick(text);
                    }
                }
            });
        }
    }

}
