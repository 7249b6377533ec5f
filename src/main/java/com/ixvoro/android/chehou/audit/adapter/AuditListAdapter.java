/*
 * Feeds audit records into a RecyclerView, optionally followed by a retry footer row. Callers
 * replace the list with setData or append to it with insertData, and show or hide the footer with
 * displayFooterView and fadeFooterView. Each of these changes ends in notifyDataSetChanged. In
 * selectable mode, row clicks toggle each audit's isSelectd flag and getSelectedAuditList collects
 * the selected ones. Otherwise a row click opens the audit's detail route, and binding the last
 * row asks the LoadingListener for the next page. A footer click hides the footer and calls
 * onRetry.
 */
package com.ixvoro.android.chehou.audit.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.audit.model.AuditListResBean;
import com.ixvoro.android.chehou.logging.DebugLog;
import com.ixvoro.android.chehou.logging.EventTracker;
import com.ixvoro.android.chehou.store.adapter.AdapterCallbacks;
import com.ixvoro.android.chehou.util.AppUtil;
import com.ixvoro.android.chehou.util.ImageLoader;
import com.ixvoro.android.route.RouteManager;

import java.util.ArrayList;
import java.util.List;

public class AuditListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "AuditListAdapter";


    private Context mContext;
    /**
     * Fixed at construction. When true, rows show radio icons and toggle their selection; when
     * false, rows open details and binding the last row requests more.
     */
    private boolean canItemSelected;
    /**
     * Held by reference, not copied: insertData appends into the caller's list, and row clicks
     * change isSelectd on the caller's audit objects.
     */
    private List<AuditListResBean.Audit> mDataList;
    private static int TYPE_NORMAL = 0;
    /**
     * The footer type applies only to the extra last position that exists while isAddFooterView is
     * true.
     */
    private static int TYPE_FOOTER = 1;
    private AuditListAdapter.LoadingListener mListener;
    /**
     * When true, getItemCount reports one extra position after the data for the footer.
     */
    private boolean isAddFooterView;


    public AuditListAdapter(Context context, boolean canItemSelected) {
        this.mContext = context;
        this.canItemSelected = canItemSelected;

    }

    public void setLoadingListener(AuditListAdapter.LoadingListener listener) {
        this.mListener = listener;
    }

    public boolean canItemSelected() {
        return canItemSelected;
    }

    public void setData(List<AuditListResBean.Audit> data) {
        this.mDataList = data;
        fadeFooterView();
    }

    /**
     * Selection is applied before the adapter notifies the list, so the first bind already shows
     * the pre-selected rows.
     */
    public void setData(List<AuditListResBean.Audit> data, List<String> serialNumbers) {
        this.mDataList = data;
        setSelectedAuditIds(serialNumbers);
        fadeFooterView();
    }

    /**
     * 列表新增数据
     *
     * @param data
     */
    public void insertData(List<AuditListResBean.Audit> data) {
        // Appending needs a list set earlier through setData; if either list is null the call does
        // nothing, and the footer is not hidden either.
        if (mDataList == null || data == null) {
            return;
        }
        mDataList.addAll(data);
        fadeFooterView();
    }

    public void displayFooterView() {
        isAddFooterView = true;
        notifyDataSetChanged();
    }

    public void fadeFooterView() {
        isAddFooterView = false;
        notifyDataSetChanged();
    }

    /**
     * Returns a new list of the audits whose isSelectd is true, in data order. The result is null
     * when no data was ever set and empty when nothing is selected.
     */
    public List<AuditListResBean.Audit> getSelectedAuditList() {
        List<AuditListResBean.Audit> list = null;
        if (mDataList == null) {
            return list;
        } else {
            list = new ArrayList<>();
            for (AuditListResBean.Audit audit : mDataList) {
                if (audit.isSelectd) {
                    list.add(audit);
                }
            }
        }

        return list;
    }

    private void setSelectedAuditIds(List<String> serialNumbers) {

        // An empty list returns early and leaves every isSelectd flag as it was; otherwise every
        // audit's flag is overwritten. Example: with serialNumbers [A1] and audits A1 and B2, A1
        // becomes selected and B2 is cleared.
        if (serialNumbers.size() == 0)
            return;

        for (int i = 0; i < mDataList.size(); i++) {
            mDataList.get(i).isSelectd = serialNumbers.contains(mDataList.get(i).serialNumber);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.failed_footer_view, parent, false);
            holder = new FailedHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_audit_list_item, parent, false);
            holder = new AuditListAdapter.AuditListViewHolder(mContext, view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FailedHolder) {
            ((FailedHolder) holder).showFooter();
        } else {
            ((AuditListAdapter.AuditListViewHolder) holder).setData(mDataList.get(position), canItemSelected);
            // Reaching the last data row in non-selectable mode triggers onLoadNextPage. Example:
            // 20 audits with no footer, so binding position 19 asks for the next page. With the
            // footer on, position 20 is the footer, so no request is made while it shows.
            if (position == getItemCount() - 1 && mListener != null && !canItemSelected) {
                mListener.onLoadNextPage();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 audits with the footer on give 11 positions, and a null list gives 0 even
        // when the footer flag is set.
        return mDataList == null ? 0 : isAddFooterView ? mDataList.size() + 1 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position can be the footer, and only while the footer flag is set.
        return position == getItemCount() - 1 && isAddFooterView ? TYPE_FOOTER : TYPE_NORMAL;
    }

    /**
     * item 视图
     */
    public static class AuditListViewHolder extends RecyclerView.ViewHolder {
        View view;
        Context context;
        @BindView(R.id.view_audit_list_item_tvNumber)
        TextView tvNumber;
        @BindView(R.id.view_audit_list_item_tvServiceType)
        TextView tvServiceType;
        @BindView(R.id.view_audit_list_item_ivStorePhoto)
        ImageView ivStorePhoto;
        @BindView(R.id.view_audit_list_item_ivRadio)
        ImageView ivRadio;
        @BindView(R.id.view_audit_list_item_tvTotal)
        TextView tvTotal;
        @BindView(R.id.view_audit_list_item_tvStoreName)
        TextView tvStoreName;
        @BindView(R.id.view_audit_list_item_tvType)
        TextView tvType;
        @BindView(R.id.view_audit_list_item_tvHint)
        TextView tvHint;

        AuditListViewHolder(Context context, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
            this.view = itemView;
        }

        public void setData(final AuditListResBean.Audit audit, final boolean canItemSelected) {
            if (canItemSelected) {
                ivRadio.setVisibility(View.VISIBLE);
                // The item view's selected flag carries the row's selection and follows
                // audit.isSelectd, so a recycled view shows the state of the audit it now holds.
                view.setSelected(audit.isSelectd);
            } else {
                ivRadio.setVisibility(View.GONE);
            }

            // Types 1 to 4 map to status labels; any other value blanks the label and logs an
            // error instead of failing.
            switch (audit.type) {
                case 1:
                    tvType.setText("待审核");
                    break;
                case 2:
                    tvType.setText("审核未通过");
                    break;
                case 3:
                    tvType.setText("已审核");
                    break;
                case 4:
                    tvType.setText("已完成");
                    break;
                default:
                    tvType.setText("");
                    DebugLog.error(TAG, "未知审核单类型");
                    break;
            }
            tvNumber.setText("审核单号：" + audit.serialNumber);
            ImageLoader.load(context, audit.image, ivStorePhoto, false, false);
            tvStoreName.setText(audit.maintenanceName);
            tvServiceType.setText(audit.serviceContent);
            tvTotal.setText("预计总估：￥" + AppUtil.formatDecimal(audit.totalCost));
            // A new listener is set on every bind and captures this audit, so a recycled view acts
            // on the audit it now shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canItemSelected) {
                        // The view's selected state decides the toggle, and audit.isSelectd
                        // follows it; getSelectedAuditList later reads these flags.
                        if (v.isSelected()) {
                            v.setSelected(false);
                            audit.isSelectd = false;
                        } else {
                            v.setSelected(true);
                            audit.isSelectd = true;
                        }
                    } else {
                        // 打开审核单详情
                        EventTracker.logEventWithDetail("查看审批单详情", "点击审核单列表项", "审核单列表");
                        Bundle bundle = new Bundle();
                        // Only the serialNumber is passed to the detail route, under the key
                        // auditId.
                        bundle.putString("auditId", audit.serialNumber);
                        RouteManager.build("/audit/detail").with(bundle).navigate();
                    }
                }
            });

        }
    }

    /**
     * A non-static inner class, so its click handler can reach the adapter's mListener.
     */
    public class FailedHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.reload_footerview)
        View reloadFooterView;

        public FailedHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            reloadFooterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer hides itself before calling onRetry. It becomes visible again
                    // only when onBindViewHolder binds it again through showFooter.
                    reloadFooterView.setVisibility(View.INVISIBLE);
                    mListener.onRetry();
                }
            });
        }

        public void showFooter() {
            reloadFooterView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds onRetry, used by the footer, to the next-page callback inherited from AdapterCallbacks.
     */
    public interface LoadingListener extends AdapterCallbacks.OnLoadNextPageListener {
        void onRetry();
    }

}
