/*
 * Abstract base for screens made of swipeable fragment pages under a sliding tab strip. onCreate
 * sets the layout and asks the subclass for tab titles and page fragments. It binds them through a
 * fragment pager adapter to the ViewPager and SlidingTabLayout, then records the window width and
 * density, which setMsgMargin uses to place red dots. The tab and page callbacks are empty hooks
 * for subclasses.
 */
package com.elterel.healthyhelpers.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.elterel.base.adapter.BaseFragmentPagerAdapter;
import com.elterel.healthyhelpers.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSlidingTabActivity extends BaseActivity implements OnTabSelectListener,
        ViewPager.OnPageChangeListener {
    private SlidingTabLayout mStlMain;
    private ViewPager mVpMain;
    private String[] mTitles;
    private List<Fragment> mListFragment;
    private BaseFragmentPagerAdapter mFragmentAdapter;
    private int mWindowWidth = 0;
    private float density = 0.0f;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTabLayout looks up stl_main and vp_main, so an
        // overriding layout must contain both ids.
        setContentView(getContentId());
        // addFragments and getTabTitles are called from here, during onCreate, so subclasses must
        // not rely on fields they set after super.onCreate.
        initTabLayout();
        // 窗口宽度
        mWindowWidth = this.getWindowManager().getDefaultDisplay().getWidth();

        // 窗口密度
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        density = metric.density;
    }

    protected int getContentId() {
        return R.layout.activity_sliding_tab;
    }


    private void initTabLayout() {
        mStlMain = ((SlidingTabLayout) findViewById(R.id.stl_main));
        mVpMain = (ViewPager) findViewById(R.id.vp_main);

        mTitles = getTabTitles();

        mListFragment = new ArrayList<>();
        // Fragments pair with titles by index: fragment i shows under title i.
        addFragments(mListFragment);

        mFragmentAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), mListFragment);

        mVpMain.setAdapter(mFragmentAdapter);

        mStlMain.setViewPager(mVpMain, mTitles);
        mStlMain.setOnTabSelectListener(this);
        mVpMain.addOnPageChangeListener(this);
    }

    /**
     * 显示红点
     */
    protected void showDot(int index) {
        // Shows the red dot on the tab at this index.
        mStlMain.showDot(index);
    }

    /**
     * 设置消息红点的边距
     *
     * @param vId      tab位置
     * @param leftPer  左padding值
     * @param topPer   top值
     */
    protected void setMsgMargin(int vId, float leftPer, float topPer) {

        //计算传过来的PadingValue换算成对应的dp值，转成对应的margin值
        float left = mWindowWidth / mTitles.length / leftPer / density;
        Log.e("XXXXXXXXXXXXXXXXXXXXXX",left+"");
        // The offset is the width divided by the tab count in integer arithmetic, then by leftPer
        // and by density. For example, width 1080, four tabs, leftPer 2 and density 3 give 270,
        // then 135, then 45. Width and density stay zero until onCreate has finished, so call this
        // only after that.
        mStlMain.setMsgMargin(vId, left, topPer);
    }

    /**
     * 抽象方法获取各个fragment
     *
     * @param fragmentList
     */
    protected abstract void addFragments(List<Fragment> fragmentList);

    protected abstract String[] getTabTitles();

    /**
     * 隐藏红点
     */
    protected void hideDot(int index) {
        // Hides the red dot on the tab at this index.
        mStlMain.hideMsg(index);
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
