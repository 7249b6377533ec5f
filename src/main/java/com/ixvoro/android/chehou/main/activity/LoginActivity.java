/*
 * Collects an account and password, checks that neither is empty, then posts a login request and
 * routes the user based on the returned AccountInfo. onCreate fills both fields from
 * PreferenceStore. The login button calls onClickToLogin, which runs checkUser and checkPwd and
 * only then onRequest. A normal successful login stores the account in AccountManager, marks the
 * token valid, saves the version, starts discovery and opens the home route, which is the state
 * Splash reads on the next launch to skip this screen.
 */
package com.ixvoro.android.chehou.main.activity;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.androidlibs.common.dialog.LoadingDialog;
import com.ixvoro.android.androidlibs.common.security.SecurityUtil;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.database.PreferenceStore;
import com.ixvoro.android.chehou.main.model.AccountInfo;
import com.ixvoro.android.chehou.main.model.AccountManager;
import com.ixvoro.android.chehou.network.NetUtil;
import com.ixvoro.android.chehou.util.AppUtils;
import com.ixvoro.android.chehou.util.DiscoveryManager;
import com.ixvoro.android.route.RouteManager;

import rx.Subscriber;

/**
 * 登录
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * These are wrapper layouts rather than the EditTexts, so errors can be shown with setError;
     * the text itself is read through getEditText().
     */
    @BindView(R.id.user_text_input)
    TextInputLayout mUserInputLayout;
    @BindView(R.id.pwd_text_input)
    TextInputLayout mPwdInputLayout;
    @BindView(R.id.version_name)
    TextView mVersionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();
        ButterKnife.bind(this);

        mUserInputLayout.setHintAnimationEnabled(true);
        mPwdInputLayout.setHintAnimationEnabled(true);

        // Restores the credentials saved by saveLastUserCredentials after the last successful
        // login, so a returning user can log in with one tap.
        String user = PreferenceStore.getLastUserName();
        mUserInputLayout.getEditText().setText(user);
        String pwd = PreferenceStore.getLastUserPwd();
        mPwdInputLayout.getEditText().setText(pwd);

        mVersionName.setText("v1.1.0");
    }

    @OnClick(R.id.login_btn)
    public void onClickToLogin(View v) {
        CharSequence account = mUserInputLayout.getEditText().getText();
        CharSequence password = mPwdInputLayout.getEditText().getText();
        String trimmedAccount = account.toString().trim();
        String trimmedPassword = password.toString().trim();
        //去除空格
        if(trimmedAccount.startsWith(" ") || trimmedAccount.endsWith(" ")){

           trimmedAccount= trimmedAccount.replace(" ","");
        }
        //去除空格
        if(trimmedPassword.startsWith(" ") || trimmedPassword.endsWith(" ")){
            trimmedPassword= trimmedPassword.replace(" ","");
        }
        // Both checks run before the combined test, so an empty account and an empty password each
        // show their error from the same tap.
        boolean isCheckUser = checkUser(trimmedAccount);
        boolean isCheckPwd = checkPwd(trimmedPassword);
        if (isCheckUser && isCheckPwd) {
            onRequest(trimmedAccount, trimmedPassword);
        }
    }

    private void onRequest(String account, String password) {
        LoadingDialog.show(this, "登录中...");
        // The password goes through SecurityUtil.encode before it is sent, together with the app
        // version code; the loading dialog shown above is closed by onCompleted or onError.
        NetUtil.requestObserve(NetUtil.getApiService().login(account, SecurityUtil.encode(password), AppUtils.getVersionCode()), new Subscriber<AccountInfo>() {
            @Override
            public void onCompleted() {
                LoadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(LoginActivity.this, e.getMessage());
                LoadingDialog.dismiss();
                // Clearing the token flag makes Splash open the login page on the next launch
                // instead of home.
                PreferenceStore.setTokenValid(false);
            }

            @Override
            public void onNext(AccountInfo accountInfo) {
                handleLoginResult(accountInfo);
            }

            // A null result does nothing here, and the dialog still closes in onCompleted. The
            // branches are tested in order, so an account with isWeak set goes to the password
            // change route even if forceUpdrade is also set.
            public void handleLoginResult(AccountInfo accountInfo) {
                if (null != accountInfo) {
                    AccountManager.getInstance().setAccountInfo(accountInfo);
                    //记忆登录用户名密码
                    PreferenceStore.saveLastUserCredentials(mUserInputLayout.getEditText().getText().toString(),
                            mPwdInputLayout.getEditText().getText().toString());

                    if (accountInfo.isWeak) { //弱密码直接跳到修改密码
                        RouteManager.build("/setting/modifyPwd")
                                .withString("source", LoginActivity.class.getName())
                                .navigate();
                    } else if (accountInfo.forceUpdrade) { //有最新版本，提示下载
                        // This branch only shows the message: the token flag is not set and no
                        // route is opened, so the user stays on this screen.
                        Toast.makeText(LoginActivity.this, "请下载最新版本", Toast.LENGTH_SHORT).show();
                    } else { //启动dm 重置token状态
                        // Splash.initApp checks the token flag and the saved version, so both must
                        // be written before leaving for home.
                        PreferenceStore.setTokenValid(true);
                        //记住版本号
                        PreferenceStore.saveLastVersion();
                        DiscoveryManager.configureDiscovery();
                        DiscoveryManager.startDiscovery();
                        RouteManager.build("/main/home").navigate(); //跳转主页
                    }
                }
            }
        });
    }

    /**
     * Returns true only for a non-empty account; on success it also turns off the error slot so an
     * earlier error message disappears.
     */
    private boolean checkUser(String account) {
        boolean flag = false;
        if (TextUtils.isEmpty(account)) {
            mUserInputLayout.setError("登录帐号不能为空");
        } else {
            mUserInputLayout.setErrorEnabled(false);
            flag = true;
        }
        return flag;
    }

    private boolean checkPwd(String password) {
        boolean flag = false;
        if (TextUtils.isEmpty(password)) {
            mPwdInputLayout.setError("密码不能为空");
        } else {
            mPwdInputLayout.setErrorEnabled(false);
            flag = true;
        }
        return flag;
    }
}
