/*
 * Search screen for nearby doctors. It hosts NearbyDoctorFragment below a CustomSearchView and
 * forwards trimmed queries to a SearchNearListener registered through setSearchNearListener.
 * Subclasses reuse the search wiring and change the layout, hint text and hosted fragment by
 * overriding getLayoutId, getHintText and getFragment.
 */
package com.elterel.healthyhelpers.activity.find;

import android.view.View;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.base.activity.BaseFragmentActivity;
import com.elterel.healthyhelpers.fragment.find.NearbyDoctorFragment;
import com.elterel.healthyhelpers.widget.CustomSearchView;

public class NearbyDoctorActivity extends BaseFragmentActivity {

    private CustomSearchView mSvMain;

    /**
     * Set through setSearchNearListener; until then, search actions are dropped.
     */
    private SearchNearListener listener;

    @Override
    protected BaseFragment getFragment() {
        return new NearbyDoctorFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.near_doctor_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        initFloatingSearchView();
    }

    /**
     * Subclasses override this so the same search setup shows a hospital or merchant prompt.
     */
    public String getHintText(){
        return getResources().getString(R.string.please_input_doctor_nickname);
    }

    protected void initFloatingSearchView() {
        mSvMain = (CustomSearchView) findViewById(R.id.sv_main);
        mSvMain.setSearchHint(getHintText());
        mSvMain.setOnSearchListener(new CustomSearchView.OnSearchListener() {
            @Override
            public void onSearchActionClick(String query) {
                // Both search paths ignore the passed query and re-read the view, trimming it.
                // Blank input such as "  " trims to "" and is not sent.
                if (StringUtil.isNotEmpty(mSvMain.getQuery().trim()) && listener != null) {
                    listener.getQuryKey(mSvMain.getQuery().trim());
                }
            }

            @Override
            public void onKeyboardSearchAction(String query) {
                if (StringUtil.isNotEmpty(mSvMain.getQuery().trim()) && listener != null) {
                    listener.getQuryKey(mSvMain.getQuery().trim());
                }
            }
        });

        mSvMain.setOnClearListener(new CustomSearchView.OnClearListener() {
            @Override
            public void onClear(View v) {
                // Clearing sends an empty key, which the two search actions above never send.
                listener.getQuryKey("");
            }
        });
    }

    public void setSearchNearListener(SearchNearListener lis){
        this.listener = lis;
    }

    public CustomSearchView getFloatingSearchView(){
        return mSvMain;
    }

    public interface SearchNearListener{

        /**
         * Receives the trimmed query, or "" after the field is cleared.
         */
        public void getQuryKey(String qryKey);
    }
}
