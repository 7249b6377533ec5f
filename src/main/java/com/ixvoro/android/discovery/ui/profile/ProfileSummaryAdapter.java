/*
 * Binds a list of GroupMemberProfile items to RecyclerView rows showing avatar, name and
 * description, with sticky section headers taken from each member's sort key. Each row's tap goes
 * to the member's own onClick with the row's context. Members whose sort keys start with the same
 * letter share a header, and keys that do not start with a letter fall under "#". The adapter
 * keeps the caller's list by reference, so changes to that list show up once the adapter is
 * notified.
 */
package com.ixvoro.android.discovery.ui.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.android.discovery.AppResources;
import com.ixvoro.android.discovery.model.GroupMemberProfile;
import com.ixvoro.android.discovery.util.CommonUtil;
import com.ixvoro.android.discovery.widget.RoundedCornersTransformation;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ProfileSummaryAdapter extends RecyclerView.Adapter<ProfileSummaryAdapter.MemberViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private List<GroupMemberProfile> items;

    public ProfileSummaryAdapter(List<GroupMemberProfile> items) {
        this.items = items;
        // Stable ids come from getItemId, which uses each member's hashCode.
        setHasStableIds(true);
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout.item_profile_summary, parent, false);
        return new MemberViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        Context c = holder.itemView.getContext();
        final GroupMemberProfile member = items.get(position);

        // Without an avatar URL the default portrait is set directly, so a recycled row never
        // keeps an image from its previous member.
        if (!TextUtils.isEmpty(member.getAvatarUrl())) {
            Glide.with(c)
                .load(member.getAvatarUrl())
                .placeholder(AppResources.Drawable.chat_default_user_portrait_corner)
                .bitmapTransform(new Transformation[]{new RoundedCornersTransformation(c, 6, 0)})
                .diskCacheStrategy(DiskCacheStrategy.ALL) // cache both original & resized image
                .into(holder.avatar);
        } else {
            holder.avatar.setImageResource(AppResources.Drawable.chat_default_user_portrait_corner);
        }

        holder.name.setText(member.getName());
        holder.des.setText(member.getDescription());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member decides what a tap does, given the row's context.
                member.onClick(v.getContext());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The hashCode widened to long; two members with equal hash codes get the same id.
        return items.get(position).hashCode();
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the first character's code, so "Zhang" gives 'Z' (90), "3abc" gives '#'
        // (35), and an empty or null key gives 0.
        String index = items.get(position).getSortKey();
        if (!TextUtils.isEmpty(index)) {
            return CommonUtil.startsWithLetter(index) ? index.charAt(0) : "#".charAt(0);
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
            AppResources.Layout.contact_itemview_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        TextView textView = (TextView) viewholder.itemView;
        String index = items.get(position).getSortKey();
        // The header text matches getHeaderId: the sort key's first letter, or "#" when it does
        // not start with a letter.
        if (CommonUtil.startsWithLetter(index)) {
            textView.setText(index.charAt(0) + "");
        } else {
            textView.setText("#");
        }
        // Header rows get an opaque grey background.
        viewholder.itemView.setBackgroundColor(0xFFCCCCCC);
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView name;
        TextView des;

        public MemberViewHolder(View itemView) {
            super(itemView);

            // Looks up the avatar, name and description views once per holder, so binding does not
            // search the layout again.
            avatar = (ImageView) itemView.findViewById(AppResources.Id.avatar);
            name = (TextView) itemView.findViewById(AppResources.Id.name);
            des = (TextView) itemView.findViewById(AppResources.Id.description);
        }

    }

}
