/*
 * Three-tab coupon screen showing available, used and expired coupons, each tab backed by its own
 * fragment, plus a mode flag saved to shared preferences when the screen is created.
 */
package com.elterel.healthyhelpers.activity.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elterel.base.util.SysSharePres;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.base.activity.BaseSlidingTabActivity;
import com.elterel.healthyhelpers.fragment.coupon.MyCouponFragment;
import com.elterel.healthyhelpers.fragment.coupon.StaleCouponFragment;
import com.elterel.healthyhelpers.fragment.coupon.UsedCouponFragment;

import java.util.List;

public class MyCouponActivity extends BaseSlidingTabActivity {

    public static final String TYPE_MYCOUPON = "my_coupon";

    public static final String TYPE_SELECT_COUPON = "select_coupon";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the exact extra value "my_coupon" selects TYPE_MYCOUPON; a missing (null) or any
        // other value falls to TYPE_SELECT_COUPON, and the flag is rewritten on every creation.
        if ("my_coupon".equals(getIntent().getStringExtra("type_coupon"))) {
            SysSharePres.getInstance().putString("type_coupon", TYPE_MYCOUPON);
        } else {
            SysSharePres.getInstance().putString("type_coupon", TYPE_SELECT_COUPON);
        }
    }

    @Override
    protected void addFragments(List<Fragment> mListFragment) {
        // Added in the same order as the titles from getTabTitles, so position 0 is available, 1
        // is used and 2 is expired.
        mListFragment.add(new MyCouponFragment());
        mListFragment.add(new UsedCouponFragment());
        mListFragment.add(new StaleCouponFragment());
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_sliding_tab_new;
    }

    @Override
    protected String[] getTabTitles() {
        return new String[]{"可用优惠券", "已使用", "已过期"};
    }


}
