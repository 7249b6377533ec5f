/*
 * Binds the eight views of a bill list row into a BillListViewHolder. The constructor looks each
 * one up by id in the row view and assigns it to the holder's matching field. unbind sets all
 * eight back to null. No listeners are attached here, because the holder sets its own click
 * handling each time it binds a bill.
 */
package com.ixvoro.android.chehou.bill.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class BillListAdapter$BillListViewHolder_ViewBinding implements Unbinder {
    private BillListAdapter.BillListViewHolder target;

    @UiThread
    public BillListAdapter$BillListViewHolder_ViewBinding(BillListAdapter.BillListViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given class, so the row
        // layout must contain all eight views with these types.
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.view_bill_list_item_tvNumber, "field 'tvNumber'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.view_bill_list_item_tvType, "field 'tvType'", TextView.class);
        target.ivStorePhoto = Utils.findRequiredViewAsType(source, R.id.view_bill_list_item_ivStorePhoto, "field 'ivStorePhoto'", ImageView.class);
        target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.view_bill_list_item_tvStoreName, "field 'tvStoreName'", TextView.class);
        target.tvServiceType = Utils.findRequiredViewAsType(source, R.id.view_bill_list_item_tvServiceType, "field 'tvServiceType'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.view_bill_list_item_tvTotal, "field 'tvTotal'", TextView.class);
        target.btnEvaluate = Utils.findRequiredViewAsType(source, R.id.view_bill_list_item_btnEvaluate, "field 'btnEvaluate'", Button.class);
        target.btnClose = Utils.findRequiredViewAsType(source, R.id.view_bill_list_item_btnClose, "field 'btnClose'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BillListAdapter.BillListViewHolder target = this.target;
        // unbind may run only once, and a second call throws. The target reference is cleared
        // first, so this binding no longer refers to the holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNumber = null;
        target.tvType = null;
        target.ivStorePhoto = null;
        target.tvStoreName = null;
        target.tvServiceType = null;
        target.tvTotal = null;
        target.btnEvaluate = null;
        target.btnClose = null;
    }
}
