/*
 * Sets SelectedAuditListActivity's recyclerView and tvEmpty fields from the views with matching
 * ids in the source view, and clears them again in unbind. No click listeners are attached. A
 * second unbind call throws, because target has already been set to null.
 */
package com.ixvoro.android.chehou.audit.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class SelectedAuditListActivity_ViewBinding implements Unbinder {
    private SelectedAuditListActivity target;

    @UiThread
    public SelectedAuditListActivity_ViewBinding(SelectedAuditListActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_selected_audit_list_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.activity_selected_audit_list_tvEmpty, "field 'tvEmpty'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SelectedAuditListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tvEmpty = null;
    }
}
