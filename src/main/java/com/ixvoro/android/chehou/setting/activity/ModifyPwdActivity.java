/*
 * Lets the user change the password and acts as the view half of ModifyPwdDelegate. onCreate binds
 * the three inputs and the button, creates a ModifyPwdPresenter around this view, and reads an
 * optional source extra. A click first checks the entries locally. Only then does it send the
 * vehicle id and the encrypted old and new passwords to the presenter. The IView methods below
 * show loading, results and errors, and the presenter is unsubscribed in onDestroy.
 */
package com.ixvoro.android.chehou.setting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.androidlibs.common.dialog.LoadingDialog;
import com.ixvoro.android.androidlibs.common.security.SecurityUtil;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.chehou.BaseActivity;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.database.PreferenceStore;
import com.ixvoro.android.chehou.main.model.AccountManager;
import com.ixvoro.android.chehou.setting.ModifyPwdDelegate;
import com.ixvoro.android.chehou.setting.presenter.ModifyPwdPresenter;
import com.ixvoro.android.chehou.util.ConsecutiveCharUtil;
import com.ixvoro.android.route.RouteManager;

/**
 * 修改密码页
 */

public class ModifyPwdActivity extends BaseActivity implements ModifyPwdDelegate.IView {
    static final String TAG = "ModifyPwdActivity";


    @BindView(R.id.activity_modify_pwd_etOld)
    EditText etOld;
    @BindView(R.id.activity_modify_pwd_etNew)
    EditText etNew;
    @BindView(R.id.activity_modify_pwd_etConfirm)
    EditText etConfirm;
    @BindView(R.id.activity_modify_pwd_btnModify)
    Button btnModify;

    /**
     * This is the intent extra key read in initView. A non-empty value makes initView pass false
     * to setDisplayHomeAsUpEnabled.
     */
    public static final String SOURCE = "source";
    private String source = "";

    private ModifyPwdDelegate.IPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        ButterKnife.bind(this);
        // The presenter is created after binding and before initView. onDestroy relies on it being
        // set so that it can unsubscribe.
        mPresenter = new ModifyPwdPresenter(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();
    }

    @Override
    public void initView() {
        // getExtras() is null when the intent carries no extras, and source then keeps its empty
        // default.
        if (getIntent().getExtras() != null) {
            source = getIntent().getExtras().getString(SOURCE, "");
        }
        setDisplayHomeAsUpEnabled(this, TextUtils.isEmpty(source));
        getSupportActionBar().setTitle("密码修改");
    }

    @Override
    public void showLoading(String message) {
        LoadingDialog.show(this, message, false);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.dismiss();
    }

    @Override
    public void setModifyResult(boolean result) {
        if (result) {
            ToastUtil.show(this, "修改成功");
            // After a successful change, the user name is stored with an empty password. Login
            // then opens through navigateAsRoot.
            PreferenceStore.saveLastUserCredentials(AccountManager.getInstance().getLastUserName(), "");
            RouteManager.build("/main/login").navigateAsRoot();
        } else {
            ToastUtil.show(this, "修改失败");
        }
    }

    @Override
    public void setError(String errMessage) {
        ToastUtil.show(this, errMessage);
    }

    @OnClick(R.id.activity_modify_pwd_btnModify)
    public void onViewClicked() {
        String old = etOld.getText().toString();
        String news = etNew.getText().toString();
        String confirm = etConfirm.getText().toString();
        // Nothing reaches the presenter unless every local check passes. Each failed check has
        // already shown its own toast.
        if (checkPwd(old, news, confirm)) {
            // Only the encrypted forms of the old and new passwords are sent, together with the
            // vehicle id from AccountManager.
            mPresenter.changePassword(AccountManager.getInstance().getVehicleId(), SecurityUtil.encrypt(old), SecurityUtil.encrypt(news));
        }
    }

    /**
     * Runs the checks in order and stops at the first failure. Example: the old entry matches the
     * stored password and the new one is "abc12". The length check then fails with the under-6
     * message, before the confirmation and sequence checks run.
     */
    private boolean checkPwd(String old, String pwd, String confirmPwd) {
        // The plain old entry is compared with the stored last password, so a mismatch stops here
        // before anything is encrypted or sent.
        if (!old.equals(PreferenceStore.getLastUserPwd())) {
            ToastUtil.show(this, "旧密码输入错误");
            return false;
        }
        if (old.equals(pwd)) {
            ToastUtil.show(this, "新旧密码不能相同");
            return false;
        }
        // isEmpty also covers a blank entry. Any length of 6 or more passes this check.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            ToastUtil.show(this, "新密码不能少于6位");
            return false;
        }
        if (!pwd.equals(confirmPwd)) {
            ToastUtil.show(this, "两次密码输入不一致");
            return false;
        }
        if (ConsecutiveCharUtil.containsSequence(pwd)) {
            ToastUtil.show(this, "密码不能为连续的6位数字或字母");
            return false;
        }
        return true;
    }
}
