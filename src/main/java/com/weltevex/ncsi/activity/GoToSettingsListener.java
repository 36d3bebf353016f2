/*
 * Settings button listener for the permission dialog: inside ClickTracker start and end calls, it
 * starts AndPermission's runtime settings request with code 0 and then finishes the handler's
 * MainActivity.
 */
package com.weltevex.ncsi.activity;

import android.view.View;

import app.tracking.ClickTracker;
import com.yanzhenjie.permission.AndPermission;

class GoToSettingsListener implements View.OnClickListener {
    private final PermissionDeniedHandler handler;

    public GoToSettingsListener(PermissionDeniedHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClickStart(v, this);
        // The activity is finished right after start(0), whatever that call leads to.
        AndPermission.with(handler.mainActivity).runtime().setting().start(0);
        handler.mainActivity.finish();
        ClickTracker.onClickEnd();
    }
}
