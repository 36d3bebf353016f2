/*
 * Exit button listener for the permission dialog: it finishes the handler's MainActivity between
 * ClickTracker start and end calls.
 */
package com.weltevex.ncsi.activity;

import android.view.View;

import app.tracking.ClickTracker;

class ExitAppListener implements View.OnClickListener {
    private final PermissionDeniedHandler handler;

    public ExitAppListener(PermissionDeniedHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClickStart(v, this);
        handler.mainActivity.finish();
        ClickTracker.onClickEnd();
    }
}
