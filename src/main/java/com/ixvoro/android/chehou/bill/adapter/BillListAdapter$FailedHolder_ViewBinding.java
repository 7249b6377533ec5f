/*
 * Binds the reload view of the failed-load footer into a FailedHolder and clears it again on
 * unbind; the holder attaches its own click handler right after binding.
 */
package com.ixvoro.android.chehou.bill.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class BillListAdapter$FailedHolder_ViewBinding implements Unbinder {
    private BillListAdapter.FailedHolder target;

    @UiThread
    public BillListAdapter$FailedHolder_ViewBinding(BillListAdapter.FailedHolder target, View source) {
        this.target = target;

        target.reloadFooterView = Utils.findRequiredView(source, R.id.reload_footerview, "field 'reloadFooterView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BillListAdapter.FailedHolder target = this.target;
        // A null target means bindings were already cleared, so calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.reloadFooterView = null;
    }
}
