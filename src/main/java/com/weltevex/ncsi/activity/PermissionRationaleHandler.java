package com.weltevex.ncsi.activity;

import android.content.Context;

import d.i.a.d_2;
import d.i.a.e_2;

import java.util.List;

/**
 * The rationale step shows nothing to the user. The request continues at once, and the activity
 * argument is ignored.
 */
class PermissionRationaleHandler implements d_2<List<String>> {
    public PermissionRationaleHandler(MainActivity mainActivity) {
    }

    @Override
    public void a(Context context, List<String> data, e_2 executor) {
        executor.execute();
    }
}
