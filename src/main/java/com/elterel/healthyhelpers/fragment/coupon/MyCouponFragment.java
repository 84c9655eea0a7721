/*
 * Shows the user's coupons in a paged list. The first page asks for type 7, status 0, 20 per page.
 * A refresh replaces the adapter's contents, and each later page is added to the end. When a
 * shared preference marks the screen as a coupon picker, tapping a coupon with status "0" sends it
 * back to the calling activity and closes this screen.
 */
package com.elterel.healthyhelpers.fragment.coupon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.elterel.base.adapter.BaseAdapter;
import com.elterel.base.net.request.BaseRequest;
import com.elterel.base.util.SysSharePres;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.adapter.MyDiscountCouponAdapter;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.fragment.BasePageListFragment;
import com.elterel.healthyhelpers.meta.req.QryCoupon;
import com.elterel.healthyhelpers.meta.resp.QryCouponResp;

import java.io.Serializable;
import java.util.ArrayList;

public class MyCouponFragment extends BasePageListFragment {

    private MyDiscountCouponAdapter mAdapter;

    @Override
    protected BaseRequest initPageRequest() {
        QryCoupon req = new QryCoupon();
        // Subclasses copy this request and change only qrystatus.
        req.setPagenum("1");
        req.setPagesize("20");
        req.setUserid(AppSession.getUserid());
        req.setQrytype("7");
        req.setQrystatus("0");
        return req;
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        mAdapter = new MyDiscountCouponAdapter(getActivity(), new ArrayList<>());
        getRecyclerView().setAdapter(mAdapter);
        getRecyclerView().setBackgroundColor(Color.WHITE);
        // Posting to the view's queue runs the first request after the current setup pass
        // finishes, so mAdapter is already attached when results arrive.
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {

                launchRequest();
            }
        });
        // The preference is read once when the list is built. The click listener is added only if
        // the value equals "select_coupon" at that point.
        String type_coupon = SysSharePres.getInstance().getString("type_coupon");
        if ("select_coupon".equals(type_coupon)) {
            mAdapter.setItemClickLister(new BaseAdapter.OnRecyclerItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    LogUtil.i("jc", "你点了我！");
                    QryCouponResp.Response_Body.Coupon item =  (QryCouponResp.Response_Body.Coupon)
                            mAdapter.getItem(position);
                    // Taps on coupons with any other status do nothing.
                    if ("0".equals(item.getStatus())) {
                        Intent intent = new Intent();
                        intent.putExtra("coupon", (Serializable)
                                mAdapter.getItem(position));
                        // The caller gets the coupon as a Serializable extra under "coupon" with
                        // RESULT_OK.
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onRefresh(Object object) {
        super.onRefresh(object);
        QryCouponResp resp = (QryCouponResp) object;
        // The list is cleared before the new page-one data is set, so a refresh never mixes in
        // older rows.
        mAdapter.clear();
        mAdapter.setList(resp.getList());
        mAdapter.notifyDataSetChanged();
        // An empty first page shows the no-data tips and makes the list background transparent so
        // the tips can be seen.
        if (resp.getList().size() == 0) {
            getNoDataTips().setVisibility(View.VISIBLE);
            getRecyclerView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onPageUpdate(Object object) {
        super.onPageUpdate(object);
        QryCouponResp resp = (QryCouponResp) object;
        // Later pages are appended after the rows already shown.
        mAdapter.addAll(resp.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public String getCacheKey() {
        // The subclasses do not override this key, so they use it too.
        return "nearby_doctor";
    }
}
