/*
 * Reacts to a successful request for an SMS verification code. It starts a retry countdown on the
 * get-code control it was built with, then shows a toast saying the code was sent. The control may
 * be a Button, passed in directly or found by id, or a TextView. With the one-argument constructor
 * no countdown runs and only the toast appears.
 */
package com.elterel.healthyhelpers.meta.callbak;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.elterel.base.util.Countdown;
import com.elterel.base.util.CustomToast;
import com.elterel.healthyhelpers.Config;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.resp.SmsValidateCodeResp;

import retrofit2.Response;

public class SmsValidateCodeCallback extends ApiCallback<SmsValidateCodeResp> {

    private Button mBtnGetCode;
    private TextView mTvGetCode;
    private Activity context;
    public SmsValidateCodeCallback(Activity activity) {
        super(activity);
        this.context = activity;
    }

    public SmsValidateCodeCallback(Activity activity, int btnGetCode) {
        super(activity);
        this.context = activity;
        mBtnGetCode = (Button) activity.findViewById(btnGetCode);
    }

    public SmsValidateCodeCallback(Activity activity, Button btnGetCode) {
        super(activity);
        this.context = activity;
        mBtnGetCode = btnGetCode;
    }

    public SmsValidateCodeCallback(Activity activity, TextView tvGetCode) {
        super(activity);
        this.context = activity;
        mTvGetCode = tvGetCode;
    }

    @Override
    public void onResponseSuccess(Response response) {
        super.onResponseSuccess(response);

        // Each constructor sets at most one of the two view fields, so at most one countdown
        // starts per success. The countdown lasts Config.SMS_ACTIVE_TIME and uses the same text
        // pattern for either view.
        if (mBtnGetCode != null) {
            // 开始验证码倒计时
            Countdown countdown = new Countdown(mBtnGetCode, "%s秒后重试", Config.SMS_ACTIVE_TIME);
            countdown.start();
        }

        if (mTvGetCode != null) {
            // 开始验证码倒计时
            Countdown countdown = new Countdown(mTvGetCode, "%s秒后重试", Config.SMS_ACTIVE_TIME);
            countdown.start();
        }

        // 弹出发送成功提示
        CustomToast.shortShow(R.string.code_has_sent);
    }
}
