/*
 * Connects CreateBillActivity's annotated fields and its click handler to the inflated layout. The
 * constructor finds each view by id in source and stores it into the activity's package-private
 * fields. The four clickable views are also kept in fields here and given listeners that forward
 * to target.onClick. unbind reverses this: it nulls the activity's view fields, removes those
 * listeners and drops the activity reference, and it can succeed only once.
 */
package com.ixvoro.android.chehou.bill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class CreateBillActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private CreateBillActivity target;

    /**
     * These views are held only so unbind can remove the click listeners attached to them.
     */
    private View viewCreate;
    private View viewSelectAudit;
    private View viewSelectStore;
    private View viewBillImage;

    @UiThread
    public CreateBillActivity_ViewBinding(final CreateBillActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing from the layout or the view has
        // another type; the description string names the field in that error.
        target.tvType = Utils.findRequiredViewAsType(source, R.id.activity_create_bill_tvType, "field 'tvType'", TextView.class);
        target.etMoney = Utils.findRequiredViewAsType(source, R.id.activity_create_bill_etMoney, "field 'etMoney'", EditText.class);
        target.etMiles = Utils.findRequiredViewAsType(source, R.id.activity_create_bill_etMiles, "field 'etMiles'", EditText.class);
        // A view that is also clicked is found once, cast for its field, then reused for the
        // listener, and its description names both the field and the method.
        view = Utils.findRequiredView(source, R.id.activity_create_bill_rlSelectAudit, "field 'rlSelectedAudit' and method 'onClick'");
        target.rlSelectedAudit = Utils.castView(view, R.id.activity_create_bill_rlSelectAudit, "field 'rlSelectedAudit'", RelativeLayout.class);
        viewSelectAudit = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive before the previous
        // click's reset has run on the main thread, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvSelectedAudit = Utils.findRequiredViewAsType(source, R.id.activity_create_bill_tvSelectedAudit, "field 'tvSelectedAudit'", TextView.class);
        view = Utils.findRequiredView(source, R.id.activity_create_bill_rlSelectStore, "field 'rlSelectStore' and method 'onClick'");
        target.rlSelectStore = Utils.castView(view, R.id.activity_create_bill_rlSelectStore, "field 'rlSelectStore'", RelativeLayout.class);
        viewSelectStore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvSelectedStore = Utils.findRequiredViewAsType(source, R.id.activity_create_bill_tvSelectedStore, "field 'tvSelectedStore'", TextView.class);
        view = Utils.findRequiredView(source, R.id.activity_create_bill_btnCreate, "field 'btnCreate' and method 'onClick'");
        target.btnCreate = Utils.castView(view, R.id.activity_create_bill_btnCreate, "field 'btnCreate'", Button.class);
        viewCreate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_create_bill_ivBillImage, "field 'ivBillImage' and method 'onClick'");
        target.ivBillImage = Utils.castView(view, R.id.activity_create_bill_ivBillImage, "field 'ivBillImage'", ImageView.class);
        viewBillImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateBillActivity target = this.target;
        // target is copied to a local and cleared at once, so a repeated call fails this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvType = null;
        target.etMoney = null;
        target.etMiles = null;
        target.rlSelectedAudit = null;
        target.tvSelectedAudit = null;
        target.rlSelectStore = null;
        target.tvSelectedStore = null;
        target.btnCreate = null;
        target.ivBillImage = null;

        // Removing the listeners stops the views from keeping the activity reachable through the
        // listeners' reference to target.
        viewSelectAudit.setOnClickListener(null);
        viewSelectAudit = null;
        viewSelectStore.setOnClickListener(null);
        viewSelectStore = null;
        viewCreate.setOnClickListener(null);
        viewCreate = null;
        viewBillImage.setOnClickListener(null);
        viewBillImage = null;
    }
}
