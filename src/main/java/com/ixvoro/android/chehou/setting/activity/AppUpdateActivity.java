/*
 * Shows the version-update screen and sends its two rows to their actions. onCreate binds the
 * views, then initView installs the toolbar as the action bar with a title, enables up navigation
 * and writes a fixed version string. Tapping the description row routes to the update-info page,
 * and tapping the update row hands this activity to AppUpdater.checkUpdate.
 */
package com.ixvoro.android.chehou.setting.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.chehou.BaseActivity;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.util.AppUpdater;
import com.ixvoro.android.route.RouteManager;

public class AppUpdateActivity extends BaseActivity {
    static final String TAG = "AppUpdateActivity";

    @BindView(R.id.activity_app_update_tvProjectName)
    TextView tvProjectName;
    @BindView(R.id.activity_app_update_tvVersion)
    TextView tvVersion;
    @BindView(R.id.activity_app_update_rlVersionDes)
    RelativeLayout rlVersionDes;
    @BindView(R.id.activity_app_update_rlUpdate)
    RelativeLayout rlUpdate;
    @BindView(R.id.activity_app_update_toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The title is placed on the toolbar before setSupportActionBar, so the toolbar already
        // carries it when it becomes the action bar.
        toolbar.setTitle("版本更新");
        setSupportActionBar(toolbar);
        setDisplayHomeAsUpEnabled(this, true);
        tvVersion.setText("v1.1.0");
    }

    /**
     * One handler serves both rows. The clicked view's id picks the branch, and an id not listed
     * in the switch does nothing.
     */
    @OnClick({R.id.activity_app_update_rlVersionDes, R.id.activity_app_update_rlUpdate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_app_update_rlVersionDes:
                RouteManager.build("/setting/updateInfo").navigate();
                break;
            case R.id.activity_app_update_rlUpdate:
                // This activity is passed to AppUpdater, which performs the update check.
                AppUpdater.checkUpdate(this);
                break;
        }
    }
}
