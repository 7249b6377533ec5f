/*
 * Requests runtime permissions for an Activity or a Fragment. requestPermissions collects the
 * permissions that are not yet granted and either requests them at once or first shows a
 * confirmation dialog. It returns true when it started either of the two and false when nothing
 * was missing. allGranted then checks the result array that arrives in onRequestPermissionsResult.
 */
package com.ixvoro.android.discovery.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v13.app.FragmentCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     *
     * @param host activity 或 Fragment
     * @param requestCode 请求码
     * @param perms 要申请的权限列表
     * @return true if request, otherwise return false
     */
    public static boolean requestPermissions(final Object host, final int requestCode, final String... perms) {
        // Any other host leaves activity null, which makes the checks below throw into their catch
        // blocks.
        Activity activity = null;
        if(host instanceof Activity) {
            activity = (Activity)host;
        } else if(host instanceof Fragment) {
            activity = ((Fragment) host).getActivity();
        }
        List<String> permissionList = new ArrayList<>();
        boolean hasRequest = false;
        boolean shouldShow = false;
        // hasRequest is decided again for each permission. shouldShow, once it is set, stays true
        // for the rest of the loop.
        for (String perm : perms) {
            try {
                if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                    hasRequest = true;
                    permissionList.add(perm);
                } else {
                    hasRequest = false;
                }
            } catch(Exception e) {
                // When the check itself fails, API 23 and later treat the permission as missing,
                // and older versions, which have no runtime permissions, treat it as granted.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    hasRequest = true;
                    permissionList.add(perm);
                } else {
                    hasRequest = false;
                }
            }
            try {
                // A missing permission for which the platform reports no rationale turns on the
                // confirmation dialog for the whole request.
                if(hasRequest && !shouldShow) {
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                        // 返回 false 的时候通常是第一次请求或者点击了不再提醒
                        shouldShow = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Holds only the permissions that are still missing, so the ones already granted are never
        // requested again.
        final String[] pendingPermissions = permissionList.toArray(new String[permissionList.size()]);
        if (pendingPermissions != null && pendingPermissions.length > 0) {
            // 请求授权
            if(shouldShow) {
                // The positive button starts the request. The negative button just closes the
                // dialog, but the method has already returned true.
                new AlertDialog.Builder(activity)
                        .setMessage("该操作需要获取权限...")
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(host instanceof Activity) {
                                    ActivityCompat.requestPermissions((Activity)host, pendingPermissions, requestCode);
                                } else if(host instanceof Fragment) {
                                    FragmentCompat.requestPermissions((Fragment)host, pendingPermissions, requestCode);
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();

            } else {
                if(host instanceof Activity) {
                    ActivityCompat.requestPermissions(activity, pendingPermissions, requestCode);
                } else if(host instanceof Fragment) {
                    FragmentCompat.requestPermissions((Fragment)host, pendingPermissions, requestCode);
                }
            }
            // true means the outcome comes later, through onRequestPermissionsResult with this
            // requestCode.
            return true;
        }
        return false;
    }


    /**
     * Check that all given permissions have been granted by verifying that each entry in the
     * given array is of the value {@link PackageManager#PERMISSION_GRANTED}.
     *
     * @see Activity#onRequestPermissionsResult(int, String[], int[])
     */
    public static boolean allGranted(int[] grantResults) {
        // At least one result must be checked.
        if(grantResults.length == 0) {
            // An empty array arrives when the permission request was interrupted, and it is
            // treated as a refusal.
            return false;
        }

        // Any single denial fails the check; for example, {GRANTED, DENIED} returns false.
        for(int result : grantResults) {
            if(result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }
}
