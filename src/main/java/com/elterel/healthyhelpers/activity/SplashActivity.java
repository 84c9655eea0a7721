/*
 * Startup screen that resets the thermometer-monitor session state, makes sure eight runtime
 * permissions are granted, then asks UpgradeHelper for the latest version info and routes the user
 * onward. The path runs onCreate, then onStart (or onRequestPermissionsResult after a prompt),
 * then checkUpdate, whose result comes back to onCheckResult through the IUpgradeCallback
 * registration. From there, a stored login triggers an automatic login request. Either that
 * request's failure or the absence of a login leads to nextStep, which picks the guide screen, the
 * status editor or the main screen. The shared dialog field lets onStart close any prompt still
 * open when the screen comes back into view.
 */
package com.elterel.healthyhelpers.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.elterel.base.dialog.MaterialDialog;
import com.elterel.base.exception.ExceptionUtil;
import com.elterel.base.upgrade.IUpgradeCallback;
import com.elterel.base.upgrade.UpgradeHelper;
import com.elterel.base.util.NetUtil;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.SystemManage;
import com.elterel.healthyhelpers.Config;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.meta.callbak.UserLoginCallback;
import com.elterel.healthyhelpers.meta.req.UserLogin;
import com.elterel.healthyhelpers.util.IntentUtil;

import retrofit2.Response;

public class SplashActivity extends BaseActivity implements IUpgradeCallback {

    /**
     * Stored service account and password, read once in onCreate; a non-empty account together
     * with AppSession.isLogining() selects the automatic login path in onCheckResult.
     */
    private String mSerAccount;
    private String mSerPassword;
    /**
     * Holds whichever prompt onCheckResult last built, so onStart can dismiss it when the screen
     * returns, for example after the user comes back from Wi-Fi settings.
     */
    private MaterialDialog dialog;
    private Handler mHandler;
    /**
     * Versions taken from the upgrade response, -1 until onCheckResult fills them; on a first
     * start nextStep stores newGuideVersion as the seen guide version.
     */
    private int newGuideVersion = -1;
    private int newDataVersion = -1;

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // Created on the main thread, so the delayed screen switches that nextStep posts run on
        // the main thread.
        mHandler = new Handler();
        if (!Config.isDemo) {

            ExceptionUtil.checkException(this, "9002");
        }

        mSerAccount = AppSession.getSerAccount();
        mSerPassword = AppSession.getSerPassword();

