/*
 * Hosts MumDetailFragment, on a white background, for the id in the "mumId" extra. When that extra
 * is absent, it uses the logged-in user's id instead.
 */
package com.elterel.healthyhelpers.activity.find;

import android.widget.FrameLayout;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.activity.BaseFragmentActivity;
import com.elterel.healthyhelpers.fragment.find.MumDetailFragment;

public class MumDetailActivity extends BaseFragmentActivity {

    private String mumId;

    @Override
    protected void initView() {
        // Read before super.initView, so getFragment already has the id if it is reached from
        // there.
        mumId = getIntent().getStringExtra("mumId");
        super.initView();
        FrameLayout mFrameLayout = (FrameLayout)findViewById(R.id.fl_main);
        // The background is set only when the layout contains an fl_main container.
        if(mFrameLayout != null){
            mFrameLayout.setBackground(getResources().getDrawable(R.color.white));
        }
    }

    @Override
    protected BaseFragment getFragment() {
        return mumId != null?new MumDetailFragment(mumId):new MumDetailFragment(AppSession.getUserid());
    }
}
