/*
 * Binds PayResultActivity's views to its layout. The constructor looks up the success QR image and
 * the success and failure panels, and stores them in the activity's fields. It then wires both OK
 * buttons to the activity's onViewClicked. The two button views are kept here so unbind can detach
 * their listeners. unbind may run once, and after it the activity's bound fields are null.
 */
package com.ixvoro.android.chehou.bill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class PayResultActivity_ViewBinding implements Unbinder {
    private PayResultActivity target;

    /**
     * Held only so unbind can remove the click listener, because the activity has no field for
     * this button.
     */
    private View successOkView;

    private View failOkView;

    @UiThread
    public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
        this.target = target;

        View view;
        target.ivSuccessQR = Utils.findRequiredViewAsType(source, R.id.activity_pay_result_ivSuccessQR, "field 'ivSuccessQR'", ImageView.class);
        target.llSuccess = Utils.findRequiredViewAsType(source, R.id.activity_pay_result_llSuccess, "field 'llSuccess'", LinearLayout.class);
        target.llFail = Utils.findRequiredViewAsType(source, R.id.activity_pay_result_llFail, "field 'llFail'", LinearLayout.class);
        // findRequiredView throws if the layout lacks this id, so a missing button stops binding
        // in the constructor.
        view = Utils.findRequiredView(source, R.id.activity_pay_result_btnSuccessOK, "method 'onViewClicked'");
        successOkView = view;
        // DebouncingOnClickListener drops taps that arrive before the previous one has been
        // handled, so rapid repeated taps do not each reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_pay_result_btnFailOK, "method 'onViewClicked'");
        failOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PayResultActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSuccessQR = null;
        target.llSuccess = null;
        target.llFail = null;

        // Listeners are removed before the references are dropped, so the buttons no longer hold
        // callbacks into the activity.
        successOkView.setOnClickListener(null);
        successOkView = null;
        failOkView.setOnClickListener(null);
        failOkView = null;
    }
}
