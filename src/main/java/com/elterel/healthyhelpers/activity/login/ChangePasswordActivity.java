/*
 * Changes the password of the logged-in user. doSubmit checks that the old and new passwords are
 * non-empty, at least 6 characters long and free of spaces. It then sends a ChangeUserPwd request
 * with action "0". Failed responses are counted. From the third failure on, the screen shows an
 * image code field, fetches an image and requires the code on later submits. On success the new
 * password is saved to the session and the screen closes.
 */
package com.elterel.healthyhelpers.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.elterel.base.util.CustomToast;
import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.callbak.ImageValidateCodeCallback;
import com.elterel.healthyhelpers.meta.req.ChangeUserPwd;
import com.elterel.healthyhelpers.meta.req.ImageValidateCode;
import com.elterel.healthyhelpers.meta.resp.ChangeUserPwdResp;

import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity {

    private EditText mEtOldPassword;
    private EditText mEtNewPassword;
    private Button mBtnOk;
    /**
     * Starts false and turns true at the third failure. Nothing in this class sets it back.
     */
    private boolean isNeedInputCode = false;
    private CardView mCvCode;
    private EditText mEtCode;
    private ImageView mIvCode;

    private String mOldPassword;
    private String mNewPassword;
    private String mPicCode;

    /**
     * Failed change requests in this activity instance; the count starts at 0 again whenever the
     * activity is recreated.
     */
    private int loginFailNum =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initView();
    }

    private CheckBox mCbPwd;

    private void initView() {
        mEtOldPassword = (EditText) findViewById(R.id.et_old_password);
        mEtNewPassword = (EditText) findViewById(R.id.et_new_password);
        mCvCode = (CardView) findViewById(R.id.cv_code);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mIvCode = (ImageView) findViewById(R.id.iv_code);
        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mCbPwd = (CheckBox) findViewById(R.id.cb_pwd);
        mCbPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggles plain or masked display. The cursor is then moved to the end, because
                // changing the transformation method moves it back to the start.
                mEtNewPassword.setTransformationMethod(isChecked?HideReturnsTransformationMethod.getInstance():PasswordTransformationMethod.getInstance());
                mEtNewPassword.setSelection(mEtNewPassword.getText().toString().length());
            }
        });
    }
    public void doSubmit(View v) {
        mOldPassword = mEtOldPassword.getText().toString();
        mNewPassword = mEtNewPassword.getText().toString();
        mPicCode = mEtCode.getText().toString().trim();
        // Checks run in order and stop at the first failure. For example, old password "abc" fails
        // the length check, so the new password is never examined.
        if (StringUtil.isEmpty(mOldPassword)) {
            CustomToast.shortShow(R.string.error_incorrect_old_password);
        } else if (mOldPassword.length() < 6) {
            CustomToast.shortShow(R.string.error_invalid_old_password);
        } else if (mOldPassword.contains(" ")) {
            CustomToast.shortShow(R.string.error_invalid_old_password_blank);
        } else if (StringUtil.isEmpty(mNewPassword)) {
            CustomToast.shortShow(R.string.error_incorrect_new_password);
        } else if (mNewPassword.length() < 6) {
            CustomToast.shortShow(R.string.error_invalid_new_password);
        } else if (mNewPassword.contains(" ")) {
            CustomToast.shortShow(R.string.error_invalid_new_password_blank);
        } else if (isNeedInputCode) {
            // The image code is required only after the third failure has revealed the code field.
            if (StringUtil.isEmpty(mEtCode.getText().toString().trim())) {
                CustomToast.shortShow(R.string.error_incorrect_code);
            } else {
                doChangeUserPwdReq();
            }
        } else {
            doChangeUserPwdReq();
        }
    }

    /**
     * 修改用户密码
     */
    private void doChangeUserPwdReq() {
        showProgressDialog(false);
        hideSoftInput();
        ChangeUserPwd req = new ChangeUserPwd();
        req.setUserid(AppSession.getUserid());
        req.setOldpassword(mOldPassword);
        req.setNewpassword(mNewPassword);
        req.setAction("0");
        req.setUsertype("1");
        if (isNeedInputCode) {
            // The trimmed image code is attached only once the code field is shown.
            req.setPicverifycode(mPicCode);
        }
        doRequest(req, new ChangeUserPwdCallback(this));
    }

    public class ChangeUserPwdCallback extends ApiCallback<ChangeUserPwdResp> {

        public ChangeUserPwdCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            dismissProgressDialog();
                CustomToast.shortShow("密码修改成功");
                // The session keeps the new password so later logins use it.
                AppSession.setSerPassword(mNewPassword);
                finish();
        }

        @Override
        public void onResponseFailure(String errorCode, String errorMsg) {
            super.onResponseFailure(errorCode, errorMsg);
            dismissProgressDialog();
            // Failures 1 and 2 only dismiss the progress dialog. Failure 3 shows the code field
            // and requests an image. Every later failure requests a fresh image, because the count
            // stays at 3 or more.
            loginFailNum++;
            if(loginFailNum>=3){
                mCvCode.setVisibility(View.VISIBLE);
                isNeedInputCode = true;
                doRequest(new ImageValidateCode(),new ImageValidateCodeCallback(ChangePasswordActivity.this, mIvCode));
            }
        }

    }
}
