/*
 * Binds ProfileItem entries to rows showing avatar, name and description, grouped under sticky
 * headers labelled with each item's type. The adapter keeps its own copy of the items passed to
 * setItems, so its rows change only when that method is called. Row ids, header ids and header
 * labels are all derived from the item at a given position.
 */
package com.ixvoro.android.discovery.ui.contact;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.model.ProfileItem;
import com.ixvoro.android.discovery.widget.RoundedCornersTransformation;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter; setItems replaces its contents by copying.
     */
    private List<ProfileItem> items = new ArrayList<>();

    public ContactAdapter() {
        // Stable ids let RecyclerView match rows across notifyDataSetChanged; they come from
        // getItemId.
        setHasStableIds(true);
    }

    /**
     * Copying means the caller may later clear or reuse its own list without changing the rows
     * shown.
     */
    public void setItems(List<ProfileItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_summary, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int pos) {
        final Context context = holder.itemView.getContext();
        final ProfileItem item = items.get(pos);
        // With a URL, Glide loads it using the item's drawable as placeholder, caching on disk
        // with a rounded-corner transformation. Without one, the drawable is set directly, which
        // also replaces any image left over from a recycled row.
        if (!TextUtils.isEmpty(item.getAvatarUrl())) {
            Glide.with(context).load(item.getAvatarUrl()).placeholder(item.getAvatarRes())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).bitmapTransform(new Transformation[]{new RoundedCornersTransformation(context, 6, 0)})
                    .into(holder.avatar);
        } else {
            holder.avatar.setImageResource(item.getAvatarRes());
        }
        holder.name.setText(item.getName());
        holder.description.setText(item.getDescription());

        // Clicks are delegated to the item itself, with the row's context.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.onClick(v.getContext());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int pos) {
        // The id is the item's hashCode, so two items with equal hash codes share an id.
        return items.get(pos).hashCode();
    }

    @Override
    public long getHeaderId(int pos) {
        // The header id is the character code of the first character of the type's text, or 0 for
        // a null or empty type. The sticky-header library starts a new header where the id changes
        // between neighbours. Types whose text begins with the same character therefore share a
        // header, and the activity's sort by type keeps each type's rows together.
        ProfileItem profile = items.get(pos);
        String category = profile.getType() != null ? profile.getType().toString() : "";
        return !TextUtils.isEmpty(category) ? category.charAt(0) : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_itemview_header, parent, false);
        return new RecyclerView.ViewHolder(view) {

        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // The header layout's root must be a TextView for this cast; its label is the type's text,
        // blank for a null type.
        TextView textView = (TextView) holder.itemView;
        ProfileItem item = items.get(pos);
        textView.setText(item.getType() != null ? item.getType().toString() : "");
        holder.itemView.setBackgroundColor(Color.parseColor("#cccbcf"));
    }


    public class ContactViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        TextView description;

        public ContactViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            description = (TextView) itemView.findViewById(R.id.description);
        }

    }
}
