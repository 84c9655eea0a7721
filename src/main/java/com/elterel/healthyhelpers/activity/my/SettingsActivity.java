/*
 * Settings screen that wires four actions to one click handler: clearing the file and in-memory
 * caches, a manual update check, opening the change-password screen, and logging out. Clearing and
 * logging out each ask first through a MaterialDialog kept in mMaterialDialog, and the buttons'
 * listeners dismiss it before acting. Before each manual check the activity registers itself as
 * the IUpgradeCallback on the shared UpgradeHelper, so the check result, the download outcome and
 * a back-out come back through onCheckResult, onUpgradeComplete and onUpgradeBack. Logout clears
 * the session, announces it over EventBus and closes the screen.
 */
package com.elterel.healthyhelpers.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elterel.base.dialog.MaterialDialog;
import com.elterel.base.upgrade.IUpgradeCallback;
import com.elterel.base.upgrade.OpenUpgradeDialog;
import com.elterel.base.upgrade.UpgradeHelper;
import com.elterel.base.util.ACache;
import com.elterel.base.util.CacheUtil;
import com.elterel.base.util.CustomToast;
import com.elterel.base.util.FileUtil;
import com.elterel.base.util.SystemManage;
import com.elterel.base.view.FormEditView;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.login.ChangePasswordActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.app.DemoHelper;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.db.ChatProvider;
import com.elterel.healthyhelpers.event.LoginEvent;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.UserLogout;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * （设置）
 *
 * @类名：SettingsActivity
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener,IUpgradeCallback {
    private FormEditView mFvClearCache;
    private FormEditView mFvVersionUpdate;
    private FormEditView mFvChangePassword;
    private Button mBtnLogout;
    private TextView mTvVersion;
    /**
     * Shared by the logout and clear-cache confirmations; each new dialog overwrites it, and the
     * anonymous listeners read it back to dismiss whichever one is showing.
     */
    private MaterialDialog mMaterialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initView();
    }

    private void initView() {
        mFvClearCache = (FormEditView) findViewById(R.id.fv_clear_cache);
        mFvVersionUpdate = (FormEditView) findViewById(R.id.fv_version_update);
        mFvChangePassword = (FormEditView) findViewById(R.id.fv_change_password);
        mBtnLogout = (Button) findViewById(R.id.btn_logout);
        mTvVersion = (TextView) findViewById(R.id.tv_version);
        mFvClearCache.setOnClickListener(this);
        mFvVersionUpdate.setOnClickListener(this);
        mFvChangePassword.setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);
        // Fixed label text, separate from the installed version code that onCheckResult reads
        // through SystemManage.
        mTvVersion.setText("当前版本：v2.1");
        initData();
    }

    private void initData() {
        // The logout button and change-password row are only made visible for a logged-in session;
        // otherwise they keep the visibility the layout gives them.
        if (AppSession.isLogining()) {
            mBtnLogout.setVisibility(View.VISIBLE);
            mFvChangePassword.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 清除缓存
            case R.id.fv_clear_cache:
                clearCache();
                break;
            // 版本更新
            case R.id.fv_version_update:
                // The callback is set right before each check so that the result is delivered to
                // this activity.
                UpgradeHelper.getInstance().setUpgradeCallback(this);
                UpgradeHelper.getInstance().checkUpdateManual(this);
                break;
            // 修改密码
            case R.id.fv_change_password:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            // 退出登录
            case R.id.btn_logout:
                doLogout();
                break;
            default:
                break;
        }
    }

    /**
     * 退出登录
     */
    private void doLogout() {
        mMaterialDialog = new MaterialDialog(this)
                .setMessage(getResources().getString(R.string.action_logout) + " ？")
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The steps run in order: IM logout, then the server logout request, which
                        // reads AppSession.getUserid() and so must come before clearUserInfo, then
                        // cache clearing, marking messages read, clearing the session, posting a
                        // LoginEvent with false, and closing.
                        mMaterialDialog.dismiss();
                        // imsdk登出
                        DemoHelper.getInstance().logout(true, null);
                        //退出调用退出接口
                        doUserLogoutReq();
                        //清空缓存
                        ACache.get().clear();
                        ChatProvider.markAllMsgAsRead(getContentResolver());
                        // 清空用户信息
                        AppSession.clearUserInfo();
                        // post一个事件，退出登录
                        EventBus.getDefault().post(new LoginEvent(false, 0, "Logout"));
                        // The screen closes at once; the logout request's response is not waited
                        // for.
                        finish();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.show();
    }

    //注销登出请求
    private void doUserLogoutReq() {
        // The callback adds no overrides, so the response only gets ApiCallback's default
        // handling.
        UserLogout req = new UserLogout();
        req.setUserid(AppSession.getUserid());
        doRequest(req, new ApiCallback<>(SettingsActivity.this));
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // A total size of zero under FILE_ROOT means there is nothing to clear, so a toast is
        // shown in place of the dialog.
        if (CacheUtil.getDirSize(new File(FileUtil.FILE_ROOT)) == 0) {
            CustomToast.shortShow("暂无缓存");
        } else {
            mMaterialDialog = new MaterialDialog(this)
                    .setMessage("是否确认" + getResources().getString(R.string.title_activity_clear_cache) + " ？")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                            // 清空图片缓存
                            CacheUtil.deleteFile(new File(FileUtil.FILE_ROOT));
                            // 清空缓存
                            FileUtil.deleteFile(new File(FileUtil.FILE_ROOT));
                            // The root directory is created again in case the deletes removed the
                            // directory itself, so later writes under FILE_ROOT still have it.
                            File dir = new File(FileUtil.FILE_ROOT);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            // 清空所有缓存
                            ACache.get().clear();
                            // The row shows whatever size CacheUtil reports after the deletes.
                            mFvClearCache.setText(CacheUtil.getCacheSize());
                            CustomToast.shortShow("缓存清除成功");
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    });
            mMaterialDialog.show();
        }
    }

    @Override
    public void onCheckResult(boolean updated,UpgradeHelper.UpgradeResp upgradeResp) {
        // A null response shows nothing at all, neither the dialog nor a toast.
        if(upgradeResp != null){
            // Compared against the installed version code below. Example: installed 20, server 21
            // resets the guide version to 0 and opens the upgrade dialog; installed 21 only shows
            // the "already latest" toast.
            int canUseVersioncode = upgradeResp.getUpgradeInfo().getVersioncode();//服务端的最新版本号
            if(SystemManage.getVersionCode(this) < canUseVersioncode){
                // 如果不是最新版本,则清除记录的新手引导版本
                AppSession.setGuideVersion(0);
            }
            //如果当前版本小于最新版本才升级
            if(SystemManage.getVersionCode(this) < canUseVersioncode){
                new OpenUpgradeDialog(this,upgradeResp).execute(true);
            }else{
                CustomToast.shortShow("当前为最新版本");
            }
        }
    }

    @Override
    public void onUpgradeComplete(boolean succeed,String path) {
        // path is handed to the system install intent only when the download succeeded.
        if(succeed){
            //安装apk
            SystemManage.installPackageViaIntent(this, path);
        }else{
            CustomToast.shortShow("更新失败，请稍后重试");
        }
    }

    @Override
    public void onUpgradeBack(boolean hasCancel) {
        // Shown on any back-out from the upgrade dialog, whatever hasCancel holds.
        CustomToast.shortShow("正在更新中...");
    }
}
