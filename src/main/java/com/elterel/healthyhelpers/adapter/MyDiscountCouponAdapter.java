/*
 * Binds the user's coupon list. Each row shows the coupon's value, name and expiry, and its
 * background and text colours follow the coupon status. The colour lookups go through the
 * MyCouponActivity stored at construction, so rows can only be bound when the adapter was built
 * with that activity as its context.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.my.MyCouponActivity;
import com.elterel.healthyhelpers.base.adapter.BaseAdapter;
import com.elterel.healthyhelpers.meta.resp.QryCouponResp;

import java.util.List;

/**
 * Description: 我的优惠券列表的Adapter
 */

public class MyDiscountCouponAdapter extends BaseAdapter<QryCouponResp.Response_Body.Coupon> {

    /**
     * Stays null unless the constructor's context is a MyCouponActivity.
     */
    private MyCouponActivity mActivity;

    public MyDiscountCouponAdapter(Context context, List<QryCouponResp.Response_Body.Coupon> list) {
        super(context, list);
        if (context instanceof MyCouponActivity) {
            mActivity = (MyCouponActivity) context;
        }
    }

    @Override
    public int getItemViewId() {
        return R.layout.item_my_discount_coupon;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        View convertView = holder.itemView;
        final QryCouponResp.Response_Body.Coupon data = getList().get(position);

        TextView mTvUnit = holder.get(convertView, R.id.tv_unit);
        LinearLayout mLlCouponBg = holder.get(convertView, R.id.ll_coupon_bg);
        TextView mTvResvalue = holder.get(convertView, R.id.tv_resvalue);
        TextView mTvCouponname = holder.get(convertView, R.id.tv_couponname);
        TextView mTvFailuretime = holder.get(convertView, R.id.tv_failuretime);

        mTvResvalue.setText(data.getResvalue());
        mTvCouponname.setText(data.getCouponname());

        // An empty or null failuretime shows a fixed permanent-validity label instead of a date.
        mTvFailuretime.setText(
                !StringUtil.isEmpty(data.getFailuretime()) ? "有效期至：" + data.getFailuretime()
                        : "有效期至：永久");

        // Whole amounts drop their decimals: "20.00" shows as "20". "20.50" keeps the text set
        // above.
        if (!StringUtil.isEmpty(data.getResvalue()) && data.getResvalue().contains(".00")) {
            mTvResvalue.setText(data.getResvalue().split("\\.")[0]);
        }
        // A null status throws when switching on the string. Status "0" sets the layout's
        // text colours again, so recycled rows do not keep the grey text of a used coupon.
        switch (data.getStatus()) {// 优惠券状态 0 可用 1 已用 2 失效
            // Usable coupons get a red value and unit and the standard text colours.
            case "0":
                mLlCouponBg.setBackgroundResource(R.drawable.icon_coupon_usable);
                mTvResvalue.setTextColor(mActivity.getResources().getColor(R.color.primary_red));
                mTvCouponname.setTextColor(mActivity.getResources().getColor(R.color.primary_text));
                mTvFailuretime.setTextColor(mActivity.getResources().getColor(R.color.secondary_text));
                mTvUnit.setTextColor(mActivity.getResources().getColor(R.color.primary_red));
                break;
            // Used and expired coupons differ only in their background; both fade all text.
            case "1":
                mLlCouponBg.setBackgroundResource(R.drawable.icon_coupon_used);
                mTvResvalue.setTextColor(mActivity.getResources().getColor(R.color.text_fade));
                mTvCouponname.setTextColor(mActivity.getResources().getColor(R.color.text_fade));
                mTvFailuretime.setTextColor(mActivity.getResources().getColor(R.color.text_fade));
                mTvUnit.setTextColor(mActivity.getResources().getColor(R.color.text_fade));
                break;
            // Any status other than "0", "1" or "2" leaves the background and colours as the
            // recycled view had them.
            case "2":
                mLlCouponBg.setBackgroundResource(R.drawable.icon_coupon_stale);
                mTvResvalue.setTextColor(mActivity.getResources().getColor(R.color.text_fade));
                mTvCouponname.setTextColor(mActivity.getResources().getColor(R.color.text_fade));
                mTvFailuretime.setTextColor(mActivity.getResources().getColor(R.color.text_fade));
                mTvUnit.setTextColor(mActivity.getResources().getColor(R.color.text_fade));
                break;
        }

        // Returning false leaves touches on the unit label unconsumed, so normal touch handling
        // goes on.
        mTvUnit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }
}
