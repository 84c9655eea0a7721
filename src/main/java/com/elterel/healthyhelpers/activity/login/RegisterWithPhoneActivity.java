/*
 * Phone sign-in screen where the user requests an SMS code for a number, then submits the phone
 * and code as a login request. Both actions validate the fields, store them in mPhone and mCode
 * and pass a request plus a callback to the inherited doRequest. On success, the callback reads
 * mPhone back to set the AppSession account and registers the returned user and avatar with
 * DemoHelper. The agreement text is a MyUrlSpan that opens its URL through IntentUtil. Touching
 * the outer layout pulls focus off the inputs and hides the keyboard.
 */
package com.elterel.healthyhelpers.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.elterel.healthyhelpers.util.IntentUtil;
import com.hyphenate.easeui.domain.EaseUser;

import retrofit2.Response;

public class RegisterWithPhoneActivity extends BaseActivity {

    /**
     * Held as a TextView and passed to SmsValidateCodeCallback along with this activity.
     */
    private TextView mBtnGetCode;
    private EditText mEtPhone;
    private EditText mEtPassword;
    private EditText mEtCode;
    private TextView mTvAgreement;
    private CheckBox mCbPwd;
    /**
     * Overwritten from the fields on each action. The inner callbacks read mPhone only when a
     * response arrives, so later edits before then change what they store.
     */
    private String mPhone = "";
    private String mPassword;
    private String mCode = "";
    private LinearLayout mLlRegisterWithPhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_with_phone);
        getToolbar().setNavigationIcon(R.drawable.ic_back_white);
        getToolbar().setBackgroundColor(Color.parseColor("#fd8cb8"));
        TextView textView = (TextView) findViewById(R.id.tv_center_title);
        textView.setTextColor(Color.WHITE);
        initView();
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return false;
    }

    private void initView() {
        mBtnGetCode = (TextView) findViewById(R.id.btn_get_code_new);
        mEtPhone = (EditText) findViewById(R.id.et_phone_new);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mEtCode = (EditText) findViewById(R.id.et_code_new);
        mTvAgreement = (TextView) findViewById(R.id.tv_agreement_new);

        // Outer layout that takes focus on touch so the inputs can give it up.
        mLlRegisterWithPhone = (LinearLayout)findViewById(R.id.ll_register_with_phone);


        String text = "《用户注册协议》";
        SpannableString spStr = new SpannableString(text);
        // The span stores the agreement URL, and its onClick opens it in place of URLSpan's
        // default handling.
        final MyUrlSpan urlSpan = new MyUrlSpan("http://agreement.example/profile/xieyi");

        // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the span's start would join the link and
        // text added at its end would not.
        spStr.setSpan(urlSpan, 0, text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvAgreement.append(spStr);
        // Without LinkMovementMethod, taps on the agreement text would not reach the span's
        // onClick.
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
                // Changing the transformation method resets the cursor, so this moves it back
                // after the last character.
                mEtPassword.setSelection(mEtPassword.getText().toString().length());
            }
        });

        mLlRegisterWithPhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Making the layout focusable in touch mode and requesting focus gives the cleared
                // inputs another view to hand focus to.
                mLlRegisterWithPhone.setFocusable(true);
                mLlRegisterWithPhone.setFocusableInTouchMode(true);
                mLlRegisterWithPhone.requestFocus();
                mEtPhone.clearFocus();
                mEtCode.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                // Each field's window token is passed in turn with flags 0 to close the soft
                // keyboard.
                imm.hideSoftInputFromWindow(mEtPhone.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(mEtCode.getWindowToken(), 0);
                // Returning false leaves the touch unconsumed, so normal handling of the event
                // continues.
                return false;
            }
        });
    }


    /**
     * Reads the phone without trimming, unlike attemptRegisterNew. An empty value shows
     * error_incorrect_account, and one failing isMobileNO shows error_invalid_phone. Only a number
     * passing both checks starts the request.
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

        // Checks stop at the first failure, so only one toast shows. For example, an empty phone
        // reports error_incorrect_account and never reaches the code check.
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
            // The inherited hideSoftInput runs before the login request starts.
            hideSoftInput();
            doUserloginReq();
        }
    }

    private void doUserRegisterReq() {
        // Builds a UserRegister request from mPhone and mCode with usertype "1", answered through
        // UserRegisterCallback.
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
        doRequest(req, new MyUserLoginCallback(this));
    }


    /**
     * Subclasses supply onClick. The drawing override gives the clickable text a fixed color with
     * no underline.
     */
    public abstract class ClickSpan extends ClickableSpan {
        @Override
        public abstract void onClick(View widget);
        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link styling first, and the two lines after it override
            // the color and the underline.
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#9fd593"));
            ds.setUnderlineText(false);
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
            // An empty headurl falls back to String.valueOf of the icon_default_my resource id,
            // which is an integer rendered as text rather than a URL.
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


    /**
     * URLSpan is Parcelable, and the annotation silences the lint check for a subclass with no
     * CREATOR of its own.
     */
    @SuppressLint("ParcelCreator")
    public class MyUrlSpan extends URLSpan {

        public MyUrlSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            // Opens getURL() through IntentUtil.sendWebIntent with the title 注册协议 instead of
            // URLSpan's default behavior.
            IntentUtil.sendWebIntent(RegisterWithPhoneActivity.this, getURL(), "注册协议");
            // Clears focus from the tapped view once the page has been requested.
            widget.clearFocus();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Overrides URLSpan's default link color and underline, styling the link the same way
            // as ClickSpan.
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#9fd593"));
            ds.setUnderlineText(false);
        }

    }

}
