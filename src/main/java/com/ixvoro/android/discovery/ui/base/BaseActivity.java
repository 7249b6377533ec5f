package com.ixvoro.android.discovery.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixvoro.android.discovery.config.DiscoverySettings;

/**
 * 发现模块界面的基类，使用模块的主题（DiscoverySettings.getTheme()）
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Integer theme = DiscoverySettings.getInstance().getTheme();
        if (theme != null) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
    }
}
