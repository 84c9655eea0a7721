/*
 * Binds a phone number during login. The user enters a phone number and requests an SMS code
 * (getSMSCode). They then submit the number and code (bindPhoneNum) as a UserLogin request. That
 * request also carries the login type and outer data that the launching intent supplied. After a
 * successful login, save2Preferences stores the phone as the account and registers the user, with
 * an avatar, in DemoHelper. Tapping the form background takes focus away from both inputs and
 * hides the keyboard.
 */
package com.elterel.healthyhelpers.activity.login;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elterel.base.util.CustomToast;
import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.app.DemoHelper;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.meta.callbak.SmsValidateCodeCallback;
import com.elterel.healthyhelpers.meta.callbak.UserLoginCallback;
import com.elterel.healthyhelpers.meta.req.SmsValidateCode;
import com.elterel.healthyhelpers.meta.req.UserLogin;
import com.elterel.healthyhelpers.meta.resp.UserLoginResp;
import com.hyphenate.easeui.domain.EaseUser;

import retrofit2.Response;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtPhone;
    private TextView mBtnGetCode;
    private ScrollView mScrollView;
    private EditText mEtCode;
    private TextView mBtBindPhone;

    private LinearLayout mLlBindPhone;
    /**
     * 手机号码
     */
    private String mPhone = "";
    /**
     * 验证码
     */
    private String mCode = "";
    /**
     * Read from the "outerdata" intent extra and forwarded unchanged in the login request; it is
     * null when the extra is absent.
     */
    private String mOuterdata;
    /**
     * Replaced in onCreate by the "loginType" extra, so it becomes null rather than "" when the
     * caller omits that extra.
     */
    private String mLoginType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_moblie);
        initView();
        getToolbar().setNavigationIcon(R.drawable.ic_back_white);
        getToolbar().setBackgroundColor(Color.parseColor("#fd8cb8"));
        TextView textView = (TextView) findViewById(R.id.tv_center_title);
        textView.setTextColor(Color.WHITE);
        mOuterdata = getIntent().getStringExtra("outerdata");
        mLoginType = getIntent().getStringExtra("loginType");
        Log.e("outerdata", "" + mOuterdata);

    }


    private void initView() {
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mBtnGetCode = (TextView) findViewById(R.id.btn_get_code);
        mBtnGetCode.setOnClickListener(this);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mBtBindPhone = (TextView) findViewById(R.id.bt_bind_phone);
        mBtBindPhone.setOnClickListener(this);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mLlBindPhone = (LinearLayout) findViewById(R.id.ll_bind_phone);

        // Returning false lets the touch event continue to other handlers after focus has moved
        // and the keyboard is hidden.
        mLlBindPhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The layout must be focusable in touch mode, or requestFocus would fail and an
                // input could keep focus.
                mLlBindPhone.setFocusable(true);
                mLlBindPhone.setFocusableInTouchMode(true);
                mLlBindPhone.requestFocus();
                mEtPhone.clearFocus();
                mEtCode.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEtPhone.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(mEtCode.getWindowToken(), 0);
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code://获取验证码
                getSMSCode();
                break;
            case R.id.bt_bind_phone://绑定手机号码
                bindPhoneNum();
                break;
            default:
                break;
        }
    }

    private void bindPhoneNum() {
        // Both fields are trimmed before checks. Only the first failing check shows a toast; for
        // example, a phone of "   " trims to empty and reports the account error. The request is
        // sent only when all three checks pass.
        mPhone = mEtPhone.getText().toString().trim();
        mCode = mEtCode.getText().toString().trim();
        if (StringUtil.isEmpty(mPhone)) {
            CustomToast.shortShow(R.string.error_incorrect_account);
        } else if (!StringUtil.isMobileNO(mPhone)) {
            CustomToast.shortShow(R.string.error_invalid_phone);
        } else if (StringUtil.isEmpty(mCode)) {
            CustomToast.shortShow(R.string.error_incorrect_code);
        } else {
            doUserloginReq();
        }
    }

    private void doUserloginReq() {
        showProgressDialog(true);
        UserLogin req = new UserLogin();
        Log.e("登录方式", "" + mLoginType);
        // The login type and outer data come from the launching intent, so this screen only
        // completes a login that another screen started.
        req.setLogintype(mLoginType);
        req.setServnum(mPhone);
        req.setSmsverifycode(mCode);
        req.setOuterdata(mOuterdata);
        // The same fixed user type "1" is sent by the password requests on the other login
        // screens.
        req.setUsertype("1");
        doRequest(req, new MyUserLoginCallback(this));
    }

    private class MyUserLoginCallback extends UserLoginCallback {
        public MyUserLoginCallback(Context activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            Log.e("测试绑定手机", "成功");
        }

        @Override
        public void onResponseFailure(String errorCode, String errorMsg) {
            super.onResponseFailure(errorCode, errorMsg);
            Log.e("绑定手机错误码",errorCode + "");
            Log.e("测试绑定手机", "失败");
        }

        /**
         * The base handling runs first, then the bound phone becomes the saved account. With no
         * head URL, the avatar falls back to the default drawable's resource id written as a
         * decimal string. That fallback is computed the same way for the contact and for the
         * current user.
         */
        @Override
        public void save2Preferences(UserLoginResp.Response_Body tagset) {
            super.save2Preferences(tagset);
            //登陆成功
            AppSession.setSerAccount(mPhone);
            EaseUser easeUser = new EaseUser(tagset.getUserid());
            easeUser.setAvatar(StringUtil.isEmpty(tagset.getHeadurl()) ? String.valueOf(R.drawable.icon_default_my) : tagset.getHeadurl());
            DemoHelper.getInstance().saveContact(easeUser);
            DemoHelper.getInstance().setCurrentUserAvatar(StringUtil.isEmpty(tagset.getHeadurl()) ? String.valueOf(R.drawable.icon_default_my) : tagset.getHeadurl());
            DemoHelper.getInstance().setCurrentUserName(tagset.getUserid());
        }
    }

    private void getSMSCode() {
        // Unlike bindPhoneNum, this reads the text untrimmed; on submit, mPhone is replaced by the
        // trimmed value.
        mPhone = mEtPhone.getText().toString();
        if (StringUtil.isEmpty(mPhone)) {
            CustomToast.shortShow(R.string.error_incorrect_account);
        } else if (!StringUtil.isMobileNO(mPhone)) {
            CustomToast.shortShow(R.string.error_invalid_phone);
        } else {
            doSmsValidateCodeReq();
        }
    }

    private void doSmsValidateCodeReq() {
        SmsValidateCode req = new SmsValidateCode();
        req.setServnum(mPhone);
        req.setIsdryrun("true");
        // The get-code button is handed to the callback so the callback can update it.
        doRequest(req, new SmsValidateCodeCallback(this, mBtnGetCode));
    }
}
