/*
 * Shows the settings menu and dispatches its four entries. onCreate binds the views, and initView
 * turns on up navigation and titles the action bar. Three rows route to the modify-password, about
 * and update pages. The logout button opens a confirmation dialog, and only the dialog's positive
 * button logs out and opens login as root.
 */
package com.ixvoro.android.chehou.setting.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.chehou.BaseActivity;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.main.model.AccountManager;
import com.ixvoro.android.discovery.config.DiscoverySettings;
import com.ixvoro.android.route.RouteManager;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {
    static final String TAG = "SettingActivity";

    @BindView(R.id.activity_setting_rlModifyPwd)
    RelativeLayout rlModifyPwd;
    @BindView(R.id.activity_setting_rlAbout)
    RelativeLayout rlAbout;
    @BindView(R.id.activity_setting_rlUpdate)
    RelativeLayout rlUpdate;
    @BindView(R.id.activity_setting_btnLogout)
    Button btnLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setDisplayHomeAsUpEnabled(this, true);
        getSupportActionBar().setTitle("设置");
    }

    @OnClick({R.id.activity_setting_rlModifyPwd, R.id.activity_setting_rlAbout, R.id.activity_setting_rlUpdate, R.id.activity_setting_btnLogout})
    public void onViewClicked(View view) {
        // The clicked view's id picks the branch, and an id outside these four does nothing.
        switch (view.getId()) {
            case R.id.activity_setting_rlModifyPwd:
                RouteManager.build("/setting/modifyPwd").navigate();
                break;
            case R.id.activity_setting_rlAbout:
                RouteManager.build("/setting/about").navigate();
                break;
            case R.id.activity_setting_rlUpdate:
                RouteManager.build("/setting/update").navigate();
                break;
            case R.id.activity_setting_btnLogout:
                // setCancelable(false) stops back presses and outside touches from closing the
                // dialog, so it ends only through one of its two buttons. The cancel button has a
                // null listener, so it just closes the dialog.
                new AlertDialog.Builder(this).setTitle("提醒")
                        .setMessage("确定要退出登录吗？")
                        .setCancelable(false)
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Account state and DiscoverySettings are both cleared before the login
                                // route opens as root.
                                AccountManager.getInstance().logout();
                                DiscoverySettings.getInstance().logoutAndClear();
                                RouteManager.build("/main/login").navigateAsRoot();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
        }
    }
}
