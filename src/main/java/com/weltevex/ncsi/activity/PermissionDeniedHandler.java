/*
 * Runs when AndPermission reports denied permissions. It builds a non-cancelable dialog whose exit
 * and settings buttons use ExitAppListener and GoToSettingsListener, and stores it on MainActivity
 * so the stored dialog can be checked next time.
 */
package com.weltevex.ncsi.activity;

import android.Manifest;

import app.ui.dialog.SmsCodeDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

class PermissionDeniedHandler implements Action<List<String>> {

    public final MainActivity mainActivity;

    public PermissionDeniedHandler(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAction(List<String> permissions) {
        // 相关权限被拒且提示框已在显示时不再重复弹出
        if (!permissions.contains(Manifest.permission.READ_PHONE_STATE)
                && !permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                && !permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
                || MainActivity.getPermissionDialog(mainActivity) == null
                || !MainActivity.getPermissionDialog(mainActivity).isShowing()) {
            // Example: if the denied list holds none of the three permissions, the first clause is
            // true, so a new dialog is built even while one is showing; the hasPermissions check
            // below then decides whether it appears.
            SmsCodeDialog dialog = new SmsCodeDialog(mainActivity);
            dialog.build();
            dialog.setTitle("提示");
            dialog.setContent("需授权运行环境物理信息和地理位置信息权限，否则无法使用！");
            dialog.setConfirmButton("退出App", new ExitAppListener(this));
            dialog.setCancelButton("去设置", new GoToSettingsListener(this));
            dialog.setCancelable(false);
            // The new dialog replaces whatever dialog MainActivity held before.
            MainActivity.setPermissionDialog(mainActivity, dialog);
            // The dialog is stored either way, but shown only when AndPermission.hasPermissions
            // returns false for these three permissions.
            if (!AndPermission.hasPermissions(mainActivity, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                MainActivity.getPermissionDialog(mainActivity).show();
            }
        }
    }
}
