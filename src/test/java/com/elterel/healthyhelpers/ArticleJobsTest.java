/*
 * Drives the article, search, share and web screens through Robolectric against a local backend,
 * and checks what each screen loads, shows and logs. start() gets a server, prepares the app and
 * wipes the stored user and the cache, so every test begins logged out with nothing collected.
 * Navigation uses the static helpers taken from HomeJobsTest (login, tap, waitShown, page, shown)
 * and AppRun.next, which steps to the screen the previous one started. js reaches a WebView's
 * registered script interface by reflection, so a test can call a bridge method the way the page's
 * script would.
 */
package com.elterel.healthyhelpers;

import static com.elterel.healthyhelpers.HomeJobsTest.login;
import static com.elterel.healthyhelpers.HomeJobsTest.page;
import static com.elterel.healthyhelpers.HomeJobsTest.shown;
import static com.elterel.healthyhelpers.HomeJobsTest.tap;
import static com.elterel.healthyhelpers.HomeJobsTest.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.elterel.base.BaseConfig;
import com.elterel.base.util.ACache;
import com.elterel.healthyhelpers.activity.MainActivity;
import com.elterel.healthyhelpers.activity.WebActivity;
import com.elterel.healthyhelpers.activity.login.LoginActivity;
import com.elterel.healthyhelpers.app.AppSession;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;

