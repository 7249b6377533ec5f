/*
 * Lists the presenter's flat service details grouped by type, showing a type header only where the
 * type changes from the previous row, and reports every bound position to a scroll listener. Each
 * row shows the part name and description, and it shows a price with an optional unit only when
 * the detail has a part id.
 */
package com.ixvoro.android.chehou.store.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.store.MaintenanceDetailDelegate;
import com.ixvoro.android.chehou.store.model.ServiceDetail;

public class MaintenanceServiceAdapter extends RecyclerView.Adapter<MaintenanceServiceAdapter.ViewHolder> {
    private MaintenanceDetailDelegate.Presenter presenter;
    private AdapterCallbacks.OnScrollListener mListener;

    public MaintenanceServiceAdapter(MaintenanceDetailDelegate.Presenter presenter) {
        this.presenter = presenter;
        // Stays null when the store has no services.
        if (presenter.getServices() != null && !presenter.getServices().isEmpty())
            mCurrentType = presenter.getServices().get(0).type;
    }
    public void setListener(AdapterCallbacks.OnScrollListener listener) {
        this.mListener = listener;
    }

    private String mCurrentType = null;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.maintenace_service_detail, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ServiceDetail serviceDetail = presenter.getServiceDetails().get(position);
        holder.setData(serviceDetail);
        String type = serviceDetail.type;
        // Row 0 hides its header with INVISIBLE, which keeps its space. A later row whose type
        // differs from the row before, for example "A" then "B", shows the header; a row with the
        // same type uses GONE, which collapses it.
        if (position == 0) {
            holder.typeText.setVisibility(View.INVISIBLE);
        } else {
            String previousType = presenter.getServiceDetails().get(position - 1).type;
            // type must be non-null here because equals is called on it; previousType may be null.
            if (!type.equals(previousType)) {
                holder.typeText.setVisibility(View.VISIBLE);
            } else {
                holder.typeText.setVisibility(View.GONE);
            }
        }
        // The listener receives each position as the RecyclerView binds it.
        if (mListener!=null){
            mListener.onScroll(position);
        }

    }

    @Override
    public int getItemCount() {
        // The list is read on every call, and null counts as zero rows.
        return presenter.getServiceDetails() == null ? 0 : presenter.getServiceDetails().size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.service_type)
        TextView typeText;
        @BindView(R.id.detail_name)
        TextView detailName;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.price)
        TextView priceText;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void setData(ServiceDetail serviceDetail) {
            typeText.setText(serviceDetail.type);
            String name = serviceDetail.getPartName();
            detailName.setText(TextUtils.isEmpty(name) ? "" : name);
            // A detail without a part id hides the price, though its text is still set.
            priceText.setVisibility(TextUtils.isEmpty(serviceDetail.partId) ? View.GONE : View.VISIBLE);
            // For example, price 120 with unit "L" gives "￥120/L", and with no unit gives "￥120".
            String price = "￥" + serviceDetail.getPrice() + (TextUtils.isEmpty(serviceDetail.getUnit()) ? "" : "/" + serviceDetail.getUnit());
            priceText.setText(price);
            desc.setText(serviceDetail.getDesc());
        }
    }

}
