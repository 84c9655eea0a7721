/*
 * Shows four full-screen guide images in a swipeable pager and leaves through the close button.
 * onCreate builds one plain View per drawable into mListViews, and GuideAdapter adds and removes
 * those same views from the pager as pages are shown or dropped. The close button acts only on the
 * last page, where nextStep posts gotoMainAct after a short delay.
 */
package com.elterel.healthyhelpers.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    private ViewPager vfGuide;// 页卡内容
    private String userLoginSerial;
    private Handler mHandler;
    /**
     * Page views in swipe order; GuideAdapter indexes this list by page position, so its order and
     * size must match getCount.
     */
    public List<View> mListViews = new ArrayList<>();// Tab页面列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        mHandler = new Handler();
        vfGuide = (ViewPager) findViewById(R.id.vp_guide);

        View ivGuideOne = new View(this);
        ivGuideOne.setBackgroundResource(R.drawable.guide_1);
        mListViews.add(ivGuideOne);

        View ivGuideTwo = new View(this);
        ivGuideTwo.setBackgroundResource(R.drawable.guide_2);
        mListViews.add(ivGuideTwo);

        View ivGuideThr = new View(this);
        ivGuideThr.setBackgroundResource(R.drawable.guide_3);
        mListViews.add(ivGuideThr);

        View ivGuideFor = new View(this);
        ivGuideFor.setBackgroundResource(R.drawable.guide_4);
        mListViews.add(ivGuideFor);

        GuideAdapter ta = new GuideAdapter();
        vfGuide.setAdapter(ta);


        View close=findViewById(R.id.btn_close);

        // 只有在最后一页时才进入下一步
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 3 is the fourth and last page; taps on earlier pages are ignored.
                if (vfGuide.getCurrentItem()==3){
                    nextStep();
                }
            }
        });

    }


    public class GuideAdapter extends PagerAdapter {
        public GuideAdapter(){}

        @Override
        public int getCount() {
            // Fixed at the four views added in onCreate; adding a page means changing both places.
            return 4;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its View itself, the same object instantiateItem returns.
            return (arg0 == arg1);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            vfGuide.addView(mListViews.get(position));

            return mListViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            vfGuide.removeView(mListViews.get(position));
        }
    }

    protected void nextStep() {
        // gotoMainAct runs on the main thread 150 ms after the tap on the last page.
        mHandler.postDelayed(gotoMainAct, 150);
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }
}
