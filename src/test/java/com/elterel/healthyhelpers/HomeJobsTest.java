/*
 * Exercises the home tab, the city and area pickers, the tools page and the raise courses under
 * Robolectric with native graphics, against a BackendServer started for each test. start then
 * resets the app to a new user: logged out, no stored latitude or longitude, and an empty ACache.
 * The helpers lay a screen out before reading its texts, wait until texts or views show, and tap
 * by text as a finger would, falling back to a list's item click for rows. Positions come from the
 * shadow LocationManager. login is also used by HealthRecordJobsTest.
 */
package com.elterel.healthyhelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elterel.base.util.ACache;
import com.elterel.healthyhelpers.activity.MainActivity;
import com.elterel.healthyhelpers.activity.RaiseCourseActivity;
import com.elterel.healthyhelpers.activity.RaiseCourseDetialActivity;
import com.elterel.healthyhelpers.activity.WebActivity;
import com.elterel.healthyhelpers.activity.login.LoginActivity;
import com.elterel.healthyhelpers.activity.login.RegisterWithPhoneActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.db.datautil.CityDataUtil;
import com.elterel.healthyhelpers.fragment.main.HomeFragment;
import com.elterel.healthyhelpers.meta.resp.QueryAreaResp.Response_Body.Specailarealist;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** The home tab, the area and city pickers, the tools page and the raise courses. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {
    /**
     * Set in start. A test that stops it early sets it to null, so stop leaves it alone.
     */
    BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppRun.server();
        AppRun.prepare();
        // A new user: nobody logged in, no position known, nothing cached from an earlier run.
        AppSession.clearUserInfo();
        AppSession.setLatitude("");
        AppSession.setLongitude("");
        ACache.get().clear();
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    // ------------------------------------------------------------------ user actions

    /** The device's position, as its network provider reports it. */
    static void locate(double lat, double lon) {
        // Only the network provider is enabled and given a last known fix, stamped with the
        // current time, so a last-known lookup on that provider returns this position.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
    }

    /** The texts on a phone-sized screen (1080x1920), laid out first. */
    static String shown(Activity a) {
        AppRun.layout(a);
        return AppRun.texts(a);
    }

    /** The view once the screen shows it (list rows come with the server's reply). */
    static View shownView(Activity a, int id) throws Exception {
        // Each check lays the screen out again, so list rows brought by a late reply exist before
        // the lookup.
        AppRun.waitFor(() -> {
            shown(a);
            return a.findViewById(id) != null;
        });
        return a.findViewById(id);
    }

    /** Waits until the screen shows each of the texts. */
    static void waitShown(Activity a, String... texts) throws Exception {
        AppRun.waitFor(() -> {
            String shown = shown(a);
            // Every text must show in the same pass; if any one is missing, this pass returns
            // false and the wait tries again.
            for (String text : texts) if (!shown.contains(text)) return false;
            return true;
        });
    }

    static void tap(Activity a, String text) {
        // Laid out first so list rows exist before the search.
        shown(a);
        tap(a.getWindow().getDecorView(), text);
    }

    /** Taps the text as a finger would: a clickable view showing it, else its nearest clickable parent or list row. */
    static void tap(View root, String text) {
        List<View> all = new ArrayList<>();
        find(root, text, all);
        assertFalse(text, all.isEmpty());
        View v = all.get(0);
        // Prefers the last clickable match in tree order. If no match is clickable, the first
        // match is kept and the climb below starts from it.
        for (View x : all) if (x.isClickable()) v = x;
        // Climbs parents until one is clickable. When the parent is an AdapterView, the row itself
        // isn't clickable, so the list's item click is performed with the row's position and id
        // instead.
        while (!v.isClickable()) {
            View p = (View) v.getParent();
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                int at = list.getPositionForView(v);
                list.performItemClick(v, at, list.getItemIdAtPosition(at));
                return;
            }
            v = p;
        }
        v.performClick();
    }

    /**
     * Collects, depth first, every visible TextView whose whole text equals the given text. A view
     * that is invisible or gone hides its whole subtree.
     */
    static void find(View v, String text, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), text, out);
    }

    /** Logs in with an SMS code on the app's phone screen. */
    static void login(BackendServer server, String phone) throws Exception {
        login(server, Robolectric.buildActivity(RegisterWithPhoneActivity.class).setup().get(), phone);
    }

    static void login(BackendServer server, Activity reg, String phone) throws Exception {
        ((TextView) reg.findViewById(R.id.et_phone_new)).setText(phone);
        reg.findViewById(R.id.btn_get_code_new).performClick();
        // The code is sent asynchronously, so the wait is for the server to have issued it before
        // it is read.
        AppRun.waitFor(() -> server.lastSmsCode(phone) != null);
        ((TextView) reg.findViewById(R.id.et_code_new)).setText(server.lastSmsCode(phone));
        tap(reg, "注册");
        AppRun.waitFor(AppSession::isLogining);
    }

    /** What the server answers for a page the app loads. */
    static String page(WebView web) throws Exception {
        // Fetches the last URL the WebView was asked to load straight from the server, since the
        // shadow WebView renders nothing.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            // The delimiter \A matches only at the start of the input, so next() returns the whole
            // body as one token. An empty body throws NoSuchElementException.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    static String storedArea() {
        // Exactly one stored location row is expected; more or fewer fails the test.
        List<Object> rows = CityDataUtil.intance().queryData(CityDataUtil.TYPE_LOCATION, Specailarealist.class);
        assertEquals(1, rows.size());
        return ((Specailarealist) rows.get(0)).getAreaname();
    }

    static SwipyRefreshLayout homeList(MainActivity main) {
        // Takes the refresh layout from the first HomeFragment among the main screen's fragments.
        // If there is no home fragment, the test fails.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof HomeFragment) return f.getView().findViewById(R.id.swipyRefreshLayout);
        throw new AssertionError("no home tab");
    }

    /** Pulls the list down (refresh) or up at its end (next page), and waits for the reply. */
    static void pull(SwipyRefreshLayout list, SwipyRefreshLayoutDirection direction) throws Exception {
        // mListener is private to SwipyRefreshLayout, so it is read by reflection and called
        // directly instead of acting out a drag.
        SwipyRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(list, "mListener");
        listener.onRefresh(direction);
        // The spinner starts now and stops when the reply has been handled.
        shadowOf(Looper.getMainLooper()).idle();
        AppRun.waitFor(() -> !list.isRefreshing());
    }

    static int count(String text, String part) {
        // A limit of -1 keeps trailing empty pieces, so matches at either end count: "a | b | a"
        // split on "a" gives "", " | b | " and "", a count of 2. part is read as a regular
        // expression.
        return text.split(part, -1).length - 1;
    }

    // ------------------------------------------------------------------ jobs

    /** The located area, banner, catalogs and articles; refresh and paging; the first page kept for the next start. */
    @Test
    public void homeShowsTheLocatedAreaAndTheServersListsAndKeepsTheFirstPage() throws Exception {
        // These coordinates are expected to resolve to "深圳市", both on the area label and in the
        // stored location row.
        locate(22.54, 113.95);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView area = main.getLocationTextView();
        AppRun.waitFor(() -> "深圳市".equals(area.getText().toString()));
        assertEquals("深圳市", storedArea());
        // The banner's first child is its ViewPager, and two pages are expected from the server.
        ViewPager banner = (ViewPager) ((ViewGroup) shownView(main, R.id.cb_header)).getChildAt(0);
        AppRun.waitFor(() -> banner.getAdapter().getCount() == 2);
        // The catalogs come in a reply of their own.
        waitShown(main, "宝宝第一口辅食怎么做", "#孕期课堂", "孕早期需要注意的五件事", "孕晚期如何科学数胎动");
        // An article from the vaccine catalog must not reach the home list.
        assertFalse(shown(main).contains("接种疫苗前后的注意事项"));

        SwipyRefreshLayout list = homeList(main);
        pull(list, SwipyRefreshLayoutDirection.TOP);
        pull(list, SwipyRefreshLayoutDirection.BOTTOM);
        // After a refresh and a next-page pull, the first page's article shows exactly once:
        // paging neither repeats it nor loses it.
        assertEquals(1, count(shown(main), "孕早期需要注意的五件事"));
        assertEquals(View.GONE, main.findViewById(R.id.no_data_tips).getVisibility());

        // Next start with no server: the kept first page shows at once, the area stays unknown.
        server.stop();
        server = null;
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Read at once, without waiting: the kept first page must show before any reply could
        // come.
        assertTrue(shown(again).contains("孕早期需要注意的五件事"));
        TextView area2 = again.getLocationTextView();
        AppRun.waitFor(() -> "未知".equals(area2.getText().toString()));
    }

    @Test
    public void withoutAFixTheAreaIsUnknown() throws Exception {
        // No fix was set and start cleared the stored position, so the label has to end as "未知".
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView area = main.getLocationTextView();
        AppRun.waitFor(() -> "未知".equals(area.getText().toString()));
    }

    /** The city picked on the city screen becomes the home area. */
    @Test
    public void chosenCityBecomesTheHomeArea() throws Exception {
        locate(22.54, 113.95);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView area = main.getLocationTextView();
        AppRun.waitFor(() -> "深圳市".equals(area.getText().toString()));
        area.performClick();
        // The city screen is started for a result. Its intent is opened with AppRun.open, and the
        // result is handed back by hand below.
        IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        Activity city = AppRun.open(asked.intent);
        waitShown(city, "广州市");
        // The located city heads the city screen.
        waitShown(city, "当前定位城市 | 深圳市");
        tap(city, "广州市");
        assertTrue(city.isFinishing());
        shadowOf(main).receiveResult(asked.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        assertEquals("广州市", area.getText().toString());
        // The pick replaces the stored location row, and there is still exactly one.
        assertEquals("广州市", storedArea());
    }

    @Test
    public void cityScreenWithoutAPositionShowsUnknownAndLocatesOnTap() throws Exception {
        Activity city = Robolectric.buildActivity(com.elterel.healthyhelpers.activity.cityselect.SelectCityActivity.class).setup().get();
        // With no stored position, the located-city entry shows "未知".
        waitShown(city, "未知");
        AppSession.setLatitude("23.13");
        AppSession.setLongitude("113.27");
        // Tapping "未知" locates again, now from the latitude and longitude just stored in
        // AppSession.
        tap(city, "未知");
        waitShown(city, "当前定位城市 | 广州市");
        tap(city, "北京市");
        assertTrue(city.isFinishing());
        // The picked city comes back under "selectedCity" as a Specailarealist, and "北京市" must
        // carry code "110100".
        assertEquals("110100", ((Specailarealist) shadowOf(city).getResultIntent().getSerializableExtra("selectedCity")).getAreacode());
    }

    /** The area picked level by level on the area screen comes back to the user's details. */
    @Test
    public void chosenAreaComesBackToTheUsersDetails() throws Exception {
        login(server, "13800009001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(3);
        shownView(main, R.id.hv_head).performClick();
        Activity info = AppRun.next(main);
        // fev_local starts the area screen for a result; the result is handed back by hand after
        // the pick.
        info.findViewById(R.id.fev_local).performClick();
        IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
        Activity area = AppRun.open(asked.intent);
        waitShown(area, "广东省");
        tap(area, "广东省");
        waitShown(area, "深圳市");
        tap(area, "深圳市");
        waitShown(area, "南山区");
        // Another city of the province: the districts of the first one go.
        tap(area, "广州市");
        waitShown(area, "天河区");
        assertFalse(shown(area).contains("南山区"));
        tap(area, "天河区");
        assertTrue(area.isFinishing());
        shadowOf(info).receiveResult(asked.intent, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        // The picked levels come back to the details joined with "-".
        assertTrue(shown(info).contains("广东省-广州市-天河区"));
    }

    /** Each tool opens what its type says: a web page, or a screen of the app (after log-in where it needs one). */
    @Test
    public void toolsOpenWhatTheirTypeSays() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No login here: the tools page opens for a user who is logged out.
        shownView(main, R.id.iv_tool).performClick();
        Activity tools = AppRun.next(main);
        waitShown(tools, "身高体重");

        tap(tools, "身高体重");
        Activity web = AppRun.next(tools);
        assertTrue(web instanceof WebActivity);
        assertTrue(shown(web).contains("身高体重"));
        // The page is fetched from the server by its URL, since the shadow WebView renders
        // nothing.
        assertTrue(page(web.findViewById(R.id.wv)).contains("儿童生长标准"));

        tap(tools, "疫苗管理");
        // With nobody logged in, this tool opens LoginActivity instead of its own screen.
        assertTrue(AppRun.next(tools) instanceof LoginActivity);

        tap(tools, "育儿课堂");
        // This tool opens its screen without a login.
        assertTrue(AppRun.next(tools) instanceof RaiseCourseActivity);
    }

    /** The course catalogs, then the articles of a catalog and of each of its parts. */
    @Test
    public void raiseCoursesListCatalogsThenTheirArticles() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shownView(main, R.id.iv_tool).performClick();
        Activity tools = AppRun.next(main);
        waitShown(tools, "育儿课堂");
        tap(tools, "育儿课堂");
        Activity courses = AppRun.next(tools);
        waitShown(courses, "#育儿课堂");
        assertTrue(shown(courses).contains("#孕期课堂"));
        tap(courses, "#育儿课堂");
        Activity catalog = AppRun.next(courses);
        assertTrue(catalog instanceof RaiseCourseDetialActivity);
        // The parts' tabs come in a reply of their own.
        waitShown(catalog, "宝宝发烧了怎么办", "全部 | 新生儿护理 | 辅食添加", "宝宝第一口辅食怎么做", "新生儿黄疸的观察与护理");
        assertFalse(shown(catalog).contains("孕早期需要注意的五件事"));

        // A part's tab reloads the list with that part's articles only, so the article from
        // another part goes away.
        tap(catalog, "辅食添加");
        AppRun.waitFor(() -> !shown(catalog).contains("宝宝发烧了怎么办"));
        assertTrue(shown(catalog).contains("宝宝第一口辅食怎么做"));
        // The "全部" tab brings back the whole catalog, including the fever article.
        tap(catalog, "全部");
        waitShown(catalog, "宝宝发烧了怎么办");

        tap(catalog, "宝宝发烧了怎么办");
        Activity article = AppRun.next(catalog);
        // The article screen loads the server's article page for that article's id.
        assertTrue(shadowOf((WebView) article.findViewById(R.id.wv)).getLastLoadedUrl().endsWith("view/article.html?id=106"));
    }
}
