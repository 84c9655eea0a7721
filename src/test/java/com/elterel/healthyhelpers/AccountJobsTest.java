/*
 * Drives the account screens end to end under Robolectric against the BackendServer that AppRun
 * starts. Tests build activities, tap views by their shown text, wait for toasts and dialogs, and
 * follow each started activity with AppRun.next. The flows section chains screens into reusable
 * steps: open main, reach log-in, register a phone, make a password account, open settings. The
 * screen helpers do the finding, clicking, typing and waiting they all use. register and account
 * read SMS codes from the current server, so they are instance methods, while the other helpers
 * are static. System properties steer the server and the upgrade checks, and they are cleared
 * after each test.
 */
package com.elterel.healthyhelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elterel.base.Session;
import com.elterel.base.download.DownLoadService;
import com.elterel.base.download.DownloadReceiver;
import com.elterel.base.upgrade.UpgradeHelper;
import com.elterel.base.util.FileUtil;
import com.elterel.healthyhelpers.activity.MainActivity;
import com.elterel.healthyhelpers.activity.MyStatusActivityNew;
import com.elterel.healthyhelpers.activity.SplashActivity;
import com.elterel.healthyhelpers.activity.login.BindPhoneActivity;
import com.elterel.healthyhelpers.activity.login.ChangePasswordActivity;
import com.elterel.healthyhelpers.activity.login.GetBackPasswordActivity;
import com.elterel.healthyhelpers.activity.login.LoginActivity;
import com.elterel.healthyhelpers.activity.login.RegisterWithPhoneActivity;
import com.elterel.healthyhelpers.activity.my.MyCollectActivity;
import com.elterel.healthyhelpers.activity.my.SettingsActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.meta.RequestHelper;
import com.elterel.healthyhelpers.meta.resp.UserLoginResp;
import com.hyphenate.chat.EMClient;

import backend.BackendServer;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

