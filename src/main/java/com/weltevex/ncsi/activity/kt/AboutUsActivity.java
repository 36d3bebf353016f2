/*
 * Shows a static about page whose only live part is the installed version name, read when the page
 * opens.
 */
package com.weltevex.ncsi.activity.kt;

import android.os.Bundle;
import android.widget.TextView;

import app.config.AppUtils;

import com.weltevex.ncsi.R;
import com.weltevex.ncsi.activity.BaseActivity;

/**
 * 关于我们: the app and its version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    public void initContent(Bundle bundle) {
        setContentView(R.layout.activity_about_us);
        setTitle("关于我们");
        // The version text is set once in initContent and is not refreshed after that.
        showBackButton();
        ((TextView) findViewById(R.id.tv_about_version)).setText("版本号" + AppUtils.getAppVersionName(this));
    }
}
