/*
 * Rationale callback for AndPermission that shows no explanation and resumes the pending request
 * at once by calling executor.execute().
 */
package com.weltevex.ncsi.activity;

import android.content.Context;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

class PermissionRationaleHandler implements Rationale<List<String>> {
    public PermissionRationaleHandler(MainActivity mainActivity) {
    }

    @Override
    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
        executor.execute();
    }
}
