package com.weltevex.ncsi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.config.AppUtils;

import com.weltevex.ncsi.activity.kt.GuidePageActivity;

/**
 * 启动页：首次运行进入引导页，之后直接进入主页
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guide stores its marker when it is left, so an empty marker means a first run.
        boolean firstRun = TextUtils.isEmpty(AppUtils.getGuideMark(this));
        startActivity(new Intent(this, firstRun ? GuidePageActivity.class : MainActivity.class));
        finish();
    }
}
