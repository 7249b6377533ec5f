/*
 * Feeds a RecyclerView with wallet trade records, one row per record plus an optional trailing
 * retry footer. Callers fill it through setData and insertData and toggle the footer with
 * displayFooterView and fadeFooterView, each of which sets isAddFooterView and redraws the whole
 * list. Binding the last row asks the LoadingListener for the next page, and tapping the footer
 * asks it to reload. Tapping a row opens a detail screen that carries the record as JSON.
 */
package com.ixvoro.android.chehou.wallet.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.androidlibs.common.json.JsonUtil;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.store.adapter.AdapterCallbacks;
import com.ixvoro.android.chehou.util.ImageLoader;
import com.ixvoro.android.chehou.wallet.model.TradeInfoResBean;
import com.ixvoro.android.route.RouteManager;

import java.util.List;

import org.joda.time.DateTime;

public class TradeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "TradeListAdapter";

    private Context mContext;
    private List<TradeInfoResBean.TradeInfo> mDataList;
    private LoadingListener mListener;
    /**
     * When true, one extra position after the data is reserved for the footer.
     */
    private boolean isAddFooterView;
    private static int TYPE_NORMAL = 0;
    private static int TYPE_FOOTER = 1;

    public TradeListAdapter(Context context) {
        this.mContext = context;
    }

    public void setLoadingListener(LoadingListener listener) {
        mListener = listener;
    }

    /**
     * Stores the given list itself rather than a copy, so later insertData calls append into the
     * caller's list; replacing the data also hides the footer.
     */
    public void setData(List<TradeInfoResBean.TradeInfo> tradeInfos) {
        mDataList = tradeInfos;
        fadeFooterView();
    }
    public void insertData(List<TradeInfoResBean.TradeInfo> tradeInfos) {
        // If no list has been set yet or nothing is passed in, returns without notifying, so the
        // footer state stays as it was.
        if (mDataList != null && tradeInfos != null) {
            mDataList.addAll(tradeInfos);
        } else {
            return;
        }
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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_FOOTER) {
            // The footer inflates with the parent's context while rows use the constructor's
            // context; both pass attachToRoot false because the RecyclerView attaches the view
            // itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.failed_footer_view, parent, false);
            holder = new FailedHolder(v);
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.view_trade_list_item, parent, false);
            holder = new TradeViewHolder(mContext, v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FailedHolder) {
            ((FailedHolder) holder).showFooter();
        } else {
            ((TradeViewHolder) holder).setData(mDataList.get(position), position);
            // Binding the last position starts the next page load: with 20 rows and no footer,
            // binding position 19 calls onLoadNextPage. While the footer is shown it holds the
            // last position, so no row triggers the load.
            if (position == getItemCount() - 1 && mListener != null) {
                mListener.onLoadNextPage();
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 even when the footer flag is set; otherwise 20 records give 21 with
        // the footer and 20 without.
        return mDataList == null ? 0 : isAddFooterView ? mDataList.size() + 1 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position can be the footer, and only while the flag is set: with 20
        // records and the footer shown, position 20 is TYPE_FOOTER and positions 0 to 19 are
        // TYPE_NORMAL.
        return position == getItemCount() - 1 && isAddFooterView ? TYPE_FOOTER : TYPE_NORMAL;
    }


    /**
     * Row holder; as a non-static inner class it reads the adapter's getItemCount when deciding
     * whether to hide the divider.
     */
    public class TradeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_trade_list_item_layout)
        RelativeLayout layout;

        @BindView(R.id.view_trade_list_item_ivTradeType)
        ImageView ivTradeType;

        @BindView(R.id.view_trade_list_item_tvName)
        TextView tvName;

        @BindView(R.id.view_trade_list_item_tvStatus)
        TextView tvStatus;

        @BindView(R.id.view_trade_list_item_tvTime)
        TextView tvTime;

        @BindView(R.id.view_trade_list_item_tvAmount)
        TextView tvAmount;

        @BindView(R.id.view_trade_list_item_divider)
        View divider;

        /**
         * Context handed to ImageLoader for the type icon.
         */
        private Context context;

        TradeViewHolder(Context context, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
        }

        public void setData(final TradeInfoResBean.TradeInfo info, int position) {
            // Names containing 充值 get the recharge icon and a plus sign before the cost; every
            // other name gets the consume icon and a minus sign.
            if (info.name.contains("充值")) {
                ImageLoader.load(context, R.drawable.icon_trade_recharge, ivTradeType, false, false);
                tvAmount.setText("+" + info.cost);
            } else {
                ImageLoader.load(context, R.drawable.icon_trade_consume, ivTradeType, false, false);
                tvAmount.setText("-" + info.cost);
            }
            tvName.setText(info.name);
            // Status 0 and 1 get their own labels; any other value shows the abnormal-status text.
            switch (info.status) {
                case 0:
                    tvStatus.setText("交易成功");
                    break;
                case 1:
                    tvStatus.setText("交易失败");
                    break;
                default:
                    tvStatus.setText("交易状态异常");
                    break;
            }
            // createTime is taken as epoch milliseconds by Joda's DateTime and printed to minute
            // precision.
            tvTime.setText(new DateTime(info.createTime).toString("YYYY-MM-dd HH:mm"));

            // 最后一行数据，隐藏分割线
            if (position == getItemCount() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                // VISIBLE is set explicitly because holders are recycled, and a reused holder may
                // still carry GONE from an earlier last row.
                divider.setVisibility(View.VISIBLE);
            }

            // A new listener is set on each bind, so the click carries the record shown now, not
            // one from an earlier bind.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The detail route /wallet/detail receives the whole record serialized to JSON
                    // under the key jsonString.
                    bundle.putString("jsonString", JsonUtil.toJson(info));
                    RouteManager.build("/wallet/detail").with(bundle).navigate();
                }
            });
        }
    }


    /**
     * Footer holder whose single view lets the user retry a failed page load.
     */
    public class FailedHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.reload_footerview)
        View reloadFooterView;

        public FailedHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            reloadFooterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the button at once while keeping its space (INVISIBLE); showFooter
                    // makes it visible again the next time the footer is bound.
                    reloadFooterView.setVisibility(View.INVISIBLE);
                    mListener.reload();
                }
            });
        }

        public void showFooter() {
            reloadFooterView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Adds a retry callback to the next-page callback; the adapter calls both.
     */
    public interface LoadingListener extends AdapterCallbacks.OnLoadNextPageListener {
        void reload();
    }
}