        // 在splash界面初始化监护仪状态
        AppSession.setDictitemVersion(-1);
        AppSession.setDeviceConnected(false);
        AppSession.setLastTemperatureRecord(0);
        AppSession.setTimeHighTemperatureAlarm(0);
        AppSession.setCanShowLowTemperatureAlarm(0);
    }


    @Override
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1 matches the single requestPermissions call in onStart; other codes are
        // ignored.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only grantResults[0] is checked, which is READ_PHONE_STATE given the order
                    // of the request array and is also what getDeviceId needs; if it is refused
                    // nothing proceeds until the next onStart asks again.
                    checkUpdate();
                    TelephonyManager tm = (TelephonyManager) this.getSystemService(Context
                            .TELEPHONY_SERVICE);
                    AppSession.setSessionImei(tm.getDeviceId());
                }
                return;
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Every onStart reruns the permission and update check and may build a new prompt, so one
        // left from an earlier pass is closed first.
        if (dialog != null) {
            dialog.dismiss();
        }
        // All eight permissions must already be granted to skip the prompt; if any one is missing,
        // the whole set is requested under request code 1 and onRequestPermissionsResult takes
        // over.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager
                .PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager
                .PERMISSION_GRANTED&& ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager
                .PERMISSION_GRANTED&& ActivityCompat.checkSelfPermission(this,
                Manifest.permission.BLUETOOTH) == PackageManager
                .PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.BLUETOOTH_ADMIN) == PackageManager
                .PERMISSION_GRANTED&&ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager
                .PERMISSION_GRANTED&&ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager
                .PERMISSION_GRANTED) {
            checkUpdate();
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context
                    .TELEPHONY_SERVICE);
            AppSession.setSessionImei(tm.getDeviceId());
        
        }else {
            ActivityCompat.requestPermissions
                    (
                            this, new String[]
                                    {
                                            Manifest
                                                    .permission
                                                    .READ_PHONE_STATE, Manifest
                                            .permission
                                            .ACCESS_COARSE_LOCATION, Manifest.permission
                                            .ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH,
                                            Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission
                                            .READ_EXTERNAL_STORAGE, Manifest.permission
                                            .WRITE_EXTERNAL_STORAGE


                                    }, 1
                    );
        }
    }

    /**
     * Opens the guide screen and finishes the splash so Back does not return to it.
     */
    Runnable gotoGuideAct = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashActivity.this, GuideActivity.class));
            finish();
        }
    };

    private void checkUpdate() {
        //检测更新
        UpgradeHelper.getInstance().setUpgradeCallback(SplashActivity.this);
        // The callback is registered on the line above before this call so that the result reaches
        // onCheckResult.
        UpgradeHelper.getInstance().checkUpdate(SplashActivity.this, false, false);
    }

    @Override
    public void onCheckResult(boolean success, final UpgradeHelper.UpgradeResp upgradeInfo) {
        // 0 表示当前没有可用网络
        if (NetUtil.getNetworkState(SplashActivity.this) == 0) {
            // Without a network the upgrade result is not used: Settings opens Wi-Fi
            // configuration, and on return onStart reruns the check; Cancel closes this screen.
            dialog = new MaterialDialog(SplashActivity.this);
            dialog.setMessage("当前网络不可用，请检查网络设置");
            dialog.setPositiveButton("设置", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);//进入无线网络配置界面
                    startActivity(intent);
                }
            });
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
            return;
        }
        // A null response is handled in the else branch with a busy prompt whose only button
        // closes the screen.
        if (upgradeInfo != null) {
            newGuideVersion = upgradeInfo.getUpgradeInfo().getVersionguidecode();
            newDataVersion = upgradeInfo.getUpgradeInfo().getVersioncode();
            Log.e("XXXXXXXXXXXXXXXXXXXXXXX", "AppSession.getGuideVersion():" + AppSession.getGuideVersion() + " newGuideVersion:" + newGuideVersion + " SystemManage.getVersionCode(SplashActivity.this):" + SystemManage.getVersionCode(SplashActivity.this) + " newDataVersion:" + newDataVersion);
            // When the installed version code is below the server's data version code, the stored
            // guide version is reset to 0; for example, installed 20 against server 21 resets it.
            if (SystemManage.getVersionCode(SplashActivity.this) < newDataVersion) {
                AppSession.setGuideVersion(0);

            }


            // Auto-login needs both the logged-in flag and a stored account; otherwise the flow
            // goes straight to nextStep.
            if (AppSession.isLogining() && !StringUtil.isEmpty(mSerAccount))
                doUserLoginReq();
            else
                nextStep();
        } else {
            dialog = new MaterialDialog(SplashActivity.this);
            dialog.setMessage("系统繁忙，请稍后重试");
            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });

            dialog.show();
            return;
        }

    }

    public void nextStep() {
        // A first launch, or any stored start marker other than "v2.1", shows the guide after 1
        // second and records the marker and guide version so later launches take the else branch.
        if (!"v2.1".equals(AppSession.getIsStarted())) {
            mHandler.postDelayed(gotoGuideAct, 1000);
            AppSession.setGuideVersion(newGuideVersion);
            AppSession.setIsStarted("v2.1");

        } else {
            // A logged-in user without child info goes straight to the status editor; everyone
            // else reaches the main screen after a 1-second delay.
            if (AppSession.isLogining() && StringUtil.isEmpty(AppSession.getChildinfo())) {//如果没有孩子信息则跳转到状态编辑页面
                IntentUtil.sendIntent(SplashActivity.this, MyStatusActivityNew.class);
                finish();
            } else
                mHandler.postDelayed(gotoMainAct, 1000);
        }
    }

    @Override
    public void onUpgradeComplete(boolean success, String filepath) {

    }

    @Override
    public void onUpgradeBack(boolean force) {

    }

    private void doUserLoginReq() {
        // Auto-login request built from the stored service account and user id; the fixed login
        // and user type codes are sent as given.
        UserLogin userLoginReq = new UserLogin();
        userLoginReq.setLogintype("10");
        userLoginReq.setServnum(mSerAccount);
        userLoginReq.setAutologinuser(AppSession.getUserid());
        userLoginReq.setUsertype("1");
        doRequest(userLoginReq, new MyUserLoginCallback(this));
    }

    public class MyUserLoginCallback extends UserLoginCallback {

        public MyUserLoginCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);

        }

        @Override
        public void onResponseFailure(String errorCode, String errorMsg) {
            super.onResponseFailure(errorCode, errorMsg);
            // On failure the stored user info is cleared and startup continues through nextStep.
            AppSession.clearUserInfo();
            nextStep();
        }
    }


}
