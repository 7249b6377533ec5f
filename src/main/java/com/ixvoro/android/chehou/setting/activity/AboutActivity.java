/*
 * Shows the About screen. onCreate inflates the layout and binds the version TextView through
 * ButterKnife, then initView turns on up navigation, titles the action bar and writes a fixed
 * version string.
 */
package com.ixvoro.android.chehou.setting.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.chehou.BaseActivity;
import com.ixvoro.android.chehou.R;

/**
 * 关于页
 */

public class AboutActivity extends BaseActivity {
    static final String TAG = "AboutActivity";

    @BindView(R.id.activity_about_tvVersionName)
    TextView tvVersionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding has to follow setContentView so that the version view exists when it is looked
        // up.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setDisplayHomeAsUpEnabled(this, true);
        getSupportActionBar().setTitle("关于");
        tvVersionName.setText("v1.1.0");
    }
}
