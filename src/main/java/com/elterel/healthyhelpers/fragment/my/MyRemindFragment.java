/*
 * Paged list fragment for reminders whose initPageRequest returns null and whose cache key is
 * my_remind.
 */
package com.elterel.healthyhelpers.fragment.my;

import com.elterel.base.net.request.BaseRequest;
import com.elterel.healthyhelpers.base.fragment.BasePageListFragment;

public class MyRemindFragment extends BasePageListFragment {

    @Override
    protected BaseRequest initPageRequest() {
        return null;
    }

    @Override
    public String getCacheKey() {
        return "my_remind";
    }

}
