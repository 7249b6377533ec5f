/*
 * Fills the view holder's audit text field by looking up its id in the inflated item view, and
 * clears that field again on unbind. The constructor must run before unbind. Unbind works only
 * once: target is nulled on the first call, so a second call throws instead of clearing twice.
 */
package com.ixvoro.android.chehou.audit.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class SelectedAuditListAdapter$SelectedAuditListViewHolder_ViewBinding implements Unbinder {
    private SelectedAuditListAdapter.SelectedAuditListViewHolder target;

    @UiThread
    public SelectedAuditListAdapter$SelectedAuditListViewHolder_ViewBinding(SelectedAuditListAdapter.SelectedAuditListViewHolder target, View source) {
        this.target = target;

        target.tvSelectedAudit = Utils.findRequiredViewAsType(source, R.id.view_selected_audit_list_item_tvSelectedAudit, "field 'tvSelectedAudit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectedAuditListAdapter.SelectedAuditListViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSelectedAudit = null;
    }
}
