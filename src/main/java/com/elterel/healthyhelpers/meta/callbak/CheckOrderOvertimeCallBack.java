/*
 * Handles the reply to an order check by reading the order id and status from the response body.
 * When no order id comes back it opens the consult selection screen; otherwise it hands the id to
 * the main screen's chat entry.
 */
package com.elterel.healthyhelpers.meta.callbak;

import android.content.Context;
import android.util.Log;

import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.activity.MainActivity;
import com.elterel.healthyhelpers.activity.consult.SelectConsultActivity;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.resp.CheckOrderOvertimeResp;
import com.elterel.healthyhelpers.util.IntentUtil;

import retrofit2.Response;

public class CheckOrderOvertimeCallBack extends ApiCallback {


	public CheckOrderOvertimeCallBack(Context activity) {
		super(activity);
	}

	@Override
	public void onResponseSuccess(Response response) {
		super.onResponseSuccess(response);
		// The class extends the raw ApiCallback, so the body has to be cast to the expected
		// response type.
		CheckOrderOvertimeResp resp = (CheckOrderOvertimeResp) response.body();
		String orderid = resp.getResponsebody().getOrderid();
		String orderServeSstatus = resp.getResponsebody().getStatus();
		Log.e("订单状态",""+orderServeSstatus);
		// An empty order id leads to the consult selection screen. Any other id requires the
		// context to be a MainActivity, because it is cast to one to open the chat.
		if (StringUtil.isEmpty(orderid)) {
			//当前没有订单，没有进入咨询,让重新进入咨询
			IntentUtil.sendIntent(context, SelectConsultActivity.class);
		} else {
			((MainActivity)context).toChat(orderid);
		}

	}

	@Override
	public void onResponseFailure(String errorCode, String errorMsg) {
		super.onResponseFailure(errorCode, errorMsg);
	}
}
