/*
 * Screen for signing in with a phone number and an SMS verification code. getCodeNew and
 * attemptRegisterNew read the form fields into mPhone and mCode, validate them and hand a request
 * object plus a callback to the inherited doRequest. On a successful login, the callback's
 * save2Preferences reads mPhone back from this activity, stores it in AppSession and registers the
 * returned user id and avatar with DemoHelper. The back key reopens LoginActivity, passing on the
 * eventCode and eventName extras this activity was started with.
 */
package com.elterel.healthyhelpers.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.elterel.healthyhelpers.meta.req.UserLogin;
import com.elterel.healthyhelpers.meta.req.UserRegister;
import com.elterel.healthyhelpers.meta.resp.UserLoginResp;
import com.hyphenate.easeui.domain.EaseUser;

import retrofit2.Response;

public class RegisterActivityTest extends BaseActivity {

    private Button mBtnGetCode;
    private EditText mEtPhone;
    private EditText mEtPassword;
    private EditText mEtCode;
    private TextView mTvAgreement;
    private CheckBox mCbPwd;
    /**
     * mPhone and mCode start empty and are overwritten from the fields on each getCodeNew or
     * attemptRegisterNew call. The inner callbacks read mPhone only when the response arrives, so
     * they see whatever value it holds at that moment.
     */
    private String mPhone = "";
    private String mPassword;
    private String mCode = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById calls look up views in it.
        setContentView(R.layout.activity_register_with_phone);
        getToolbar().setNavigationIcon(R.drawable.ic_back_white);
        getToolbar().setBackgroundColor(Color.parseColor("#fd8cb8"));
        TextView textView = (TextView) findViewById(R.id.tv_center_title);
        textView.setTextColor(Color.WHITE);
        initView();
    }

    @Override
    protected boolean isStatusBarTransparent() {
        // Answers false to the BaseActivity hook for this screen.
        return false;
    }

    private void initView() {
        mBtnGetCode = (Button) findViewById(R.id.btn_get_code_new);
        mEtPhone = (EditText) findViewById(R.id.et_phone_new);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mEtCode = (EditText) findViewById(R.id.et_code_new);
        mTvAgreement = (TextView) findViewById(R.id.tv_agreement_new);
        // The span text is appended after whatever text the layout already gives the agreement
        // view, and the color covers its full length.
        String text = "《用户注册协议》";
        SpannableString spStr = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#9fd593"));
        // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start of the span would take the
        // color and text added at its end would not.
        spStr.setSpan(colorSpan, 0, text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvAgreement.append(spStr);
        // LinkMovementMethod routes taps on this view to any ClickableSpan in its text.
        mTvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        mCbPwd = (CheckBox) findViewById(R.id.cb_pwd);
        mCbPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When checked, the password is shown as plain text, since
                // HideReturnsTransformationMethod only hides line breaks. When unchecked, it is
                // masked.
                mEtPassword.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Swapping the transformation method resets the cursor, so this puts it back after
                // the last character.
                mEtPassword.setSelection(mEtPassword.getText().toString().length());
            }
        });
    }

    /**
     * Returns content as a SpannableString carrying a ForegroundColorSpan of the given color,
     * starting at index 0.
     */
    private CharSequence showTextWithColor(final String content, int color) {
        SpannableString ss = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        int end = content.indexOf("");
        ss.setSpan(colorSpan, 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * The View parameter matches a layout onClick handler. Checks run in order: an empty phone
     * shows error_incorrect_account, and a value failing isMobileNO shows error_invalid_phone.
     * Only a phone that passes both triggers the request. Unlike attemptRegisterNew, the text is
     * not trimmed here.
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

    /**
     * 请求短信验证码
     */
    private void doSmsValidateCodeReq() {
        SmsValidateCode req = new SmsValidateCode();
        req.setServnum(mPhone);
        // The dry-run flag is sent as the string "true".
        req.setIsdryrun("true");
        // The code button goes to SmsValidateCodeCallback along with this activity.
        doRequest(req, new SmsValidateCodeCallback(this, mBtnGetCode));
    }


    /**
     * 注册
     */
    public void attemptRegisterNew(View v) {
        // Phone and code are trimmed, while the password is read exactly as typed.
        mPhone = mEtPhone.getText().toString().trim();
        mPassword = mEtPassword.getText().toString();
        mCode = mEtCode.getText().toString().trim();


        // The chain stops at the first failure, so only one toast appears. For example, a valid
        // phone with a blank code skips the first two branches and shows error_incorrect_code.
        boolean allReady = true;
        if (StringUtil.isEmpty(mPhone)) {
            allReady = false;
            CustomToast.shortShow(R.string.error_incorrect_account);
        } else if (!StringUtil.isMobileNO(mPhone)) {
            allReady = false;
            CustomToast.shortShow(R.string.error_invalid_phone);
        } else if (StringUtil.isEmpty(mCode)) {
            allReady = false;
            CustomToast.shortShow(R.string.error_incorrect_code);
        }

        if (allReady) {
            // Submission sends the login request carrying the SMS code.
            doUserloginReq();
        }
    }

    private void doUserRegisterReq() {
        // Builds a UserRegister request from mPhone and mCode with usertype "1". The reply is
        // handled by UserRegisterCallback.
        showProgressDialog(false);
        UserRegister req = new UserRegister();
        req.setServnum(mPhone);
        req.setSmsverifycode(mCode);
        req.setUsertype("1");
        doRequest(req, new UserRegisterCallback(this));
    }

    private void doUserloginReq() {
        // Uses the same phone, code and usertype as the register request, plus logintype "11". The
        // reply goes to MyUserLoginCallback.
        showProgressDialog(true);
        UserLogin req = new UserLogin();
        req.setLogintype("11");
        req.setServnum(mPhone);
        req.setSmsverifycode(mCode);
        req.setUsertype("1");
        doRequest(req, new RegisterActivityTest.MyUserLoginCallback(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Intent intent = new Intent(this, LoginActivity.class);
            // The extras are copied from this activity's own intent, and eventCode defaults to -1
            // when it is absent.
            intent.putExtra("eventCode", getIntent().getIntExtra("eventCode", -1));
            intent.putExtra("eventName", getIntent().getStringExtra("eventName"));
            startActivity(intent);
            finish();
        }

        // Returns true for every key code, so each key event reaching this method is consumed
        // here.
        return true;
    }

    /**
     * An inner, non-static class, so updateDrawState can use the activity as the Context for
     * ContextCompat.getColor. Subclasses supply onClick.
     */
    public abstract class ClickSpan extends ClickableSpan {
        @Override
        public abstract void onClick(View widget);

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link styling first, and the color is then overridden with
            // R.color.white.
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(RegisterActivityTest.this, R.color.white));
        }
    }

    /**
     * 注册回调类
     */
    private class UserRegisterCallback extends UserLoginCallback {

        /**
         * Non-static, so save2Preferences can read the activity's mPhone.
         */
        public UserRegisterCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
        }

        @Override
        public void save2Preferences(UserLoginResp.Response_Body responseBody) {
            // The parent's storage runs first. Then the form phone becomes the session account,
            // and the returned user id becomes both the saved contact and the current user name.
            super.save2Preferences(responseBody);
            AppSession.setSerAccount(mPhone);
            EaseUser easeUser = new EaseUser(responseBody.getUserid());
            // When headurl is empty, the avatar falls back to the icon_default_my resource id,
            // turned into a string with String.valueOf rather than given as a URL.
            String headUrl = com.elterel.base.util.StringUtil.isEmpty(responseBody.getHeadurl())
                    ? String.valueOf(R.drawable.icon_default_my) : responseBody.getHeadurl();
            easeUser.setAvatar(headUrl);
            DemoHelper.getInstance().saveContact(easeUser);
            DemoHelper.getInstance().setCurrentUserAvatar(StringUtil.isEmpty(responseBody.getHeadurl())
                    ? String.valueOf(R.drawable.icon_default_my) : responseBody.getHeadurl());
            DemoHelper.getInstance().setCurrentUserName(responseBody.getUserid());
        }
    }

    /**
     * Handles the login reply with the same session and DemoHelper updates as
     * UserRegisterCallback.
     */
    private class MyUserLoginCallback extends UserLoginCallback {
        public MyUserLoginCallback(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            // Logs at error level after the parent has handled the success.
            Log.e("测试登录", "成功");
        }

        @Override
        public void onResponseFailure(String code, String msg) {
            super.onResponseFailure(code, msg);
        }

        @Override
        public void save2Preferences(UserLoginResp.Response_Body responseBody) {
            super.save2Preferences(responseBody);
            // mPhone is read at callback time, not captured when the request was built.
            AppSession.setSerAccount(mPhone);

            EaseUser easeUser = new EaseUser(responseBody.getUserid());
            String headUrl = com.elterel.base.util.StringUtil.isEmpty(responseBody.getHeadurl())
                    ? String.valueOf(R.drawable.icon_default_my) : responseBody.getHeadurl();
            easeUser.setAvatar(headUrl);
            DemoHelper.getInstance().saveContact(easeUser);
            // Repeats the headurl check with the fully qualified StringUtil, applying the same
            // fallback as headUrl above.
            DemoHelper.getInstance().setCurrentUserAvatar(com.elterel.base.util.StringUtil.isEmpty(responseBody.getHeadurl())
                    ? String.valueOf(R.drawable.icon_default_my) : responseBody.getHeadurl());
            DemoHelper.getInstance().setCurrentUserName(responseBody.getUserid());
        }
    }

}
