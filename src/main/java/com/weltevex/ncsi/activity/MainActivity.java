/*
 * Hosts the three tab fragments in fl_main_content and switches between them. A click on a tab
 * label goes through onClick to showTab, which adds, shows or hides the fragments tagged "tab0" to
 * "tab2" and recolors the labels. onCreate shows tab 0 first, then asks AndPermission for
 * phone-state and location permissions, passing the rationale and denial cases to two handler
 * objects built with this activity. The denial dialog lives in an instance field that is reached
 * through the static getter and setter, each of which takes the activity.
 */
package com.weltevex.ncsi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.fragment.HomeFragment;
import app.fragment.NewsListFragment;
import app.fragment.PersonalCenterFragment;
import app.tracking.ClickTracker;
import app.ui.dialog.SmsCodeDialog;

import com.weltevex.ncsi.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

/**
 * 主页：首页、资讯、个人中心三个标签
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The index into this array is the tab index used by showTab and newTab, and it is also the
     * suffix of the fragment tag, so this array and newTab must change together.
     */
    private static final int[] TAB_IDS = {R.id.tv_tab_home, R.id.tv_tab_news, R.id.tv_tab_personal};

    /**
     * 权限被拒时的提示框，由 PermissionDeniedHandler 存取
     */
    private SmsCodeDialog permissionDialog;

    public static SmsCodeDialog getPermissionDialog(MainActivity activity) {
        return activity.permissionDialog;
    }

    public static void setPermissionDialog(MainActivity activity, SmsCodeDialog dialog) {
        activity.permissionDialog = dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // The home tab is put in place before the permission request starts.
        showTab(0);
        AndPermission.with(this).runtime()
                .permission(Permission.READ_PHONE_STATE, Permission.ACCESS_FINE_LOCATION,
                        Permission.ACCESS_COARSE_LOCATION)
                .rationale(new PermissionRationaleHandler(this))
                .onDenied(new PermissionDeniedHandler(this))
                .start();
    }

    @Override
    public void onClick(View v) {
        // ClickTracker.onClickStart and onClickEnd bracket the switch; a click on a view not in
        // TAB_IDS changes nothing between them.
        ClickTracker.onClickStart(v, this);
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) showTab(i);
        }
        ClickTracker.onClickEnd();
    }

    /**
     * Each tab's fragment is added on its first showing and kept (found again by tag, also after a
     * restore); the others are hidden.
     */
    private void showTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            Fragment fragment = fm.findFragmentByTag("tab" + i);
            if (i == index) {
                // On the first tap on tab 1, findFragmentByTag("tab1") is null, so a
                // NewsListFragment is added under that tag; later taps find it and only show it.
                if (fragment == null) ft.add(R.id.fl_main_content, newTab(i), "tab" + i);
                else ft.show(fragment);
            } else if (fragment != null) {
                ft.hide(fragment);
            }
            ((TextView) findViewById(TAB_IDS[i])).setTextColor(i == index
                    ? getResources().getColor(R.color.colorPrimary) : Color.GRAY);
        }
        // commitNow applies the transaction at once, so the findFragmentByTag calls in the next
        // showTab see the fragments added here.
        ft.commitNow();
    }

    private static Fragment newTab(int index) {
        // Any index other than 0 or 1 yields the personal-center fragment.
        return index == 0 ? new HomeFragment()
                : index == 1 ? new NewsListFragment() : new PersonalCenterFragment();
    }
}