/** Start, register, log in, QQ log-in and binding, get back and change the password, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Reassigned when a test restarts the server, so tearDown always stops the current one.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        AppRun.prepare();
    }

    @After
    public void tearDown() throws Exception {
        // System properties last for the whole JVM, so these are cleared to keep one test's
        // upgrade or QQ setting out of the next test.
        System.clearProperty("backend.upgrade.version");
        System.clearProperty("backend.upgrade.force");
        System.clearProperty("umeng.qq.uid");
        server.stop();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void optionalUpgradeIsOfferedUntilIgnored() throws Exception {
        // With the upgrade property set, the start must show the optional upgrade dialog that the
        // test checks below.
        System.setProperty("backend.upgrade.version", "2");
        AppSession.setIsStarted("v2.1");
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The device id set on the telephony shadow must end up as the session IMEI by the time
        // the splash has handed on to MainActivity.
        shadowOf(tm).setDeviceId("860000000000001");
        Activity main = AppRun.next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertTrue(main instanceof MainActivity);
        assertEquals("860000000000001", Session.getSessionImei());
        Dialog d = dialog("忽略此版本");
        assertNotNull(find(d.getWindow().getDecorView(), "健康助手版本更新2.2"));
        assertNotNull(find(d.getWindow().getDecorView(), "发现新版本，是否下载更新？\n修复已知问题"));
        // Ignoring closes the dialog. The new MainActivity that follows runs its own upgrade
        // check.
        click(d.getWindow().getDecorView(), "忽略此版本");
        assertFalse(d.isShowing());
        main();
        // Waiting until that check has finished makes the missing dialog meaningful, not just
        // early.
        AppRun.waitFor(() -> UpgradeHelper.getInstance().isNotChecking());
        assertFalse(shown("忽略此版本"));
    }

    @Test
    public void forcedUpgradeDownloadsTheApkThroughDownLoadService() throws Exception {
        System.setProperty("backend.upgrade.version", "2");
        System.setProperty("backend.upgrade.force", "true");
        AppSession.setIsStarted("v2.1");
        Activity main = AppRun.next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        Dialog d = dialog("退出");
        assertNotNull(find(d.getWindow().getDecorView(), "发现新版本，需要更新后才能继续使用\n修复已知问题"));
        // A forced upgrade offers no ignore button.
        assertNull(find(d.getWindow().getDecorView(), "忽略此版本"));
        click(d.getWindow().getDecorView(), "下载");
        // Off Wi-Fi, downloading asks once more before it starts.
        click(dialog("您当前正在非WIFI网络状态下，是否继续下载？").getWindow().getDecorView(), "下载");
        assertTrue(ShadowToast.showedToast("开始下载"));
        // Once the download starts, the exit button is gone from the dialog.
        assertNull(find(d.getWindow().getDecorView(), "退出"));
        // The system runs the service the dialog started.
        Intent start;
        // Other services may have been started first, so started intents are drained until the
        // DownLoadService one appears.
        do start = shadowOf(main.getApplication()).getNextStartedService();
        while (!start.getComponent().getClassName().equals(DownLoadService.class.getName()));
        // Robolectric does not run started services by itself, so the test builds the service from
        // that intent and calls onStartCommand.
        Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1);
        // The download counts as done once ACTION_COMPLETE has been broadcast.
        AppRun.waitFor(() -> shadowOf(main.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> DownloadReceiver.ACTION_COMPLETE.equals(i.getAction())));
        assertEquals("下载成功", ((TextView) d.findViewById(R.id.tv_update_progress)).getText().toString());
        File apk = new File(FileUtil.CLIENT_ROOT, "app-2.apk");
        // The saved APK must be 22 bytes long.
        assertEquals(22, apk.length());
        click(d.getWindow().getDecorView(), "安装");
        // Installing hands the file to the system as an ACTION_VIEW with the APK type, whose path
        // is the downloaded file.
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void storedAccountLogsInAgainOnStartUnlessTheServerRefuses() throws Exception {
        AppSession.setIsStarted("v2.1");
        // Registering a new phone leaves the app logged in. freshProcess then restarts the app
        // with that stored account.
        register(login(main()), "13800000002");
        String userid = AppSession.getUserid();
        AppRun.freshProcess();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no status yet, the restored account lands on MyStatusActivityNew as the same user,
        // with the IM logged in again.
        assertTrue(AppRun.next(splash) instanceof MyStatusActivityNew);
        assertEquals(userid, AppSession.getUserid());
        assertEquals(AppSession.getImaccount(), EMClient.getInstance().getCurrentUser());
        // A new server knows no session: the stored one is dropped and the app opens logged out.
        server.stop();
        server = AppRun.server();
        AppRun.freshProcess();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(AppRun.next(splash) instanceof MainActivity);
        assertFalse(AppSession.isLogining());
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
    }

    @Test
    public void noServerOrNoNetworkIsSaidAndTheSplashCloses() throws Exception {
        // With no server running, the splash shows the busy dialog and closes on 确定.
        server.stop();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(dialog("系统繁忙，请稍后重试").getWindow().getDecorView(), "确定");
        assertTrue(splash.isFinishing());
        // The server runs again, so the next failure comes from the missing network alone.
        server = AppRun.server();
        ConnectivityManager cm = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means there is no network, which brings up the dialog with the
        // settings button.
        shadowOf(cm).setActiveNetworkInfo(null);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog d = dialog("当前网络不可用，请检查网络设置");
        click(d.getWindow().getDecorView(), "设置");
        // 设置 opens the Wi-Fi settings and leaves the dialog up, so 取消 can then close the splash.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        click(d.getWindow().getDecorView(), "取消");
        assertTrue(splash.isFinishing());
    }

    @Test
    public void registerWithPhoneChecksTheFieldsThenLogsIn() throws Exception {
        Activity reg = registerScreen(login(main()));
        // Each empty or malformed field is refused with a toast before any code is sent, so these
        // toasts need no waiting.
        click(reg, "注册");
        assertTrue(ShadowToast.showedToast("请输入手机号"));
        // Seven digits are too short to pass the phone format check.
        type(reg, R.id.et_phone_new, "1380000");
        click(reg, "获取验证码");
        assertTrue(ShadowToast.showedToast("手机号格式不正确"));
        type(reg, R.id.et_phone_new, "13800000001");
        click(reg, "注册");
        assertTrue(ShadowToast.showedToast("请输入验证码"));
        click(reg, "获取验证码");
        waitToast("验证码已发送");
        TextView getCode = reg.findViewById(R.id.btn_get_code_new);
        // After a code is sent, the button counts down from 60 seconds and stays disabled.
        assertEquals("60秒后重试", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        // Advancing the main looper's clock by 60 seconds runs the countdown out and re-enables
        // the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
        // The right code comes from the server, which keeps the last code it sent to each phone.
        type(reg, R.id.et_code_new, server.lastSmsCode("13800000001"));
        click(reg, "注册");
        // A new account has no status yet, so registering leads to MyStatusActivityNew.
        Activity status = AppRun.next(reg);
        assertTrue(status instanceof MyStatusActivityNew);
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertTrue(AppSession.isLogining());
        assertEquals("13800000001", AppSession.getServnum());
        assertEquals(AppSession.getImaccount(), EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void passwordLogInOpensMainLogsInTheImAndRemembersThePassword() throws Exception {
        // account leaves a password account behind and returns to the log-in screen, logged out.
        Activity login = account(login(main()), "13800000003", "abc123");
        type(login, R.id.et_account, "13800000003");
        type(login, R.id.et_password, "abc123");
        ((CheckBox) login.findViewById(R.id.cb_remember_pwd)).setChecked(true);
        // With remember ticked, the account and password are saved for the next log-in screen.
        click(login, "登录");
        assertTrue(AppRun.next(login) instanceof MainActivity);
        // The log-in screen finishes once MainActivity opens.
        assertTrue(login.isFinishing());
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertEquals("13800000003", AppSession.getServnum());
        assertEquals(AppSession.getImaccount(), EMClient.getInstance().getCurrentUser());
        // Remembered: the next log-in screen is filled in; left unticked there, the password goes.
        AppSession.clearUserInfo();
        login = login(main());
        assertEquals("13800000003", ((EditText) login.findViewById(R.id.et_account)).getText().toString());
        assertEquals("abc123", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
        click(login, "登录");
        AppRun.next(login);
        AppSession.clearUserInfo();
        assertEquals("", ((EditText) login(main()).findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndAfterThreeThePictureCode() throws Exception {
        Activity login = account(login(main()), "13800000004", "abc123");
        type(login, R.id.et_account, "13800000004");
        type(login, R.id.et_password, "12345");
        click(login, "登录");
        // Five characters are refused on the screen itself, with no request sent.
        assertTrue(ShadowToast.showedToast("密码不能少于6位"));
        type(login, R.id.et_password, "wrong1");
        // Three server refusals in a row bring up the picture code row.
        for (int i = 1; i <= 3; i++) {
            click(login, "登录");
            waitToast("手机号或密码错误");
        }
        View code = login.findViewById(R.id.rl_code);
        assertEquals(View.VISIBLE, code.getVisibility());
        // The picture counts as loaded once iv_code has a background.
        AppRun.waitFor(() -> login.findViewById(R.id.iv_code).getBackground() != null);
        type(login, R.id.et_password, "abc123");
        click(login, "登录");
        assertTrue(ShadowToast.showedToast("请输入验证码"));
        // Picks a code that differs from the server's last one, so it is sure to be wrong.
        type(login, R.id.et_code, "ZZZZ".equals(server.lastPicCode()) ? "YYYY" : "ZZZZ");
        // The current picture is kept to check that a refused code brings a new one.
        Drawable pic = login.findViewById(R.id.iv_code).getBackground();
        click(login, "登录");
        waitToast("图片验证码错误");
        // This compares references, so any new drawable that replaces the old one passes.
        AppRun.waitFor(() -> login.findViewById(R.id.iv_code).getBackground() != pic);
        type(login, R.id.et_code, server.lastPicCode());
        click(login, "登录");
        assertTrue(AppRun.next(login) instanceof MainActivity);
    }

    @Test
    public void smsLogInOpensMainOnceTheAccountHasAStatus() throws Exception {
        Activity login = login(main());
        // Registering a new phone ends on the status screen, where the pre-pregnancy form is
        // filled in.
        Activity status = register(login, "13800000005");
        ((RadioButton) status.findViewById(R.id.rb_pre_pregnant)).setChecked(true);
        ((TextView) status.findViewById(R.id.et_last_menstruation)).setText("2024-01-05");
        ((TextView) status.findViewById(R.id.et_menstruation_duration)).setText("5");
        ((TextView) status.findViewById(R.id.et_menstruation_period)).setText("28");
        // Submitting the form opens MainActivity and stores the chosen status as the child info
        // text.
        click(status.findViewById(R.id.bt_confirm_pre_pregnant));
        assertTrue(AppRun.next(status) instanceof MainActivity);
        assertEquals("备孕中", AppSession.getChildinfo());
        AppSession.clearUserInfo();
        // With a status stored, the same SMS log-in now goes straight to MainActivity.
        assertTrue(register(login(main()), "13800000005") instanceof MainActivity);
    }

    @Test
    public void logInAskedForByAFeatureOpensThatFeatureAfterwards() throws Exception {
        Activity main = main();
        // The account is made and then logged out, so tapping 我的收藏 asks for a log-in.
        account(login(main), "13800000006", "abc123");
        AppSession.clearUserInfo();
        click(main, "我的收藏");
        Activity login = AppRun.next(main);
        // The log-in screen is started with event code 20 for this feature.
        assertEquals(20, login.getIntent().getIntExtra("eventCode", -1));
        passwordLogIn(login, "13800000006", "abc123");
        // After log-in, the next screen started from main is the feature itself.
        assertTrue(AppRun.next(main) instanceof MyCollectActivity);
    }

    @Test
    public void qqLogInOfAnUnboundAccountBindsAPhoneThenLogsInDirectly() throws Exception {
        System.setProperty("umeng.qq.uid", "qq-700");
        Activity login = login(main());
        click(login, "QQ");
        Activity bind = AppRun.next(login);
        // An account the server does not know is sent to bind a phone first, with log-in type "30"
        // on the intent.
        assertTrue(bind instanceof BindPhoneActivity);
        assertTrue(ShadowToast.showedToast("请先绑定手机号"));
        assertEquals("30", bind.getIntent().getStringExtra("loginType"));
        type(bind, R.id.et_phone, "13800000007");
        click(bind, "获取验证码");
        waitToast("验证码已发送");
        // A wrong code is refused; the right one binds the phone and logs in.
        type(bind, R.id.et_code, "000000".equals(server.lastSmsCode("13800000007")) ? "111111" : "000000");
        // The code chosen above differs from the server's, so binding must be refused before the
        // right code goes in.
        click(bind, "绑定手机号");
        waitToast("短信验证码错误");
        type(bind, R.id.et_code, server.lastSmsCode("13800000007"));
        click(bind, "绑定手机号");
        // Binding logs in, and a new account has no status, so the flow ends on
        // MyStatusActivityNew.
        assertTrue(AppRun.next(bind) instanceof MyStatusActivityNew);
        assertTrue(ShadowToast.showedToast("绑定成功"));
        assertEquals("13800000007", AppSession.getServnum());
        // Bound now: the next QQ log-in goes straight in.
        String userid = AppSession.getUserid();
        AppSession.clearUserInfo();
        login = login(main());
        click(login, "QQ");
        assertTrue(AppRun.next(login) instanceof MainActivity);
        // The same user id shows the bound account is reused.
        assertEquals(userid, AppSession.getUserid());
    }

    @Test
    public void getBackPasswordChecksTheFieldsThenTheNewPasswordLogsInAndTheOldFails() throws Exception {
        Activity main = main();
        Activity login = account(login(main), "13800000008", "abc123");
        ((CheckBox) login.findViewById(R.id.cb_remember_pwd)).setChecked(true);
        // The password is remembered here, so the later check can see the reset drop it.
        passwordLogIn(login, "13800000008", "abc123");
        AppSession.clearUserInfo();
        login = login(main);
        click(login, "找回密码");
        Activity back = AppRun.next(login);
        type(back, R.id.et_phone, "13800000008");
        click(back, "获取验证码");
        waitToast("验证码已发送");
        type(back, R.id.et_code, server.lastSmsCode("13800000008"));
        type(back, R.id.et_new_password, "xyz789");
        // The passwords are mismatched, then too short, then matching. Each refusal is a toast
        // shown before any request is made.
        type(back, R.id.et_new_password_again, "xyz788");
        click(back, "确定");
        assertTrue(ShadowToast.showedToast("确认密码与重置密码不一致"));
        type(back, R.id.et_new_password, "xyz78");
        type(back, R.id.et_new_password_again, "xyz78");
        click(back, "确定");
        assertTrue(ShadowToast.showedToast("密码不能少于6位"));
        type(back, R.id.et_new_password, "xyz789");
        type(back, R.id.et_new_password_again, "xyz789");
        click(back, "确定");
        waitToast("重置密码成功");
        // A successful reset closes the screen.
        assertTrue(back.isFinishing());
        // The remembered password is dropped; the old one fails, the new one logs in.
        assertEquals("", ((EditText) login(main).findViewById(R.id.et_password)).getText().toString());
        // Typing goes into the log-in screen opened before 找回密码. The one that login(main) just
        // opened is used only to check its empty password field.
        type(login, R.id.et_account, "13800000008");
        type(login, R.id.et_password, "abc123");
        click(login, "登录");
        // The server now refuses the old password.
        waitToast("手机号或密码错误");
        type(login, R.id.et_password, "xyz789");
        click(login, "登录");
        assertTrue(AppRun.next(login) instanceof MainActivity);
    }

    @Test
    public void changePasswordNeedsTheOldOneAndThenReplacesIt() throws Exception {
        Activity main = main();
        passwordLogIn(account(login(main), "13800000009", "abc123"), "13800000009", "abc123");
        // settings reaches SettingsActivity through the My tab.
        Activity settings = settings(main);
        click(settings.findViewById(R.id.fv_change_password));
        Activity change = AppRun.next(settings);
        assertTrue(change instanceof ChangePasswordActivity);
        // Five characters fail the old-password length check on the screen itself.
        type(change, R.id.et_old_password, "abc12");
        click(change, "确定");
        assertTrue(ShadowToast.showedToast("原密码不能少于6位"));
        type(change, R.id.et_old_password, "abc124");
        type(change, R.id.et_new_password, "new456");
        // Three server refusals of the old password bring up the picture code card.
        for (int i = 1; i <= 3; i++) {
            click(change, "确定");
            waitToast("原密码错误");
        }
        assertEquals(View.VISIBLE, change.findViewById(R.id.cv_code).getVisibility());
        type(change, R.id.et_old_password, "abc123");
        // Even with the right old password, a code is required once the card is shown.
        click(change, "确定");
        assertTrue(ShadowToast.showedToast("请输入验证码"));
        AppRun.waitFor(() -> change.findViewById(R.id.iv_code).getBackground() != null);
        type(change, R.id.et_code, server.lastPicCode());
        click(change, "确定");
        waitToast("密码修改成功");
        assertTrue(change.isFinishing());
        // After a successful change, the session holds the new password.
        assertEquals("new456", AppSession.getSerPassword());
        AppSession.clearUserInfo();
        Activity login = login(main());
        type(login, R.id.et_account, "13800000009");
        type(login, R.id.et_password, "abc123");
        click(login, "登录");
        waitToast("手机号或密码错误");
        passwordLogIn(login, "13800000009", "new456");
    }

    @Test
    public void settingsLogOutClearCacheAndVersionCheck() throws Exception {
        AppSession.setIsStarted("v2.1");
        // The controller is kept so the main screen can be paused and resumed after log-out.
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = ctl.get();
        passwordLogIn(account(login(main), "13800000010", "abc123"), "13800000010", "abc123");
        Activity settings = settings(main);
        // The version text must match the value given to setIsStarted.
        assertEquals("当前版本：v2.1", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        // Clear cache: nothing there, then a cached file that goes.
        FileUtil.deleteFile(new File(FileUtil.FILE_ROOT));
        // FILE_ROOT was emptied just before, so the no-cache toast is certain.
        click(settings.findViewById(R.id.fv_clear_cache));
        assertTrue(ShadowToast.showedToast("暂无缓存"));
        File cached = new File(FileUtil.FILE_ROOT, "pic.jpg");
        cached.getParentFile().mkdirs();
        // A 2048-byte file makes the cache non-empty, so clearing now asks for confirmation first.
        Files.write(cached.toPath(), new byte[2048]);
        click(settings.findViewById(R.id.fv_clear_cache));
        click(dialog("是否确认清除缓存 ？").getWindow().getDecorView(), "确认");
        assertTrue(ShadowToast.showedToast("缓存清除成功"));
        assertFalse(cached.exists());
        // Version check: up to date, then a newer version is offered.
        click(settings.findViewById(R.id.fv_version_update));
        // Without the upgrade property, the check reports the latest version. With the property
        // set, it offers the upgrade dialog.
        waitToast("当前为最新版本");
        System.setProperty("backend.upgrade.version", "2");
        click(settings.findViewById(R.id.fv_version_update));
        click(dialog("忽略此版本").getWindow().getDecorView(), "忽略此版本");
        // Log out: server, IM and session; My shows the log-in entry again.
        UserLoginResp.Response_Body session = AppSession.getUserLoginResp();
        // The session saved just above outlives log-out so it can be put back later.
        click(settings.findViewById(R.id.btn_logout));
        click(dialog("退出登录 ？").getWindow().getDecorView(), "确认");
        assertTrue(settings.isFinishing());
        assertFalse(AppSession.isLogining());
        assertNull(EMClient.getInstance().getCurrentUser());
        // Log-out returns the main pager to its first tab.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        ctl.pause().resume();
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(3);
        // After pause, resume and a return to the My tab, the nickname must read as the log-in
        // entry.
        AppRun.waitFor(() -> "登录/注册".equals(((TextView) main.findViewById(R.id.tv_nickname)).getText().toString()));
        // The server has ended that session: brought back, it does not log in again.
        settle();
        // settle ran first, so the log-out request has answered before the saved session is
        // written back. The next start then tries that session and must be refused.
        AppSession.setUserLoginResp(session);
        AppRun.freshProcess();
        assertTrue(AppRun.next(Robolectric.buildActivity(SplashActivity.class).setup().get()) instanceof MainActivity);
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
        assertFalse(AppSession.isLogining());
    }

    // ------------------------------------------------------------------ flows

    /** MainActivity as the app opens it after the splash. */
    static Activity main() throws Exception {
        // Every call builds a new MainActivity and takes it through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** My tab, then its log-in entry: the log-in screen. */
    static Activity login(Activity main) throws Exception {
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(3);
        // Page 3 of the main pager is the My tab. Its views may appear later, so the test waits
        // for the nickname view before tapping it.
        AppRun.waitFor(() -> main.findViewById(R.id.tv_nickname) != null);
        click(main.findViewById(R.id.tv_nickname));
        // The tap starts LoginActivity, which AppRun.next returns.
        Activity login = AppRun.next(main);
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    static Activity registerScreen(Activity login) throws Exception {
        click(login, "手机注册");
        Activity reg = AppRun.next(login);
        assertTrue(reg instanceof RegisterWithPhoneActivity);
        return reg;
    }

    /** Logs in a new phone through the phone screen; the app then asks for the status. */
    Activity register(Activity login, String phone) throws Exception {
        // Works from any log-in screen and returns the next screen: MyStatusActivityNew for a new
        // account, or MainActivity once a status exists.
        Activity reg = registerScreen(login);
        type(reg, R.id.et_phone_new, phone);
        click(reg, "获取验证码");
        waitToast("验证码已发送");
        type(reg, R.id.et_code_new, server.lastSmsCode(phone));
        click(reg, "注册");
        return AppRun.next(reg);
    }

    /**
     * A phone account with a password, as a new user makes one: logged in by SMS code, then
     * the password set through 找回密码, then logged out. Back on the log-in screen.
     */
    Activity account(Activity login, String phone, String password) throws Exception {
        // The log-in screen stays under the SMS log-in, so 找回密码 is tapped on the same object.
        register(login, phone);
        click(login, "找回密码");
        Activity back = AppRun.next(login);
        assertTrue(back instanceof GetBackPasswordActivity);
        type(back, R.id.et_phone, phone);
        click(back, "获取验证码");
        waitToast("验证码已发送");
        type(back, R.id.et_code, server.lastSmsCode(phone));
        type(back, R.id.et_new_password, password);
        type(back, R.id.et_new_password_again, password);
        click(back, "确定");
        waitToast("重置密码成功");
        // Clears the local session so the caller starts logged out on that log-in screen.
        AppSession.clearUserInfo();
        return login;
    }

    static void passwordLogIn(Activity login, String phone, String password) throws Exception {
        type(login, R.id.et_account, phone);
        type(login, R.id.et_password, password);
        click(login, "登录");
        // Fails unless the log-in lands on MainActivity.
        assertTrue(AppRun.next(login) instanceof MainActivity);
    }

    /** My tab, then 设置. */
    static Activity settings(Activity main) throws Exception {
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(3);
        // The My list is built later, so the test waits for rv_my first.
        AppRun.waitFor(() -> main.findViewById(R.id.rv_my) != null);
        ((RecyclerView) main.findViewById(R.id.rv_my)).scrollToPosition(12);
        // Scrolling to item 12 gets the 设置 row bound, and the test waits for it before tapping.
        AppRun.waitFor(() -> find(main.getWindow().getDecorView(), "设置") != null);
        click(main, "设置");
        Activity settings = AppRun.next(main);
        assertTrue(settings instanceof SettingsActivity);
        return settings;
    }

    // ------------------------------------------------------------------ screen helpers

    /** The last shown view with the text (a screen's title comes before its buttons). */
    static View find(View v, String text) {
        // A view that is not visible is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) return null;
        // EditTexts never match, so typed text can't pass for a label.
        View r = v instanceof TextView && !(v instanceof EditText) && text.equals(((TextView) v).getText().toString()) ? v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = find(((ViewGroup) v).getChildAt(i), text);
                // Later matches overwrite earlier ones, so the last match in depth-first order
                // wins, such as a button below a title with the same text.
                if (c != null) r = c;
            }
        }
        return r;
    }

    /** Clicks the shown text, or the nearest clickable view holding it; toasts count from here. */
    static void click(View root, String text) {
        // A label often sits inside the clickable view, so after finding it the code climbs its
        // parents until one is clickable and clicks that view.
        View v = find(root, text);
        assertNotNull("no " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        click(v);
    }

    static void click(View v) {
        ShadowToast.reset();
        v.performClick();
    }

    /** Robolectric keeps its own focused view for getCurrentFocus: the window's is handed on. */
    static void click(Activity a, String text) {
        // Without this, a screen that calls getCurrentFocus would not see the field just typed
        // into.
        shadowOf(a).setCurrentFocus(a.getWindow().getDecorView().findFocus());
        click(a.getWindow().getDecorView(), text);
    }

    /** Types into the field, which takes the focus as a tap would. */
    static void type(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        // The focus request is asserted, so a field that refuses focus fails here instead of
        // taking text without focus.
        assertTrue(e.requestFocus());
        e.setText(text);
    }

    static void waitToast(String text) throws Exception {
        try {
            AppRun.waitFor(() -> ShadowToast.showedToast(text));
        } catch (AssertionError e) {
            // Rethrown with the latest toast text, which shows what the app said instead.
            throw new AssertionError("no toast " + text + ", last: " + ShadowToast.getTextOfLatestToast());
        }
    }

    static boolean shown(String text) {
        // Checks once without waiting, which suits asserting that a dialog is absent.
        for (Dialog x : ShadowDialog.getShownDialogs())
            if (x.isShowing() && find(x.getWindow().getDecorView(), text) != null) return true;
        return false;
    }

    /** Waits for a shown dialog holding the text. */
    static Dialog dialog(String text) throws Exception {
        // A one-element array lets the lambda store the dialog it finds.
        Dialog[] d = new Dialog[1];
        AppRun.waitFor(() -> {
            // All shown dialogs are scanned on each try, and the last showing one with the text
            // wins.
            for (Dialog x : ShadowDialog.getShownDialogs())
                if (x.isShowing() && find(x.getWindow().getDecorView(), text) != null) d[0] = x;
            return d[0] != null;
        });
        return d[0];
    }

    /** Lets the API requests in flight answer, so none lands after what the test does next. */
    static void settle() throws Exception {
        // The OkHttp client is read from RequestHelper's private field by reflection.
        OkHttpClient client = (OkHttpClient) field(RequestHelper.class, "client").get(RequestHelper.getInstance());
        // Zero running calls means every request in flight has been answered.
        AppRun.waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        // Idling then runs whatever those answers posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        // setAccessible lets get read a private field.
        f.setAccessible(true);
        return f;
    }
}
