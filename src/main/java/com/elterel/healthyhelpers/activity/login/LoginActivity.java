/*
 * Signs a user in either with a phone number and password or through WeChat or QQ authorization.
 * The password path goes from attemptLogin, which validates the fields, to doUserLoginReq. The
 * social path goes from loginWithWhat to authListener and then to doUserloginReq, which sends the
 * platform's serialized data held in mOuterData. Both paths report to MyUserLoginCallback. From
 * the third failure it shows an image-code row that later password logins must fill. An error code
 * of 1404 sends the user on to bind a phone, and a success stores the credentials and the chat
 * profile.
 */
package com.elterel.healthyhelpers.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elterel.base.json.GsonUtil;
import com.elterel.base.util.CustomToast;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.Config;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.app.DemoHelper;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.meta.callbak.ImageValidateCodeCallback;
import com.elterel.healthyhelpers.meta.callbak.UserLoginCallback;
import com.elterel.healthyhelpers.meta.req.ImageValidateCode;
import com.elterel.healthyhelpers.meta.req.UserLogin;
import com.elterel.healthyhelpers.meta.resp.UserLoginResp;
import com.elterel.healthyhelpers.util.IntentUtil;
import com.hyphenate.easeui.domain.EaseUser;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import retrofit2.Response;

public class LoginActivity extends BaseActivity {
    private EditText mEtAccount;
    private EditText mEtPassword;
    private TextView mTvGetBackPassword;
    private CheckBox mCbPwd;
    private CheckBox mCbRemPwd;
    private TextView mTvAgreement;
    private String mSerAccount;
    private String mSerPassword;
    private RelativeLayout mRlCode;
    private EditText mEtCode;
    private ImageView mIvCode;
    /**
     * These two fields are shared by both login paths. Once isNeedInputCode turns true it stays
     * true, and every later password request attaches the image code.
     */
    private boolean isNeedInputCode = false;
    private int loginFailNum = 0;
    /**
     * Holds the JSON of the last successful authorization. doUserloginReq sends it, and a 1404
     * failure forwards it to BindPhoneActivity.
     */
    private String mOuterData = "";

    private LinearLayout mLlloginWithWechat;
    private LinearLayout mLlloginWithPhone;
    private LinearLayout mLlloginWithQq;

    /**
     * Set by loginWithWhat so that a 1404 failure can tell BindPhoneActivity which platform was
     * used. Each branch clears the other flag so that only one flag is ever true.
     */
    private boolean isLoginWithWechat = false;
    private boolean isLoginWithQQ = false;


