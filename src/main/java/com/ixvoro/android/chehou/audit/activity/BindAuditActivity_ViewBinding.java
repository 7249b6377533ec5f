/*
 * Connects BindAuditActivity's annotated view fields to the views in its layout by id, and sends
 * clicks on the confirm button and the reload row to the activity's onClick. The constructor looks
 * up each view in the given source view. unbind later clears those fields and removes the
 * listeners. unbind can run only once, because a second call finds target null and throws.
 */
package com.ixvoro.android.chehou.audit.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class BindAuditActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind so the fields can be cleared; a null value afterwards marks the binding as
     * released.
     */
    private BindAuditActivity target;

    /**
     * The views that received click listeners are kept so unbind can remove those listeners.
     */
    private View btnConfirmView;
    private View llReloadView;

    @UiThread
    public BindAuditActivity_ViewBinding(final BindAuditActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted field description when the id is missing or
        // the view has another type, so a layout mismatch shows up at bind time.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_bind_audit_recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.activity_bind_audit_btnConfirm, "field 'btnConfirm' and method 'onClick'");
        target.btnConfirm = Utils.castView(view, R.id.activity_bind_audit_btnConfirm, "field 'btnConfirm'", Button.class);
        btnConfirmView = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap on confirm
        // reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.activity_bind_audit_tvEmpty, "field 'tvEmpty'", TextView.class);
        view = Utils.findRequiredView(source, R.id.activity_bind_audit_llReload, "field 'llReload' and method 'onClick'");
        target.llReload = Utils.castView(view, R.id.activity_bind_audit_llReload, "field 'llReload'", LinearLayout.class);
        llReloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BindAuditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.btnConfirm = null;
        target.tvEmpty = null;
        target.llReload = null;

        // Listeners are removed before the view references are dropped, so the views no longer
        // hold a path back to the activity.
        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
        llReloadView.setOnClickListener(null);
        llReloadView = null;
    }
}
