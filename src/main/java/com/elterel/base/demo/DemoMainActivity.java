/*
 * Demo screen that sets up a toolbar with a left title, a centered title and a close button, shows
 * a progress dialog for three seconds, and links a sliding tab strip to a two-page ViewPager. Tab
 * and page events are only logged. The options menu opens the style demo or shows a short or a
 * long toast.
 */
package com.elterel.base.demo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.elterel.base.R;
import com.elterel.base.activity.BaseActivity;
import com.elterel.base.adapter.BaseFragmentPagerAdapter;
import com.elterel.base.util.CustomToast;
import com.elterel.base.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DemoMainActivity extends BaseActivity {
    private SlidingTabLayout mStlMain;
    private ViewPager mVpMain;
    private BaseFragmentPagerAdapter mFragmentAdapter;
    private String[] mTitles;
    private List<Fragment> mListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_demo);
        getToolbar().setTitle("左边新标题");
        getToolbar().setNavigationIcon(R.drawable.ic_clear);
        // Tapping the navigation icon finishes the activity, so it acts as a close button.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setCenterTitle("中间标题");
        // The dialog is shown on the UI thread and dismissed from a worker thread after a 3000 ms
        // sleep; an interrupt skips the dismiss and leaves it showing.
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    dismissProgressDialog();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        initTabLayout();
    }

    private void initTabLayout() {
        mStlMain = (SlidingTabLayout) findViewById(R.id.stl_main);
        mVpMain = (ViewPager) findViewById(R.id.vp_main);
        // Titles come from a string array resource and are paired with the fragments by index.
        mTitles = getResources().getStringArray(R.array.tab_titles);
        mListFragment = new ArrayList<>();
        mListFragment.add(new DemoFragment());
        mListFragment.add(new DemoListFragment());
        // The adapter gets the list itself, so the order added above, DemoFragment then
        // DemoListFragment, is the tab order.
        mFragmentAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), mListFragment);
        mVpMain.setAdapter(mFragmentAdapter);
        mStlMain.setViewPager(mVpMain, mTitles);
        // Marks the first tab with a dot indicator.
        mStlMain.showDot(0);
        mStlMain.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                LogUtil.e("mie", "onTabSelect:  ========== >> " + position);
            }

            @Override
            public void onTabReselect(int position) {
                LogUtil.e("mie", "onTabReselect:  ========== >> " + position);
            }
        });
        mVpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires many times during a drag, so one swipe logs many lines.
                LogUtil.e("mie", "onPageScrolled:  ========== >> " + position);
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.e("mie", "onPageSelected:  ========== >> " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.e("mie", "onPageScrollStateChanged:  ========== >> " + state);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_demo, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, matched or not, is reported as handled by the true returned below.
        if (item.getItemId() == R.id.action_color) {
            startActivity(new Intent(DemoMainActivity.this, DemoStyleActivity.class));
        } else if (item.getItemId() == R.id.action_settings) {
            CustomToast.shortShow("萌萌哒的 短时间显示 toast");
        } else if (item.getItemId() == R.id.action_list) {
            CustomToast.longShow("如果效果看起来怪怪的，是因为你在子项目中设置了不同的颜色");
        }
        return true;
    }
}
