/*
 * Resets a forgotten password by SMS. getCode checks the phone number and requests an SMS code.
 * attemptGetBackPassword then validates the phone, code and both password fields. It sends a
 * ChangeUserPwd request with action "1", carrying the SMS code and phone instead of an old
 * password. On success the saved session password is cleared and the screen closes. Each password
 * field has its own show/hide checkbox.
 */
package com.elterel.healthyhelpers.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.elterel.base.util.CustomToast;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.SysSharePres;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.callbak.SmsValidateCodeCallback;
import com.elterel.healthyhelpers.meta.req.ChangeUserPwd;
import com.elterel.healthyhelpers.meta.req.SmsValidateCode;
import com.elterel.healthyhelpers.meta.resp.ChangeUserPwdResp;

import retrofit2.Response;

public class GetBackPasswordActivity extends BaseActivity{
    private EditText mEtPhone;
    private Button mBtnGetCode;
    private EditText mEtCode;
    private EditText mEtNewPassword;
    private EditText mEtNewPasswordAgain;
    private CheckBox mCbPwd;
    private CheckBox mCbPwdAgain;

    private String mPhone;
    private String mCode;
    private String mPassword;
    private String mPasswordAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_back_password);
        getToolbar().setNavigationIcon(R.drawable.ic_back_white);
        initView();
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    private void initView() {
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mBtnGetCode = (Button) findViewById(R.id.btn_get_code);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mEtNewPassword = (EditText) findViewById(R.id.et_new_password);
        mEtNewPasswordAgain = (EditText) findViewById(R.id.et_new_password_again);
        mCbPwd = (CheckBox) findViewById(R.id.cb_pwd);
        mCbPwdAgain = (CheckBox) findViewById(R.id.cb_pwd_again);
        // Each checkbox changes only its own field. The cursor is moved to the end because
        // changing the transformation method resets it.
        mCbPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mEtNewPassword.setTransformationMethod(isChecked?HideReturnsTransformationMethod.getInstance():PasswordTransformationMethod.getInstance());
                mEtNewPassword.setSelection(mEtNewPassword.getText().toString().length());
            }
        });
        mCbPwdAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mEtNewPasswordAgain.setTransformationMethod(isChecked?HideReturnsTransformationMethod.getInstance():PasswordTransformationMethod.getInstance());
                mEtNewPasswordAgain.setSelection(mEtNewPasswordAgain.getText().toString().length());
            }
        });
    }

    /**
     * 申请验证
     * @param v
     */
    public void attemptGetBackPassword(View v) {
        // The phone and code are trimmed but the passwords are not, so spaces in a password are
        // caught by the blank checks below.
        mPhone = mEtPhone.getText().toString().trim();
        mCode = mEtCode.getText().toString().trim();
        mPassword = mEtNewPassword.getText().toString();
        mPasswordAgain = mEtNewPasswordAgain.getText().toString();
        if (StringUtil.isEmpty(mPhone)) {
            CustomToast.shortShow(R.string.error_incorrect_account);
        } else if (!StringUtil.isMobileNO(mPhone)) {
            CustomToast.shortShow(R.string.error_invalid_phone);
        } else if (StringUtil.isEmpty(mCode)) {
            CustomToast.shortShow(R.string.error_incorrect_code);
        }else if (!mPassword.equals(mPasswordAgain)) {
            CustomToast.shortShow("确认密码与重置密码不一致");
        } else if (StringUtil.isEmpty(mPassword)) {
            CustomToast.shortShow(R.string.error_incorrect_password);
        } else if (mPassword.length() < 6) {
            CustomToast.shortShow(R.string.error_invalid_password);
        } else if (mPassword.indexOf(" ") != -1) {
            CustomToast.shortShow(R.string.error_invalid_password_blank);
        } else if (StringUtil.isEmpty(mPasswordAgain)) {
            CustomToast.shortShow(R.string.error_incorrect_password);
        } else if (mPasswordAgain.indexOf(" ") != -1) {
            CustomToast.shortShow(R.string.error_invalid_password_blank);
        }else if(mPasswordAgain.length()<6){
            CustomToast.shortShow(R.string.error_invalid_password);
        } else {
            doChangeUserPwd();

        }
    }

    /**
     * 获取验证码
     * @param v
     */
    public void getCode(View v) {
        // Read untrimmed here; on submit, mPhone is replaced by the trimmed value.
        mPhone = mEtPhone.getText().toString();
        if (StringUtil.isEmpty(mPhone)) {
            CustomToast.shortShow(R.string.error_incorrect_account);
        } else if (!StringUtil.isMobileNO(mPhone)) {
            CustomToast.shortShow(R.string.error_invalid_phone);
        }else {
            doSmsValidateCodeReq();
        }
    }

    private void doSmsValidateCodeReq() {
        SmsValidateCode req = new SmsValidateCode();
        req.setServnum(mPhone);
        req.setIsdryrun("true");
        // The get-code button is handed to the callback so the callback can update it.
        doRequest(req, new SmsValidateCodeCallback(this,mBtnGetCode));
    }

    /**
     * 重置用户密码请求
     */
    public void doChangeUserPwd(){
        showProgressDialog();
        ChangeUserPwd req = new ChangeUserPwd();
        // Action "1" means a reset: it sends the SMS code and phone number instead of an old
        // password. ChangePasswordActivity sends action "0" with the old password.
        req.setUserid(AppSession.getUserid());
        req.setNewpassword(mPassword);
        req.setAction("1");
        req.setUsertype("1");
        req.setSmscode(mCode);
        req.setServnum(mPhone);
        doRequest(req, new ChangeUserPwdCallback(this));
    }

    private class ChangeUserPwdCallback extends ApiCallback<ChangeUserPwdResp> {

        public ChangeUserPwdCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            // 清除已保存的密码
            AppSession.setSerPassword("");
            CustomToast.shortShow("重置密码成功");
            // The progress dialog is dismissed before finish so it does not outlive the closing
            // activity.
            dismissProgressDialog();
            finish();

        }

    }
}
