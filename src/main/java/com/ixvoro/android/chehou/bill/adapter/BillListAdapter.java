/*
 * Feeds a RecyclerView with bill rows plus an optional trailing footer that is shown when loading
 * the next page failed. setData and insertData fill the list and hide the footer, while
 * displayFooterView shows it. getItemCount and getItemViewType then treat the extra last position
 * as the footer. Binding the last bill row asks the LoadingListener for the next page, and tapping
 * the footer asks it to retry. Row taps record the tapped position in a static field so
 * refreshItem can later copy a new status into that row.
 */
package com.ixvoro.android.chehou.bill.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.bill.activity.BillListActivity;
import com.ixvoro.android.chehou.bill.model.BillListResBean;
import com.ixvoro.android.chehou.logging.EventTracker;
import com.ixvoro.android.chehou.store.adapter.AdapterCallbacks;
import com.ixvoro.android.chehou.util.AppUtil;
import com.ixvoro.android.chehou.util.ImageLoader;
import com.ixvoro.android.route.RouteManager;

import java.util.List;

/**
 * 账单列表适配器
 */
public class BillListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "BillListAdapter";

    private Context mContext;
    /**
     * Holds the very list passed to setData, and insertData appends into that same list.
     */
    private List<BillListResBean.Bill> mDataList;
    private LoadingListener mListener;

    // 是否添加Footerview
    private boolean isAddFooterView;

    private static int TYPE_NORMAL = 0;
    private static int TYPE_FOOTER = 1;
    /**
     * Static, so it is shared by all adapter instances and written by the static holder's click
     * handlers; -1 means no row is waiting for refreshItem.
     */
    private static int mClickedPosition = -1;

    public BillListAdapter(Context context) {
        mContext = context;
    }

    public void setLoadingListener(LoadingListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the list and hides the footer; fadeFooterView also triggers the full redraw.
     */
    public void setData(List<BillListResBean.Bill> data) {
        mDataList = data;
        fadeFooterView();
    }

    public void insertData(List<BillListResBean.Bill> data) {
        // Ignored when no list was set yet or data is null; otherwise the page is appended and any
        // failure footer is removed.
        if (mDataList != null && data != null) {
            mDataList.addAll(data);
            fadeFooterView();
        }
    }

    public void refreshItem(BillListResBean.Bill bill) {
        // Only the type of the last tapped row is copied from bill, and the marker is then reset,
        // so a second call does nothing. Example: after a tap on row 3, refreshItem sets item 3's
        // type, redraws row 3 and sets the marker back to -1.
        if (mClickedPosition != -1) {
            mDataList.get(mClickedPosition).type = bill.type;
            notifyItemChanged(mClickedPosition);
            mClickedPosition = -1;
        }
    }

    public int getClickedPosition() {
        return mClickedPosition;
    }

    /**
     * A full notifyDataSetChanged is used because showing the footer changes the item count.
     */
    public void displayFooterView() {
        isAddFooterView = true;
        notifyDataSetChanged();
    }

    public void fadeFooterView() {
        isAddFooterView = false;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.failed_footer_view, parent, false);
            holder = new FailedHolder(view);
        } else {
            holder = new BillListViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.view_bill_list_item, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FailedHolder) {
            ((FailedHolder) holder).showFooter();
        } else {
            ((BillListViewHolder) holder).setData(mDataList.get(position), position);
            // With the footer shown, the last position holds the footer rather than a bill, so
            // this next-page request fires only while no footer is shown.
            if (position == getItemCount() - 1 && mListener != null) {
                mListener.onLoadNextPage();
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 even when the footer flag is set; otherwise the footer adds one
        // item. Example: 10 bills with the footer give 11 items, with positions 0 to 9 for bills
        // and 10 for the footer.
        return mDataList == null ? 0 : isAddFooterView ? (mDataList.size() + 1) : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == getItemCount() - 1 && isAddFooterView ? TYPE_FOOTER : TYPE_NORMAL;
    }

    public static class BillListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_bill_list_item_tvNumber)
        TextView tvNumber;
        @BindView(R.id.view_bill_list_item_tvType)
        TextView tvType;
        @BindView(R.id.view_bill_list_item_ivStorePhoto)
        ImageView ivStorePhoto;
        @BindView(R.id.view_bill_list_item_tvStoreName)
        TextView tvStoreName;
        @BindView(R.id.view_bill_list_item_tvServiceType)
        TextView tvServiceType;
        @BindView(R.id.view_bill_list_item_tvTotal)
        TextView tvTotal;
        @BindView(R.id.view_bill_list_item_btnEvaluate)
        Button btnEvaluate;
        @BindView(R.id.view_bill_list_item_btnClose)
        Button btnClose;

        View view;
        Context context;
        Bundle bundle;

        BillListViewHolder(Context context, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            this.context = context;
            this.view = itemView;
        }

        public void setData(final BillListResBean.Bill bill, final int position) {
            // Type 1 shows only the close button, type 2 shows only the evaluate button, and types
            // 3, 4 and any other value hide both. Both visibilities are set in every branch
            // because a holder is reused for other bills.
            switch (bill.type) {
                case 1:
                    tvType.setText("待确认");
                    btnEvaluate.setVisibility(View.GONE);
                    btnClose.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    tvType.setText("待评价");
                    btnEvaluate.setVisibility(View.VISIBLE);
                    btnClose.setVisibility(View.GONE);
                    break;
                case 3:
                    tvType.setText("已完成");
                    btnEvaluate.setVisibility(View.GONE);
                    btnClose.setVisibility(View.GONE);
                    break;
                case 4:
                    tvType.setText("已关闭");
                    btnEvaluate.setVisibility(View.GONE);
                    btnClose.setVisibility(View.GONE);
                    break;
                default:
                    tvType.setText("");
                    btnEvaluate.setVisibility(View.GONE);
                    btnClose.setVisibility(View.GONE);
                    break;
            }
            tvNumber.setText("账单号：" + bill.serialNumber);

            ImageLoader.load(context, bill.img, ivStorePhoto, false, false);

            tvStoreName.setText(bill.maintenanceName);
            tvTotal.setText("合计：￥" + AppUtil.formatDecimal(bill.totalCost));

            // Listeners are replaced on every bind, so they capture this bill and its bind-time
            // position rather than those of a bill shown earlier in the recycled holder.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.logEventWithDetail("查看账单详情", "点击账单列表项", "账单列表");
                    // Remembered so refreshItem can update this row's status later.
                    mClickedPosition = position;
                    bundle = new Bundle();
                    bundle.putString("billId", bill.serialNumber);
                    RouteManager.build("/bill/detail").withExtras(bundle).navigate();
                }
            });

            btnEvaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickedPosition = position;
                    bundle = new Bundle();
                    bundle.putString("billId", bill.serialNumber);
                    bundle.putString("from", "/bill/list");
                    RouteManager.build("/bill/comment").withExtras(bundle).navigate();
                }
            });

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickedPosition = position;
                    // The dialog cannot be dismissed by the back key or an outside touch. Its
                    // positive handler requires context to be a BillListActivity, because the cast
                    // throws otherwise.
                    new AlertDialog.Builder(context)
                            .setTitle("提醒")
                            .setMessage("确定要关闭此账单吗？")
                            .setCancelable(false)
                            .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    EventTracker.logEventWithDetail("查看账单", "账单关闭", TAG);
                                    ((BillListActivity) context).getPresenter().closeBill(bill.serialNumber);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            });
        }
    }

    /**
     * Adds retry, called from the failure footer, to the next-page callback fired when the last
     * bill row binds.
     */
    public interface LoadingListener extends AdapterCallbacks.OnLoadNextPageListener {

        void retry();

    }

    /**
     * Non-static, so its click handler can reach the adapter's mListener.
     */
    public class FailedHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.reload_footerview)
        View reloadFooterView;

        public FailedHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            reloadFooterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The reload view stays hidden while the retry runs, and showFooter makes it
                    // visible again the next time the footer is bound.
                    reloadFooterView.setVisibility(View.INVISIBLE);
                    mListener.retry();
                }
            });
        }

        public void showFooter() {
            reloadFooterView.setVisibility(View.VISIBLE);
        }
    }

}
