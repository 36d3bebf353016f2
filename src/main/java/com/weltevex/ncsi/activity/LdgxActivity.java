/*
 * Builds a two-page ViewPager with two tab views that stay in sync both ways: clicking a tab sets
 * the page, and changing the page sets which tab is selected.
 */
package com.weltevex.ncsi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.fragment.AccountFlowFragment;
import app.fragment.RecordFragment;

import com.weltevex.ncsi.R;

/**
 * 健康档案: the medical account's income (RecordFragment) and expense (AccountFlowFragment)
 * records as the two pages of a ViewPager. Each page loads when it becomes visible, through the
 * setUserVisibleHint calls of the pager adapter.
 */
public class LdgxActivity extends BaseActivity {
    public ViewPager viewPager;
    public TextView incomeTab, expenseTab;

    @Override
    public void initContent(Bundle bundle) {
        setContentView(R.layout.activity_ldgx);
        setTitle("健康档案");
        showBackButton();
        incomeTab = findViewById(R.id.tv_ldgx_income);
        expenseTab = findViewById(R.id.tv_ldgx_expense);
        incomeTab.setOnClickListener(this);
        expenseTab.setOnClickListener(this);
        // The first tab is selected by hand because onPageSelected is not called for the page
        // shown initially.
        incomeTab.setSelected(true);
        viewPager = findViewById(R.id.vp_ldgx);
        // This behavior constant is what makes the adapter deliver setUserVisibleHint to the
        // pages. The other behavior drives the pages only through lifecycle states.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                // getItem runs only when the manager holds no fragment for that position yet, so
                // each newInstance call creates a page once while it stays in the manager.
                return position == 0 ? RecordFragment.newInstance() : AccountFlowFragment.newInstance();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Both tabs are set on every change, so exactly one tab is selected.
                incomeTab.setSelected(position == 0);
                expenseTab.setSelected(position == 1);
            }
        });
    }

    @Override
    public void onClick_(View v) {
        // Compares the view by reference against the two tab fields. Any other view does nothing.
        if (v == incomeTab) {
            viewPager.setCurrentItem(0);
        } else if (v == expenseTab) {
            viewPager.setCurrentItem(1);
        }
    }
}
