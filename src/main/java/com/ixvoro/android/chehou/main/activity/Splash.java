/*
 * Shows the splash layout for three seconds, asks for any missing runtime permissions, then routes
 * to home or login from stored state. requestPermission either asks the system, whose answer
 * arrives in onRequestPermissionsResult, or goes straight to initApp when everything is already
 * granted. initApp opens home and starts discovery only when the saved version is at least 4 and
 * the token flag is true, as LoginActivity sets them; every other case opens login. The splash
 * finishes itself after routing, or when a required permission is refused.
 */
package com.ixvoro.android.chehou.main.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.database.PreferenceStore;
import com.ixvoro.android.chehou.logging.DebugLog;
import com.ixvoro.android.chehou.util.DiscoveryManager;
import com.ixvoro.android.route.RouteManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 第一次启动时需要获取权限
 */
public class Splash extends AppCompatActivity {

    private final String TAG = Splash.class.getName();
    private static final int PERMISSION_REQUEST = 2;

    private ImageView imageView;
    private final int DELAY_TIME = 3000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        DebugLog.info(TAG, "into--[onCreate]" + getIntent().getFlags());
        super.onCreate(savedInstanceState);
        // When an already running task is brought to the front, this instance finishes at once
        // instead of repeating the splash and routing.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
        else {
            setContentView(R.layout.activity_splash);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Not once the user has left the splash screen.
                    if (!isFinishing()) {
                        requestPermission();
                    }
                }
            }, DELAY_TIME); //延时停留
        }
    }

    private void initApp() {
        DebugLog.info(TAG, "into--[initApp]------");
        //判断老版本需重新登录
        if(PreferenceStore.getLastVersion() >= 4){ //移动端版本号小于4说明是老版本
            //获取存储的token标识
            if(PreferenceStore.isTokenValid()){
                DiscoveryManager.configureDiscovery();
                DiscoveryManager.startDiscovery();
                RouteManager.build("/main/home").launch(); //跳转主页
            } else {
                RouteManager.build("/main/login").launch();//跳转登录页面
            }
        } else {
            RouteManager.build("/main/login").launch();//跳转登录页面
        }
        // Finishing here removes the splash from the back stack, so pressing back from home or
        // login does not return to it.
        finish();
    }


    /**
     * 申请权限
     */
    private void requestPermission() {
        List<String> permissionsList = new ArrayList<>();

        // Only permissions not yet granted are collected, so a launch with all five already
        // granted skips the system dialog entirely.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.CALL_PHONE);
        }

        if (!permissionsList.isEmpty()) {
            String[] perssions = new String[permissionsList.size()];
            ActivityCompat.requestPermissions(this, permissionsList.toArray(perssions), PERMISSION_REQUEST);
        } else {
            initApp();
        }
    }

    /**
     * 申请之后的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST:
                // The map holds only the permissions in this request; those left out because they
                // were already granted are resolved by isGranted.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // Check for WRITE_EXTERNAL_STORAGE and ACCESS_FINE_LOCATION and READ_PHONE_STATE
                Boolean granted = isGranted(perms, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && isGranted(perms, Manifest.permission.ACCESS_FINE_LOCATION)
                        && isGranted(perms, Manifest.permission.READ_PHONE_STATE);
                // Only storage, fine location and phone state are required; denying coarse
                // location or CALL_PHONE still lets the app continue. For example, granting
                // storage and location but denying phone state leaves granted false and closes the
                // splash.
                if (granted) {
                    initApp();
                } else {
                    //finish应用
                    finish();
                }
                break;
            default:
                break;
        }
    }

    // 未在本次申请中的权限此前已被授予，按当前状态判断
    private boolean isGranted(Map<String, Integer> perms, String permission) {
        // A missing entry means the permission was not part of this request's results, so its
        // current grant state is queried directly.
        Integer result = perms.get(permission);
        if (result == null) {
            return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
