/*
 * Builds a two-tab sliding screen on BaseSlidingTabActivity: getTabTitles supplies two titles and
 * addFragments appends a CurrentAdvisoryFrag then a HistoryAdvisoryFrag, one fragment per title in
 * the same order. The onCreate override only defers to the base class.
 */
package com.elterel.healthyhelpers.activity.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elterel.healthyhelpers.base.activity.BaseSlidingTabActivity;
import com.elterel.healthyhelpers.fragment.mom.CurrentAdvisoryFrag;
import com.elterel.healthyhelpers.fragment.mom.HistoryAdvisoryFrag;

import java.util.List;

public class MyActionsActivity extends BaseSlidingTabActivity {

    @Override
    protected String[] getTabTitles() {
        return new String[] { "当前", "历史" };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void addFragments(List<Fragment> mListFragment) {
        mListFragment.add(new CurrentAdvisoryFrag());
        mListFragment.add(new HistoryAdvisoryFrag());
    }
}
