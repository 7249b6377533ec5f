/*
 * Feeds a RecyclerView from a caller-owned list of mixed objects, in which MessageInfo entries
 * become message cards and any other entry becomes a time row. The list is held by reference, so
 * its owner appends to it and notifies the inserted ranges itself. Binding the last position calls
 * the page listener, which is how further pages are requested.
 */
package com.ixvoro.android.chehou.message.adapter;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.message.model.MessageInfo;
import com.ixvoro.android.chehou.store.adapter.AdapterCallbacks;
import com.ixvoro.android.route.RouteManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageRecyclerViewAdapter extends RecyclerView.Adapter {

    private static final int TYPE_TIME = 1;// 列表显示的时间
    private static final int TYPE_MSG = 2;// 列表显示的消息

    private List<Object> modelList;// 也可以用VO，在初始化的时候，设置好type和数据，避免在getItemViewType做过多的判断

    public void setListener(AdapterCallbacks.OnLoadNextPageListener listener) {
        this.listener = listener;
    }

    /**
     * Optional; while it is null, reaching the last row requests nothing.
     */
    private AdapterCallbacks.OnLoadNextPageListener listener;

    public MessageRecyclerViewAdapter(List<Object> list) {
        modelList = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a MessageInfo, null included, is typed as a time row.
        if (modelList.get(position) instanceof MessageInfo) {
            return TYPE_MSG;
        } else {
            return TYPE_TIME;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only TYPE_TIME or TYPE_MSG, so one of the two cases below sets
        // viewHolder.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case TYPE_TIME:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_detail_time, parent, false);
                viewHolder = new TimeViewHolder(view);
                break;
            case TYPE_MSG:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_detail, parent, false);
                viewHolder = new DetailViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Time rows get no data bound here; only message rows are filled.
        if (holder instanceof TimeViewHolder) {
        } else if (holder instanceof DetailViewHolder) {
            ((DetailViewHolder) holder).setData((MessageInfo) modelList.get(position));
        }

        // Example: with 12 items, binding position 11 requests the next page; this fires on every
        // bind of that position, including rebinds after scrolling back.
        if (position == getItemCount() - 1) {
            if (listener != null) {
                listener.onLoadNextPage();
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row binds and no page is requested.
        return modelList == null ? 0 : modelList.size();
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.card_view)
        CardView cardView;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.detail_btn)
        TextView detailBtnTextView;

        public DetailViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(final MessageInfo info) {
            title.setText(info.getTitle());
            content.setText(info.getContent());
            // A new listener is set on each bind so that a click uses the current row's message,
            // since holders are recycled.
            detailBtnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("auditId", info.getTitle());
                    RouteManager.build("/audit/detail").with(bundle).navigate();
                }
            });
        }
    }

    public class TimeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.time)
        TextView mTextView;

        public TimeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(long date) {

            // Formats in the device's default locale and time zone, so 0 reads 1970-01-01 00:00:00
            // only when that zone is UTC.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateText = format.format(new Date(date));
            mTextView.setText(dateText);
        }
    }


}