    private ProgressDialog dialog;
    private String mPic_code;
    /**
     * Receives the result of the WeChat or QQ authorization started in loginWithWhat. Every
     * outcome dismisses the progress dialog that onStart opened.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
            showProgressDialog(false);
            Log.e("授权", "开始");

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            dismissProgressDialog();
            if (platform == SHARE_MEDIA.WEIXIN) {
                Log.e("授权", "微信成功");
                // Adds the app credentials for the platform to the SDK's own result map before the
                // map is serialized, so the server receives the token fields and the app id and
                // key together.
                data.put("appid", Config.getWechatAppid());
                data.put("appkey", Config.getWechatAppsecret());

            } else if (platform == SHARE_MEDIA.QQ) {
                Log.e("授权", "QQ成功");
                data.put("appid", Config.getQQAppid());
                data.put("appkey", Config.getQQAppKEY());
            }
            // Serializes the whole map, including the keys added above. The result is kept for
            // doUserloginReq and for a later bind-phone hand-off.
            mOuterData = GsonUtil.toJson(data);
            Log.e("授权", "成功");
            if (platform == SHARE_MEDIA.WEIXIN) {
                // WeChat logs in with type "21" and QQ with "20". Any other platform only sets
                // mOuterData and sends no request.
                doUserloginReq("21");
            } else if (platform == SHARE_MEDIA.QQ) {
                doUserloginReq("20");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            dismissProgressDialog();
            Toast.makeText(LoginActivity.this, "授权失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
            Log.e("授权", "失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissProgressDialog();
            Toast.makeText(LoginActivity.this, "取消授权", Toast.LENGTH_LONG).show();
            Log.e("授权", "取消授权");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getToolbar().setNavigationIcon(R.drawable.ic_back_white);
        // The toolbar menu item opens phone registration instead. It passes on the eventCode (or
        // -1 when absent) and the eventName this screen was started with, then closes this screen.
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(LoginActivity.this, RegisterWithPhoneActivity.class);
                intent.putExtra("eventCode", getIntent().getIntExtra("eventCode", -1));
                intent.putExtra("eventName", getIntent().getStringExtra("eventName"));
                startActivity(intent);
                finish();
                return false;
            }
        });

        initView();
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    private void initView() {
        mLlloginWithWechat = (LinearLayout) findViewById(R.id.ll_login_with_wechat);
        mLlloginWithPhone = (LinearLayout) findViewById(R.id.ll_login_with_phone);
        mLlloginWithQq = (LinearLayout) findViewById(R.id.ll_login_with_qq);
        mEtAccount = (EditText) findViewById(R.id.et_account);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mRlCode = (RelativeLayout) findViewById(R.id.rl_code);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mIvCode = (ImageView) findViewById(R.id.iv_code);
        mTvGetBackPassword = (TextView) findViewById(R.id.tv_get_back_password);
        mTvAgreement = (TextView) findViewById(R.id.tv_agreement_in_login_activity);

        // Wraps the label in <u> so that it renders underlined.
        mTvGetBackPassword.setText(Html.fromHtml("<u>找回密码</u>"));
        mTvGetBackPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.sendIntent(LoginActivity.this, GetBackPasswordActivity.class);
            }
        });
        final String string = "《用户注册协议》";
        SpannableString spStr = new SpannableString(string);
        MyUrlSpan urlSpan = new MyUrlSpan("http://h5.healthapp.example/profile/xieyi");
        // The span covers the whole "《用户注册协议》" text. With LinkMovementMethod set on the view, a
        // tap reaches MyUrlSpan.onClick.
        spStr.setSpan(urlSpan, 0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvAgreement.append(spStr);
        mTvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        mCbPwd = (CheckBox) findViewById(R.id.cb_pwd);
        // Toggles between showing and masking the password. It then moves the cursor to the end,
        // because changing the transformation method otherwise leaves the cursor at its old place.
        mCbPwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mEtPassword.setTransformationMethod(
                    isChecked ? HideReturnsTransformationMethod.getInstance()
                            : PasswordTransformationMethod.getInstance());
            mEtPassword.setSelection(mEtPassword.getText().toString().length());
        });

        mCbRemPwd = (CheckBox) findViewById(R.id.cb_remember_pwd);
        // The saved account and password are filled in before the TextWatcher is added. That way
        // this initial setText does not trigger the password-clearing logic below.
        mEtAccount.setText(AppSession.getSerAccount());
        mEtPassword.setText(AppSession.getSerPassword());
        mEtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.w("IIIIIIII", "text change!!");
                // If a saved account exists and the typed account differs from it, the saved
                // password is cleared so that it is never sent for a different account. With no
                // saved account (null), nothing is cleared.
                if (null != AppSession.getSerAccount()) {
                    LogUtil.w("IIIIIIII", "AppSession etSerAccount() is not null");
                    if (!AppSession.getSerAccount().equals(s.toString())) {
                        LogUtil.w("IIIIIIII", "make it empty");
                        mEtPassword.setText("");
                    }
                }
            }
        });
    }

    /**
     * Click handler for the three login options, presumably bound from the layout. WeChat and QQ
     * start an OAuth flow whose result arrives in authListener. The phone option opens
     * registration while keeping this screen open, unlike the toolbar item.
     */
    public void loginWithWhat(View v) {
        switch (v.getId()) {
            case R.id.ll_login_with_wechat:
                UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.WEIXIN, authListener);
                isLoginWithWechat = true;
                isLoginWithQQ = false;
                break;
            case R.id.ll_login_with_phone:
                Intent intent = new Intent(this, RegisterWithPhoneActivity.class);
                intent.putExtra("eventCode", getIntent().getIntExtra("eventCode", -1));
                intent.putExtra("eventName", getIntent().getStringExtra("eventName"));
                startActivity(intent);
                break;
            case R.id.ll_login_with_qq:
                UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.QQ, authListener);
                isLoginWithQQ = true;
                isLoginWithWechat = false;
                break;
        }
    }


    /**
     * Social login request. Here logintpye is "21" or "20" as chosen in authListener, and the
     * request carries only the platform data in mOuterData and not the account fields.
     */
    private void doUserloginReq(String logintpye) {
        showProgressDialog(true);
        UserLogin req = new UserLogin();
        req.setLogintype(logintpye);
        req.setOuterdata(mOuterData);
        req.setUsertype("1");
        doRequest(req, new MyUserLoginCallback(this));
    }

    /**
     * Password login. It hides the soft keyboard first and then sends login type "11" with the
     * values that attemptLogin captured.
     */
    private void doUserLoginReq() {
        showProgressDialog(false);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow
                (getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        UserLogin userLoginReq = new UserLogin();
        userLoginReq.setLogintype("11");
        userLoginReq.setServnum(mSerAccount);
        userLoginReq.setPassword(mSerPassword);
        // The image code is attached only after three failures have set isNeedInputCode. Before
        // that the field is not sent, even if it holds text.
        if (isNeedInputCode)
            userLoginReq.setPicverifycode(mPic_code);
        //登录（验证码）
        doRequest(userLoginReq, new MyUserLoginCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI, which the authorization flow started with
        // doOauthVerify uses to deliver its result to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * Checks run in order, and only the first failing check shows a toast. Example: a valid mobile
     * number with the password "12345" passes the empty checks and then fails the length test (5 <
     * 6), so error_invalid_password is shown and no request is sent.
     */
    public void attemptLogin(View v) {
        mSerAccount = mEtAccount.getText().toString();
        mSerPassword = mEtPassword.getText().toString();
        mPic_code = mEtCode.getText().toString();
        if (StringUtil.isEmpty(mSerAccount)) {
            CustomToast.shortShow(R.string.error_incorrect_account);
        } else if (!StringUtil.isMobileNO(mSerAccount)) {
            CustomToast.shortShow(R.string.error_invalid_phone);
        } else if (StringUtil.isEmpty(mSerPassword)) {
            CustomToast.shortShow(R.string.error_incorrect_password);
        } else if (mSerPassword.length() < 6) {
            CustomToast.shortShow(R.string.error_invalid_password);
        } else if (StringUtil.hasBlank(mSerPassword)) {
            CustomToast.shortShow(R.string.error_invalid_password_blank);
        } else if (isNeedInputCode && StringUtil.isEmpty(mEtCode.getText().toString())) {
            CustomToast.shortShow(R.string.error_incorrect_code);
        } else {
            doUserLoginReq();
        }
    }

    private void doValidatecodeReq() {
        ImageValidateCode req = new ImageValidateCode();
        doRequest(req, new ImageValidateCodeCallback(this, mIvCode));
    }

    /**
     * Shared result handler for both login paths. It runs the base class behaviour first and then
     * adds this screen's handling.
     */
    public class MyUserLoginCallback extends UserLoginCallback {
        public MyUserLoginCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            Log.e("测试qq登录请求数据","成功");
        }

        @Override
        public void onResponseFailure(String errorCode, String errorMsg) {
            super.onResponseFailure(errorCode, errorMsg);
            // Counts failures from either login path. On the third and every later failure the
            // code row stays visible and a fresh image code is requested into mIvCode, so each
            // retry gets a new image.
            loginFailNum++;
            if (loginFailNum >= 3) {
                mRlCode.setVisibility(View.VISIBLE);
                isNeedInputCode = true;
                doValidatecodeReq();
            }
            Log.e("测试qq登录返回的错误码", "" + errorCode);
            // Error code 1404 opens BindPhoneActivity with the social data and the event extras.
            // The loginType is "31" after WeChat or "30" after QQ. After a password login neither
            // flag is set, so no loginType extra is added.
            if (errorCode.equals("1404")) {
                Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                intent.putExtra("outerdata", mOuterData);
                intent.putExtra("eventCode", getIntent().getIntExtra("eventCode", -1));
                intent.putExtra("eventName", getIntent().getStringExtra("eventName"));
                if (isLoginWithWechat) {
                    intent.putExtra("loginType", "31");
                } else if (isLoginWithQQ) {
                    intent.putExtra("loginType", "30");
                }
                startActivity(intent);
            }
        }

        @Override
        public void save2Preferences(UserLoginResp.Response_Body tagset) {
            super.save2Preferences(tagset);

            AppSession.setIsRememberPwd(mCbRemPwd.isChecked());
            AppSession.setSerAccount(mSerAccount);
            AppSession.setSerPassword(mSerPassword);

            // Registers the user with the chat helper. If the response has no head URL, the avatar
            // falls back to the default icon's resource id written as a string.
            EaseUser easeUser = new EaseUser(tagset.getUserid());
            easeUser.setAvatar(StringUtil.isEmpty(tagset.getHeadurl()) ? String.valueOf(R.drawable
                    .icon_default_my) : tagset.getHeadurl());
            DemoHelper.getInstance().saveContact(easeUser);
            DemoHelper.getInstance().setCurrentUserAvatar(StringUtil.isEmpty(tagset
                    .getHeadurl()) ? String.valueOf(R.drawable.icon_default_my) : tagset.getHeadurl());
            DemoHelper.getInstance().setCurrentUserName(tagset.getUserid());
        }
    }

    /**
     * A link span that opens the URL in the app's web screen titled "注册协议" instead of the default
     * link handling. It is drawn green without an underline.
     */
    @SuppressLint("ParcelCreator")
    public class MyUrlSpan extends URLSpan {
        public MyUrlSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            IntentUtil.sendWebIntent(LoginActivity.this, getURL(), "注册协议");
            // Clears focus on the text view after the tap has opened the web screen.
            widget.clearFocus();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#9fd593"));
            ds.setUnderlineText(false);
        }
    }
}
