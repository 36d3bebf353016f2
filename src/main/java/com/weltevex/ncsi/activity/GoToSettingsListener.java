package com.weltevex.ncsi.activity;

import android.view.View;

import d.f.a.a.l.a;
import d.i.a.b;

class GoToSettingsListener implements View.OnClickListener {
    private final PermissionDeniedHandler handler;

    public GoToSettingsListener(PermissionDeniedHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        a.a(v, this);
        // The activity is finished right after execute(), whatever that call leads to.
        b.a(handler.mainActivity).execute();
        handler.mainActivity.finish();
        a.a();
    }
}
