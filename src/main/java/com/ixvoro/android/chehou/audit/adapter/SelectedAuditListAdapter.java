/*
 * Shows a list of audit id strings in a RecyclerView, one text row per id. Tapping a row logs an
 * analytics event and routes to the audit detail screen with that id. The adapter keeps the list
 * given to setData, and each bind passes one id to a holder, which sets the text and a click
 * listener. The holder stores the id in a Bundle field just before navigating.
 */
package com.ixvoro.android.chehou.audit.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.logging.EventTracker;
import com.ixvoro.android.route.RouteManager;

import java.util.List;

public class SelectedAuditListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private List<String> mDataList;

    public SelectedAuditListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy and redraws every row; passing null shows
     * no rows.
     */
    public void setData(List<String> auditIds) {
        mDataList = auditIds;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_selected_audit_list_item,
                parent,
                false);
        return new SelectedAuditListViewHolder(mContext, view);
    }

    /**
     * Every holder comes from onCreateViewHolder, so the cast to SelectedAuditListViewHolder
     * always holds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SelectedAuditListViewHolder)holder).setData(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public static class SelectedAuditListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_selected_audit_list_item_tvSelectedAudit)
        TextView tvSelectedAudit;

        Context context;

        View view;

        Bundle bundle;

        SelectedAuditListViewHolder(Context context, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
            this.view = itemView;
        }

        /**
         * The listener is replaced on every bind, so a recycled holder opens the id it shows now,
         * not one bound earlier.
         */
        public void setData(final String auditId) {
            tvSelectedAudit.setText(auditId);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTracker.logEventWithDetail("查看审批单详情", "对应审批单详情",
                            "对应审批单列表");
                    // The bundle must be filled before openAuditDetail, which reads this field
                    // rather than taking the id as an argument.
                    bundle = new Bundle();
                    bundle.putString("auditId", auditId);
                    openAuditDetail();
                }
            });
        }

        private void openAuditDetail() {
            RouteManager.build("/audit/detail")
                    .withBundle(bundle)
                    .navigate();
        }
    }
}
