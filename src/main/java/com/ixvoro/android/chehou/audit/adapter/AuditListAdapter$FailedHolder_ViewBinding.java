/*
 * Sets AuditListAdapter.FailedHolder's reloadFooterView from the footer layout by id and clears it
 * on unbind. The view is looked up without a type cast, so any View with that id is accepted.
 * Calling unbind twice throws.
 */
package com.ixvoro.android.chehou.audit.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class AuditListAdapter$FailedHolder_ViewBinding implements Unbinder {
    private AuditListAdapter.FailedHolder target;

    @UiThread
    public AuditListAdapter$FailedHolder_ViewBinding(AuditListAdapter.FailedHolder target, View source) {
        this.target = target;

        target.reloadFooterView = Utils.findRequiredView(source, R.id.reload_footerview, "field 'reloadFooterView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        AuditListAdapter.FailedHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.reloadFooterView = null;
    }
}
