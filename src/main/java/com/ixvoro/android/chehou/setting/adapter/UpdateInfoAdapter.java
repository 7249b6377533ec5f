/*
 * Feeds change-log beans to a RecyclerView as rows of title, date and description. setData
 * replaces the whole list and asks for a full redraw. onCreateViewHolder inflates one row layout
 * per holder, and onBindViewHolder hands the bean at that position to the holder, which writes its
 * three text views. Every row uses the same holder type, which is why the cast in onBindViewHolder
 * holds. Before setData the list is null and the adapter reports zero rows.
 */
package com.ixvoro.android.chehou.setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.setting.model.UpdateInfoUIBean;

import java.util.List;

public class UpdateInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Null until setData; getItemCount then reports 0, so onBindViewHolder is not asked for rows.
     */
    private List<UpdateInfoUIBean> list;

    public UpdateInfoAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<UpdateInfoUIBean> list) {
        this.list = list;
        // Redraws every row, since the new list may differ entirely from the old one.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent still
        // supplies layout params.
        return new UpdateDesViewHolder(mLayoutInflater.inflate(R.layout.view_update_info_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((UpdateDesViewHolder) holder).setData(list.get(position));
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    static class UpdateDesViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_update_info_list_item_tvTitle)
        TextView tvTitle;
        @BindView(R.id.view_update_info_list_item_tvTime)
        TextView tvTime;
        @BindView(R.id.view_update_info_list_item_tvDetail)
        TextView tvDetail;

        UpdateDesViewHolder(View itemView) {
            super(itemView);
            // Fills the three annotated fields from the row view through the generated binding
            // class.
            ButterKnife.bind(this, itemView);
        }


        public void setData(UpdateInfoUIBean bean) {
            tvTitle.setText(bean.title);
            tvTime.setText(bean.time);
            // des is a StringBuffer, which setText accepts as a CharSequence.
            tvDetail.setText(bean.des);
        }
    }
}
