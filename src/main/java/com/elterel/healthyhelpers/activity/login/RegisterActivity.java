/*
 * Registers a user by phone number with an SMS code. getCodeNew validates the phone and then
 * requests the code. attemptRegisterNew validates the phone and the code and then sends the
 * registration request. A success goes through UserLoginCallback, so registering also logs the
 * user in. UserRegisterCallback then saves the phone as the account and sets up the chat profile.
 * The back key always returns to LoginActivity and carries the event extras along.
 */
package com.elterel.healthyhelpers.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.elterel.healthyhelpers.meta.req.UserRegister;
import com.elterel.healthyhelpers.meta.resp.UserLoginResp;
import com.hyphenate.easeui.domain.EaseUser;

import retrofit2.Response;

public class RegisterActivity extends BaseActivity {
    private CheckBox mCbPwd;
    private TextView mTvAgreement;
    private String mPhone;
    private String mCode;
    private String mPassword;
    private EditText mEtPhone;
    private Button mBtnGetCode;
    private EditText mEtPassword;
    private EditText mEtCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_with_phone);
        getToolbar().setNavigationIcon(R.drawable.ic_back_white);
        // Gives the toolbar an opaque pink background and a white title. This pairs with
        // isStatusBarTransparent returning false for this screen.
        getToolbar().setBackgroundColor(Color.parseColor("#fd8cb8"));
        ((TextView) findViewById(R.id.tv_center_title)).setTextColor(Color.WHITE);

        initView();
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return false;
    }

    private void initView() {
        mBtnGetCode = (Button) findViewById(R.id.btn_get_code_new);
        mEtPhone = (EditText) findViewById(R.id.et_phone_new);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mEtCode = (EditText) findViewById(R.id.et_code_new);
        mTvAgreement = (TextView) findViewById(R.id.tv_agreement_new);

        final String text = "《用户注册协议》";
        SpannableString spStr = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#9fd593"));
        // Only colors the agreement text. No clickable span is attached here, so the movement
        // method has no link to act on.
        spStr.setSpan(colorSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvAgreement.append(spStr);
        mTvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        mCbPwd = (CheckBox) findViewById(R.id.cb_pwd);
        mCbPwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mEtPassword.setTransformationMethod(
                    isChecked ? HideReturnsTransformationMethod.getInstance()
                            : PasswordTransformationMethod.getInstance());
            mEtPassword.setSelection(mEtPassword.getText().toString().length());
        });
    }

    private CharSequence showTextWithColor(String string, int color) {
        SpannableString ss = new SpannableString(string);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        int end = string.indexOf("");
        ss.setSpan(colorSpan, 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Base for clickable spans whose subclasses supply onClick. It draws the text in the white
     * color resource.
     */
    public abstract class ClickSpan extends ClickableSpan {
        @Override
        public abstract void onClick(View widget);

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(RegisterActivity.this, R.color.white));
        }
    }

    /**
     * Reads the phone without trimming, unlike attemptRegisterNew. A phone that is empty or not a
     * mobile number shows a toast and requests no SMS code.
     */
    public void getCodeNew(View v) {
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
        // The request is sent with isdryrun set to "true". The button is handed to
        // SmsValidateCodeCallback along with the request.
        req.setIsdryrun("true");
        doRequest(req, new SmsValidateCodeCallback(this, mBtnGetCode));
    }

    /**
     * Validates in order: phone empty, phone not a mobile number, code empty. The first failure
     * shows a toast and stops. The password is read here, but doUserRegisterReq sends only the
     * phone and the SMS code.
     */
    public void attemptRegisterNew(View v) {
        mPhone = mEtPhone.getText().toString().trim();
        mPassword = mEtPassword.getText().toString();
        mCode = mEtCode.getText().toString().trim();
        if (StringUtil.isEmpty(mPhone)) {
            CustomToast.shortShow(R.string.error_incorrect_account);
        } else if (!StringUtil.isMobileNO(mPhone)) {
            CustomToast.shortShow(R.string.error_invalid_phone);
        } else if (StringUtil.isEmpty(mCode)) {
            CustomToast.shortShow(R.string.error_incorrect_code);
        } else {
            doUserRegisterReq();
        }
    }

    private void doUserRegisterReq() {
        showProgressDialog(false);
        UserRegister req = new UserRegister();
        req.setServnum(mPhone);
        req.setSmsverifycode(mCode);
        req.setUsertype("1");
        doRequest(req, new UserRegisterCallback(this));
    }
    /**
     * Every back-key press reopens LoginActivity, passing on eventCode (-1 when absent) and
     * eventName, and finishes this screen. The method returns true for every key, so no key event
     * reaches the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(KeyEvent.KEYCODE_BACK == keyCode) {
            Intent intent = new Intent(RegisterActivity.this, com.elterel
                    .healthyhelpers.activity.login.LoginActivity.class);
            intent.putExtra("eventCode", getIntent().getIntExtra("eventCode", -1));
            intent.putExtra("eventName", getIntent().getStringExtra("eventName"));
            startActivity(intent);
            finish();

        }
        return true;
    }

    private class UserRegisterCallback extends UserLoginCallback {

        public UserRegisterCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
        }

        @Override
        public void save2Preferences(UserLoginResp.Response_Body tagset) {
            super.save2Preferences(tagset);
            AppSession.setSerAccount(mPhone);

            EaseUser easeUser = new EaseUser(tagset.getUserid());
            easeUser.setAvatar(StringUtil.isEmpty(tagset.getHeadurl()) ? String.valueOf(R.drawable
                    .icon_default_my) : tagset.getHeadurl());
            DemoHelper.getInstance().saveContact(easeUser);
            DemoHelper.getInstance().setCurrentUserAvatar(StringUtil.isEmpty(tagset
                    .getHeadurl()) ? String.valueOf(R.drawable.icon_default_my) : tagset.getHeadurl());
            DemoHelper.getInstance().setCurrentUserName(tagset.getUserid());
        }
    }
}
