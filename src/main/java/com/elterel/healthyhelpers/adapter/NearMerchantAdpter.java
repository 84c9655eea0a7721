/*
 * Binds nearby merchants into the shared near row and starts a consult chat with a tapped
 * merchant. dispatchItemWork reuses the four text views for the name, a new-activity label, the
 * distance and a consult label. A tap on the consult label stores that row's merchant in
 * checkedItemInfo before toChatDirection reads it. The chat opens through the
 * NearbyMerchantActivity passed as context.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.find.MerchantDiscoveryActivity;
import com.elterel.healthyhelpers.activity.find.NearbyMerchantActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.app.PermissionManager;
import com.elterel.healthyhelpers.bean.ConsultObject;
import com.elterel.healthyhelpers.meta.resp.QryMerchantResp;
import com.elterel.healthyhelpers.util.ChatUtil;
import com.elterel.healthyhelpers.util.IntentUtil;
import com.elterel.healthyhelpers.widget.HeadView;
import com.elterel.healthyhelpers.event.LoginEvent;

import java.util.List;

public class NearMerchantAdpter extends NearAdapter<QryMerchantResp.Response_Body.Merchant> {

    /**
     * Merchant of the last consult tap. The click listener sets it and toChatDirection reads it.
     */
    private QryMerchantResp.Response_Body.Merchant checkedItemInfo;
    /**
     * Stays null unless the adapter is built with a NearbyMerchantActivity.
     */
    private NearbyMerchantActivity mActivity;

    public NearMerchantAdpter(Context context, List<QryMerchantResp.Response_Body.Merchant> list) {
        super(context, list);
        if (context instanceof NearbyMerchantActivity) {
            mActivity = (NearbyMerchantActivity) context;
        }
    }

    @Override
    public void dispatchItemWork(final QryMerchantResp.Response_Body.Merchant itemInfo,
            HeadView headImg,
            TextView textOnce,
            TextView textSecond,
            TextView textThrid,
            TextView textForth) {
        headImg.setHeadImage(getContext(), itemInfo.getCover(), 2,
                R.drawable.icon_photo_default);
        textOnce.setText(itemInfo.getMername());
        Drawable d2 = getContext().getResources().getDrawable(R.drawable.ic_voice_msg);
        if (d2 != null) {
            d2.setBounds(0, 0, d2.getMinimumWidth(), d2.getMinimumHeight());
        }
        Drawable d3 = getContext().getResources().getDrawable(R.drawable.ic_location);
        if (d3 != null) {
            d3.setBounds(0, 0, d3.getMinimumWidth(), d3.getMinimumHeight());
        }
        Drawable d4 = getContext().getResources().getDrawable(R.drawable.ic_customer);
        if (d4 != null) {
            d4.setBounds(0, 0, d4.getMinimumWidth(), d4.getMinimumHeight());
        }
        // Replaces the base location icon on the distance view. The department view gets the voice
        // icon, the hospital view the location icon and the distance view the customer icon.
        textSecond.setCompoundDrawables(d2, null, null, null);
        textSecond.setCompoundDrawablePadding(12);
        textThrid.setCompoundDrawables(d3, null, null, null);
        textThrid.setCompoundDrawablePadding(12);
        textForth.setCompoundDrawables(d4, null, null, null);
        textForth.setCompoundDrawablePadding(12);
        // Only actionflag "1" shows the new-activity label. Otherwise the text is cleared, so a
        // recycled row loses it.
        if ("1".equals(itemInfo.getActionflag())) {
            textSecond.setText("新活动");
        } else {
            textSecond.setText("");
        }
        textForth.setText("咨询商家");
        // The distance goes into the third view, which the layout names hospital name.
        textThrid.setText(itemInfo.getDistance());
        textSecond.setTextColor(
                getContext().getResources().getColor(R.color.primary_light_green));
        textThrid.setTextColor(getContext().getResources().getColor(R.color.primary_blue));
        textOnce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        textSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Setting a listener replaces the earlier one, so taps on the activity label open merchant
        // discovery with this merchant's id.
        textSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.sendIntent(getContext(), MerchantDiscoveryActivity.class, "merchantId",
                        itemInfo.getMerchantid());
            }
        });

        textForth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the call because toChatDirection takes no arguments.
                checkedItemInfo = itemInfo;
                toChatDirection();
            }
        });
    }

    /**
     * 跳转到与所选商家的咨询聊天
     */
    public void toChatDirection() {
        // Stops here when PermissionManager reports that login is still needed; the merchant-chat
        // action code goes along with the check.
        if (!PermissionManager.isNotNeedLogin(mActivity, LoginEvent.ACTION_CODE_MY_MERCHANT_CHAT,
                "")) {
            return;
        }

        LogUtil.w("IIIIIIIIII", "userId====>" + AppSession
                .getUserid() + "  merchantid====>" + checkedItemInfo
                .getMerchantid() + "   coverpic=====>" + checkedItemInfo.getCoverpic());
        // The chat target is the current user as consulter, plus the merchant id and cover picture
        // from checkedItemInfo, which must already be set.
        ConsultObject mObject = new ConsultObject();
        mObject.setConsultuserid(AppSession.getUserid());
        mObject.setMerchantid(checkedItemInfo.getMerchantid());
        mObject.setServuserheadpic(checkedItemInfo.getCoverpic());
        ChatUtil.toChatDirection(mActivity, "", mObject);
    }
}
