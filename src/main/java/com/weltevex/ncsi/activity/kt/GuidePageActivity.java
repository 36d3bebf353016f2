/*
 * Shows the first-run guide. Its single button writes the guide marker, opens MainActivity and
 * closes the guide.
 */
package com.weltevex.ncsi.activity.kt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.config.AppUtils;

import com.weltevex.ncsi.R;
import com.weltevex.ncsi.activity.BaseActivity;
import com.weltevex.ncsi.activity.MainActivity;

/**
 * 引导页：离开时记录已引导标记并进入主页
 */
public class GuidePageActivity extends BaseActivity {

    @Override
    public void initContent(Bundle bundle) {
        setContentView(R.layout.activity_guide_page);
        // The activity itself is the click listener, and onClick_ tells the enter button apart by
        // its id.
        findViewById(R.id.btn_guide_enter).setOnClickListener(this);
    }

    @Override
    public void onClick_(View v) {
        if (v.getId() == R.id.btn_guide_enter) {
            // The same marker clearUserDataAndGoGuide keeps, so WelcomeActivity skips the guide.
            AppUtils.setGuideMark(this, "GuidePageActivity");
            startActivity(new Intent(this, MainActivity.class));
            // Finishing here means Back from MainActivity does not return to the guide.
            finish();
        }
    }
}
