package com.weltevex.ncsi.activity;

import android.view.View;

import d.f.a.a.l.a;

/**
 * Exit choice of the permission dialog. It only finishes the main activity.
 */
class ExitAppListener implements View.OnClickListener {
    private final PermissionDeniedHandler handler;

    public ExitAppListener(PermissionDeniedHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        a.a(v, this);
        handler.mainActivity.finish();
        a.a();
    }
}
