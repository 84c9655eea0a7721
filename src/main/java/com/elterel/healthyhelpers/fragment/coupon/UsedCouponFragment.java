/*
 * Keeps the parent's list, picker click handling and paging unchanged. Only the first-page request
 * differs: qrystatus is 1, with type 7, page 1 and 20 per page.
 */
package com.elterel.healthyhelpers.fragment.coupon;

import com.elterel.base.net.request.BaseRequest;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.meta.req.QryCoupon;

/**
 * 已使用折扣券
 */

public class UsedCouponFragment extends MyCouponFragment {

    @Override
    protected BaseRequest initPageRequest() {
        QryCoupon req = new QryCoupon();
        req.setPagenum("1");
        req.setPagesize("20");
        req.setUserid(AppSession.getUserid());
        req.setQrytype("7");
        req.setQrystatus("1");
        return req;
    }
}
