/*
 * Fills the eight annotated view fields of an AuditListAdapter row holder from the row view,
 * looking each one up by id; unbind sets them all back to null. The holder's constructor triggers
 * this through ButterKnife.bind, so the fields are ready before setData runs. Each lookup requires
 * the view to exist and have the stated type. unbind can run only once.
 */
package com.ixvoro.android.chehou.audit.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class AuditListAdapter$AuditListViewHolder_ViewBinding implements Unbinder {
    private AuditListAdapter.AuditListViewHolder target;

    @UiThread
    public AuditListAdapter$AuditListViewHolder_ViewBinding(AuditListAdapter.AuditListViewHolder target, View source) {
        this.target = target;

        // The quoted text names the field in the exception raised when view_audit_list_item lacks
        // this id or the view is not a TextView.
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.view_audit_list_item_tvNumber, "field 'tvNumber'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.view_audit_list_item_tvType, "field 'tvType'", TextView.class);
        target.ivStorePhoto = Utils.findRequiredViewAsType(source, R.id.view_audit_list_item_ivStorePhoto, "field 'ivStorePhoto'", ImageView.class);
        target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.view_audit_list_item_tvStoreName, "field 'tvStoreName'", TextView.class);
        target.tvServiceType = Utils.findRequiredViewAsType(source, R.id.view_audit_list_item_tvServiceType, "field 'tvServiceType'", TextView.class);
        target.ivRadio = Utils.findRequiredViewAsType(source, R.id.view_audit_list_item_ivRadio, "field 'ivRadio'", ImageView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.view_audit_list_item_tvTotal, "field 'tvTotal'", TextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.view_audit_list_item_tvHint, "field 'tvHint'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AuditListAdapter.AuditListViewHolder target = this.target;
        // target doubles as a released flag: a null value means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNumber = null;
        target.tvType = null;
        target.ivStorePhoto = null;
        target.tvStoreName = null;
        target.tvServiceType = null;
        target.ivRadio = null;
        target.tvTotal = null;
        target.tvHint = null;
    }
}
