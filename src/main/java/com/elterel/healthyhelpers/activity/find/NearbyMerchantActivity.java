/*
 * Nearby-merchant screen with two modes sharing the fl_main container: a map fragment at start and
 * a list fragment, switched by a toolbar menu item. isMap tracks the current mode, and each switch
 * updates the menu icon, the container's top margin and the search view's visibility together. A
 * sliding panel starts hidden, and the back key closes it before finishing the activity.
 * Subclasses swap the map through getMapFragment and the prompt through getHintText.
 */
package com.elterel.healthyhelpers.activity.find;

import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.base.util.DensityUtil;
import com.elterel.base.util.FragmentUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.fragment.find.NearbyMerchantFragment;
import com.elterel.healthyhelpers.fragment.find.NearbyMerchantMapFragment;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

public class NearbyMerchantActivity extends NearbyDoctorActivity {

    private SlidingUpPanelLayout mSlidingLayout;
    protected FrameLayout mFlMain;
    protected RelativeLayout.LayoutParams params;
    /**
     * True while the map fragment is shown; it starts true because initView places the map first.
     */
    protected boolean isMap = true;
    /**
     * Saved by onCreateOptionsMenu. The toolbar handler reads item 0 from it, so the menu must
     * exist before the first switch.
     */
    protected Menu menu;

    @Override
    protected int getLayoutId(){
        return R.layout.activity_nearby_merchant;
    }

    @Override
    protected BaseFragment getFragment() {
        return null;
    }

    @Override
    protected void initView() {
        initFloatingSearchView();
        mFlMain = (FrameLayout) findViewById(R.id.fl_main);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The first map view has no top margin, while later switches use 112dp for the list and
        // 56dp for the map.
        changeFlMargin(0);
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                menu.getItem(0).setIcon(isMap ? R.drawable.ic_map : R.drawable.ic_list);
                // Example: the first click from the map sets a 112dp margin, shows the list and
                // search view, and sets isMap false. A second click sets 56dp, brings the map back
                // and hides search.
                changeFlMargin(isMap ? 112 : 56);
                // Switching back creates the map fragment through the getMapFragment override.
                FragmentUtil.setFragment(NearbyMerchantActivity.this, R.id.fl_main, isMap ? new NearbyMerchantFragment() : getMapFragment());
                getFloatingSearchView().setVisibility(isMap ? View.VISIBLE : View.GONE);
                isMap = !isMap;
                return false;
            }
        });
        mSlidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        FragmentUtil.setFragment(this, R.id.fl_main, getMapFragment());
        // The panel is hidden only after the map fragment is placed, and the soft keyboard starts
        // hidden.
        mSlidingLayout.setPanelState(PanelState.HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public BaseFragment getMapFragment() {
        return new NearbyMerchantMapFragment();
    }


    /**
     * The margin is given in dp and converted with DensityUtil. The same params object is
     * reapplied each time, so only topMargin changes.
     */
    protected void changeFlMargin(int margin){
        params.topMargin = DensityUtil.dip2px(this, margin);
        mFlMain.setLayoutParams(params);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public SlidingUpPanelLayout getSlidingLayout(){
        return mSlidingLayout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isOk = true;
        // Only the first back event counts; held-key repeats go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(mSlidingLayout == null){
                finish();
            }else {
                // Back first hides an open panel and keeps the activity. It finishes only when the
                // panel is already hidden or missing.
                if (mSlidingLayout.getPanelState() != PanelState.HIDDEN) {
                    mSlidingLayout.setPanelState(PanelState.HIDDEN);
                } else {
                    finish();
                }
            }
        } else {
            isOk = super.onKeyDown(keyCode, event);
        }
        return isOk;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        // Stored for the toolbar handler and for subclasses that hide items after super returns.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_nearyby_merchant, menu);
        return true;

    }

    @Override
    public String getHintText(){
        return getResources().getString(R.string.please_input_merchant_name);
    }
}