/** The article page, the search page, the share dialog, web pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleJobsTest {
    /**
     * Backend the app talks to. It is obtained in start() and stopped in stop(), so each test has
     * its own.
     */
    BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppRun.server();
        AppRun.prepare();
        // Clearing the stored user and the cache is what gives the second test its logged-out
        // first case and lets every collect start from nothing.
        AppSession.clearUserInfo();
        ACache.get().clear();
    }

    @After
    public void stop() {
        server.stop();
        // The share test turns on the static IS_LOG_OUT flag before it reads logs. Resetting it
        // here keeps it from carrying into later tests, even after a failed assertion.
        BaseConfig.IS_LOG_OUT = false;
    }

    /**
     * Waits until the title shows in the given activity, taps it and returns the screen the tap
     * started. It works from any list that shows the title, the collects page included.
     */
    static Activity openArticle(Activity main, String title) throws Exception {
        waitShown(main, title);
        tap(main, title);
        return AppRun.next(main);
    }

    /** Calls a method of the page's script bridge, as the page's script does. */
    static Object js(WebView web, String name, String method) throws Exception {
        // getJavascriptInterface returns the object the WebView registered under that name.
        // getMethod finds only public methods with no parameters, so only those bridge methods can
        // be called this way.
        Object bridge = shadowOf(web).getJavascriptInterface(name);
        Method m = bridge.getClass().getMethod(method);
        // setAccessible lets the call go through even when the bridge's own class is not public.
        m.setAccessible(true);
        return m.invoke(bridge);
    }

    static boolean isShareDialog(Dialog d) {
        // A dialog counts as the share sheet only if it is showing and holds the QQ share button.
        // A null dialog, meaning none was ever shown, is never the sheet.
        return d != null && d.isShowing() && d.findViewById(R.id.btn_share_qq) != null;
    }

    static boolean logged(String tag, String text) {
        // Matches only a log line whose tag is exactly this tag and whose message contains the
        // text. Captured lines stay until cleared, so callers clear them first.
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.tag.equals(tag) && item.msg.contains(text)) return true;
        return false;
    }

    /** The article is shown; collected, it is in My collects, where a long press un-collects it. */
    @Test
    public void articleIsShownCollectedAndUncollected() throws Exception {
        // Logged in, so the collect icon collects here instead of opening the share sheet.
        login(server, "13800009101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity article = openArticle(main, "孕早期需要注意的五件事");
        WebView web = article.findViewById(R.id.wv);
        // endsWith leaves the server base URL out of the check. The page must be the article page
        // for id 101.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("view/article.html?id=101"));
        assertTrue(page(web).contains("孕早期是胎儿器官形成的关键时期"));
        // Share opens the sheet, and the sheet is dismissed before collecting so it no longer
        // covers the article.
        article.findViewById(R.id.iv_share).performClick();
        assertTrue(isShareDialog(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();

        article.findViewById(R.id.iv_collect).performClick();
        // The toast is the only sign of a successful collect that the test waits for.
        AppRun.waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(3);
        // Page 3 of the main pager holds the entry to the collects list, which is opened by its
        // label.
        tap(main, "我的收藏");
        Activity collects = AppRun.next(main);
        waitShown(collects, "孕早期需要注意的五件事");

        // First the title's text view is found. The walk then climbs its parents to the first
        // long-clickable view, the row that carries the long-press handler.
        java.util.List<View> rows = new ArrayList<>();
        HomeJobsTest.find(collects.getWindow().getDecorView(), "孕早期需要注意的五件事", rows);
        View row = rows.get(0);
        while (!row.isLongClickable()) row = (View) row.getParent();
        row.performLongClick();
        // The long press shows a dialog, and its delete item is tapped inside that dialog's own
        // view tree, not the activity's.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        AppRun.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // With the only collect removed, the list has to show its empty-state text.
        waitShown(collects, "暂无数据");
        assertFalse(shown(collects).contains("孕早期需要注意的五件事"));
    }

    /**
     * The collect icon falls back to the share sheet in two cases: nobody is logged in, or this
     * user has already collected the article. Between the two, a fresh collect by a logged-in user
     * succeeds.
     */
    @Test
    public void collectButtonSharesWhenLoggedOutOrAlreadyCollected() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity article = openArticle(main, "孕晚期如何科学数胎动");
        article.findViewById(R.id.iv_collect).performClick();
        assertTrue(isShareDialog(ShadowDialog.getLatestDialog()));

        // Logging in after the first article screen was opened, then opening the article again,
        // makes the new screen read the new session.
        login(server, "13800009102");
        article = openArticle(main, "孕晚期如何科学数胎动");
        article.findViewById(R.id.iv_collect).performClick();
        AppRun.waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(3);
        tap(main, "我的收藏");
        Activity collects = AppRun.next(main);
        // Opened from the collects list, the article is already collected, so its collect icon
        // brings up the share sheet.
        Activity again = openArticle(collects, "孕晚期如何科学数胎动");
        again.findViewById(R.id.iv_collect).performClick();
        assertTrue(isShareDialog(ShadowDialog.getLatestDialog()));
    }

    /** The search box opens the platform search page; logging in from the page hands it the token. */
    @Test
    public void searchPageLoadsAndGetsTheTokenAfterLogIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the search field opens a web screen for the platform search page. It does not
        // take typing on the main screen.
        main.findViewById(R.id.et_search).performClick();
        Activity search = AppRun.next(main);
        WebView web = search.findViewById(R.id.wv);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(BaseConfig.URL + "view/searchonplatform.html", url);
        assertTrue(page(web).contains("搜索"));
        // While logged out, a getUid call from the page must not make it load anything. After the
        // main looper drains, the URL is still the search page.
        js(web, "jsObj", "getUid");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // doLogin makes the app start the login screen. idleFor moves the looper clock on 200 ms
        // so that work posted with a delay runs before the next screen is looked for.
        js(web, "jsObj", "doLogin");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Activity loginPage = AppRun.next(search);
        assertTrue(loginPage instanceof LoginActivity);
        loginPage.findViewById(R.id.ll_login_with_phone).performClick();
        // After a login that began on the search page, the app passes the token and user id to the
        // page by loading a javascript: URL that calls updatetoken. The wait matches that URL
        // exactly, quotes included.
        login(server, AppRun.next(loginPage), "13800009103");
        AppRun.waitFor(() -> shadowOf(web).getLastLoadedUrl().equals(
                "javascript:updatetoken('" + AppSession.getToken() + "','" + AppSession.getUserid() + "')"));
    }

    /** Each share target calls its SDK (WeChat's, or the QQ stand-in) and its answer is reported. */
    @Test
    public void shareTargetsCallTheirSdksAndReportTheAnswer() throws Exception {
        // The log lines this test waits for are read with IS_LOG_OUT on. stop() turns the flag off
        // again.
        BaseConfig.IS_LOG_OUT = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity article = openArticle(main, "孕早期需要注意的五件事");
        // Each row holds the button's id name, the log tag of the line expected, and text that
        // line must contain. The two WeChat targets share one tag and message, and so do the two
        // QQ targets.
        String[][] targets = {{"btn_share_qq", "XXXXXXXXXXXXXXXXXXXXXXXX", "onErrorQQ is not installed"},
                {"btn_share_wechat", "MicroMsg.SDK.WXApiImplV10", "sendReq failed"},
                {"btn_share_circle", "MicroMsg.SDK.WXApiImplV10", "sendReq failed"},
                {"btn_share_qzone", "XXXXXXXXXXXXXXXXXXXXXXXX", "onErrorQQ is not installed"}};
        for (String[] target : targets) {
            // The log is cleared for each target, so a match can only come from this target's
            // click.
            ShadowLog.clear();
            article.findViewById(R.id.iv_share).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            // The table stores id names rather than R.id values, so the button id is resolved by
            // name at run time.
            sheet.findViewById(article.getResources().getIdentifier(target[0], "id", article.getPackageName())).performClick();
            // Choosing a target closes the sheet at once, before the SDK answers.
            assertFalse(target[0], sheet.isShowing());
            AppRun.waitFor(() -> logged(target[1], target[2]));
        }

        // Offline: no share starts, the sheet stays and the user is told.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a share click starts nothing. The sheet stays open and a message
        // dialog appears above it, which is why getLatestDialog now returns that dialog and not
        // the sheet.
        shadowOf(cm).setActiveNetworkInfo(null);
        article.findViewById(R.id.iv_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btn_share_qq).performClick();
        assertTrue(sheet.isShowing());
        android.widget.TextView told = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message);
        assertEquals("当前网络不可用，请检查网络设置", told.getText().toString());
    }

    /** A web screen loads the server's page it is given; the page's bridge answers with the session id. */
    @Test
    public void webScreenLoadsTheServersPage() throws Exception {
        // Page 1 of the main pager holds the entry tapped here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
        waitShown(main, "母婴室");
        tap(main, "母婴室");
        Activity web = AppRun.next(main);
        // The entry opens a WebActivity. Its shown title, the URL it loaded and the page body are
        // each checked.
        assertTrue(web instanceof WebActivity);
        assertTrue(shown(web).contains("附近母婴室"));
        WebView view = web.findViewById(R.id.wv);
        assertEquals(BaseConfig.URL + "view/around_hos.html", shadowOf(view).getLastLoadedUrl());
        assertTrue(page(view).contains("深圳市儿童医院"));
        // The bridge registered as objBase answers getUid with the session's IMEI value, with
        // nobody logged in.
        assertEquals(AppSession.getSessionImei(), js(view, "objBase", "getUid"));
    }
}
