/*
 * Connects LoginActivity to its layout. The constructor looks up the two input layouts, the
 * version label and the login button by id, stores them in the activity's fields and wires the
 * button to onClickToLogin; unbind undoes all of it once.
 */
package com.ixvoro.android.chehou.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * Kept so unbind can remove the click listener from the same view.
     */
    private View loginButton;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.mUserInputLayout = Utils.findRequiredViewAsType(source, R.id.user_text_input, "field 'mUserInputLayout'", TextInputLayout.class);
        target.mPwdInputLayout = Utils.findRequiredViewAsType(source, R.id.pwd_text_input, "field 'mPwdInputLayout'", TextInputLayout.class);
        target.mVersionName = Utils.findRequiredViewAsType(source, R.id.version_name, "field 'mVersionName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.login_btn, "method 'onClickToLogin'");
        loginButton = view;
        // The debouncing listener ignores repeat taps that arrive before the previous one has been
        // dispatched, so a quick double tap gives one onClickToLogin call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickToLogin(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws instead of running again, because target is cleared on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUserInputLayout = null;
        target.mPwdInputLayout = null;
        target.mVersionName = null;

        loginButton.setOnClickListener(null);
        loginButton = null;
    }
}
