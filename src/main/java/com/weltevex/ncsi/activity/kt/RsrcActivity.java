package com.weltevex.ncsi.activity.kt;

import android.os.Bundle;

import com.weltevex.ncsi.activity.BaseActivity;

/**
 * 人事人才: opened from Home's tv_home_resource_ministry after the login and profile gates. The code
 * says nothing of its content, so it is a titled page.
 */
public class RsrcActivity extends BaseActivity {

    @Override
    public void initContent(Bundle bundle) {
        setTitle("人事人才");
        showBackButton();
    }
}
