/*
 * Robolectric tests that drive the nearby doctor, hospital, merchant and mum screens against a
 * local backend. A test typically plants a GPS fix on the shadowed LocationManager, builds the
 * main activity on a tab and waits for its nearby entry and located city. It then follows clicks
 * into lists, map markers, web pages, detail screens and chat. The static helpers wait on the
 * RecyclerView's item count, type into the main search box, fire the swipe layout's refresh
 * listener through reflection, collect marker views from the map, and log in by SMS code. setUp
 * gets the server and prepares the app before each test; tearDown stops the server.
 */
package com.elterel.healthyhelpers;

import static com.elterel.healthyhelpers.CircleJobsTest.click;
import static com.elterel.healthyhelpers.CircleJobsTest.find;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.elterel.base.BaseConfig;
import com.elterel.healthyhelpers.activity.HelpersChatActivity;
import com.elterel.healthyhelpers.activity.MainActivity;
import com.elterel.healthyhelpers.activity.find.DoctorDetailActivity;
import com.elterel.healthyhelpers.activity.find.HospitalDetailActivity;
import com.elterel.healthyhelpers.activity.find.HospitalDetailMapActivity;
import com.elterel.healthyhelpers.activity.find.MumDetailActivity;
import com.elterel.healthyhelpers.activity.find.NearbyDoctorActivity;
import com.elterel.healthyhelpers.activity.find.NearbyHospitalActivity;
import com.elterel.healthyhelpers.activity.find.NearbyMerchantWebActivity;
import com.elterel.healthyhelpers.activity.find.NearbyMumActivity;
import com.elterel.healthyhelpers.activity.login.LoginActivity;
import com.elterel.healthyhelpers.activity.my.MyFollowActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.bean.ConsultObject;
import com.elterel.healthyhelpers.util.ChatUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * Nearby doctors, hospitals, merchants and mums, from the main screen, with the
 * device placed through Android's LocationManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class NearbyJobsTest {
    /**
     * Backend the app talks to during a test; some tests add rows to it before opening the
     * screens.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A server is obtained before app state is prepared, and tearDown stops it after each
        // test.
        server = AppRun.server();
        AppRun.prepare();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Puts the device at the place, as its GPS reports it. */
    static void locate(double lat, double lon) {
        // The Robolectric application's location manager; its shadow lets a fix be planted without
        // hardware.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // Time is set to now so the fix does not carry a zero timestamp.
        l.setTime(System.currentTimeMillis());
        // The provider is enabled as well as given a last known location, so a request against GPS
        // sees both.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** The main screen on the given tab, once its second row (the nearby entries) is shown. */
    static Activity main(int tab, int entry) throws Exception {
        // setup() drives the activity through create, start, resume and becoming visible.
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(tab);
        // the home has placed the user (its title shows the city)
        TextView city = main.findViewById(R.id.tv_location);
        // Waits until the entry view exists and the city label has left its initial text, meaning
        // the home screen has a fix.
        AppRun.waitFor(() -> main.findViewById(entry) != null && !"定位中...".contentEquals(city.getText()));
        return main;
    }

    static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.recycler_view);
    }

    /** Waits for the list to show n rows, and returns their texts. */
    static String rows(Activity a, int n) throws Exception {
        // The item count must equal n exactly, so n = 0 waits for an empty adapter, as after a
        // search with no match.
        AppRun.waitFor(() -> list(a) != null && list(a).getAdapter() != null && list(a).getAdapter().getItemCount() == n);
        return AppRun.texts(a);
    }

    static View row(Activity a, int i) throws Exception {
        // A view holder exists only once that row has been laid out.
        AppRun.waitFor(() -> list(a).findViewHolderForAdapterPosition(i) != null);
        return list(a).findViewHolderForAdapterPosition(i).itemView;
    }

    static void search(Activity a, String key) {
        ((EditText) a.findViewById(R.id.et_main)).setText(key);
        // An empty key clicks the clear icon instead of the search action, so search(a, "") resets
        // the list.
        a.findViewById(key.isEmpty() ? R.id.iv_clear : R.id.tv_search_action).performClick();
    }

    /** What the list's swipe layout reports once a user has pulled it past its end (TOP or BOTTOM). */
    static void pull(Activity a, SwipyRefreshLayoutDirection d) throws Exception {
        // The swipe layout keeps its listener in the private field mListener; calling onRefresh
        // with a direction skips simulating touch gestures.
        Field f = SwipyRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipyRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.swipyRefreshLayout))).onRefresh(d);
    }

    /** Logs in with an SMS code from the login screen the app has just opened. */
    void login(Activity from, String phone) throws Exception {
        // from must have just started the login screen; opened asserts its class.
        Activity login = opened(from, LoginActivity.class);
        login.findViewById(R.id.ll_login_with_phone).performClick();
        // The phone login entry opens a further screen where the SMS code is entered.
        Activity reg = AppRun.next(login);
        HomeJobsTest.login(server, reg, phone);
        // Login counts as done once that code screen finishes.
        AppRun.waitFor(reg::isFinishing);
    }

    /** The screen the activity opened, which must be of the given class. */
    static Activity opened(Activity from, Class<?> cls) throws Exception {
        Activity a = AppRun.next(from);
        assertEquals(cls, a.getClass());
        return a;
    }

    static byte[] readAll(InputStream in) throws Exception {
        // try-with-resources closes the stream even when the read fails.
        try (InputStream i = in) {
            return i.readAllBytes();
        }
    }

    static List<View> markers(Activity a) {
        ViewGroup map = (ViewGroup) a.findViewById(R.id.mv_map);
        List<View> r = new ArrayList<>();
        // Markers are child views of the map whose tag is a Marker; a missing map view gives an
        // empty list.
        for (int i = 0; map != null && i < map.getChildCount(); i++)
            if (map.getChildAt(i).getTag() instanceof Marker) r.add(map.getChildAt(i));
        return r;
    }

    @Test
    public void nearbyDoctorsByDistanceSearchAndDetail() throws Exception {
        // Fix in Guangzhou; the three fixture doctors must list in a fixed distance order from it.
        locate(23.13, 113.33);
        Activity main = main(0, R.id.iv_near_doctor);
        main.findViewById(R.id.iv_near_doctor).performClick();
        Activity near = opened(main, NearbyDoctorActivity.class);
        String t = rows(near, 3);
        assertTrue(t, t.indexOf("陈医生") < t.indexOf("王医生") && t.indexOf("王医生") < t.indexOf("李医生"));
        search(near, "王");
        // A one-character key leaves one row showing that doctor's hospital; an unmatched key
        // leaves zero items and the no-data text.
        assertTrue(rows(near, 1).contains("深圳市儿童医院"));
        search(near, "张");
        assertTrue(rows(near, 0).contains("暂无数据"));
        search(near, "");
        // Clearing the search restores all three rows before the first, nearest one is opened.
        rows(near, 3);
        row(near, 0).performClick();
        Activity detail = opened(near, DoctorDetailActivity.class);
        t = AppRun.texts(detail);
        assertTrue(t, t.contains("陈医生") && t.contains("广州市妇女儿童医疗中心") && t.contains("广东省广州市天河区"));
    }

    /** With no fix to be had, the wait for one no longer holds the nearby screens behind their dialog. */
    @Test
    public void nearbyScreensWithoutAFixLeaveTheScreenFree() throws Exception {
        // No locate call here, so there is no GPS fix. For each screen, the test waits until a new
        // dialog has been shown and the latest one is closed again.
        for (Class<? extends Activity> screen : List.of(NearbyDoctorActivity.class, NearbyMumActivity.class, NearbyHospitalActivity.class)) {
            // The count is taken before building, so a dialog left by an earlier screen in the
            // loop cannot satisfy the wait.
            int shown = ShadowDialog.getShownDialogs().size();
            ActivityController<? extends Activity> near = Robolectric.buildActivity(screen).setup();
            AppRun.waitFor(() -> ShadowDialog.getShownDialogs().size() > shown && !ShadowDialog.getLatestDialog().isShowing());
            // Each screen is destroyed before the next, so the location listener is released.
            near.destroy();
        }
    }

    @Test
    public void nearbyDoctorsComeInPagesAndFollowTheNewestFix() throws Exception {
        // i / 100.0 spreads the 22 extra doctors 0.01 degree apart in latitude; for example, i = 5
        // gives 22.65.
        for (int i = 0; i < 22; i++)
            server.add("doctors", new HashMap<>(Map.of("doctorid", "9" + i, "nickname", "赵医生" + i,
                    "latitude", String.valueOf(22.6 + i / 100.0), "longitude", "114.0")));
        locate(22.54, 113.93);
        Activity main = main(0, R.id.iv_near_doctor);
        // The home screen's fix at 22.54 is in the session before the device moves to 23.13,
        // 113.33, so the nearby list must be ordered from the newer fix.
        AppRun.waitFor(() -> AppSession.getLatitude().startsWith("22.54"));
        locate(23.13, 113.33);
        main.findViewById(R.id.iv_near_doctor).performClick();
        Activity near = AppRun.next(main);
        // The first page holds 20 of the 25 doctors (3 fixtures plus 22 added); a bottom pull
        // loads the other 5, and a top pull reloads the first 20.
        assertTrue(rows(near, 20).startsWith("附近医生 | 陈医生"));
        pull(near, SwipyRefreshLayoutDirection.BOTTOM);
        rows(near, 25);
        pull(near, SwipyRefreshLayoutDirection.TOP);
        rows(near, 20);
    }

    @Test
    public void nearbyHospitalsOnTheMapAndInTheList() throws Exception {
        locate(22.54, 114.05);
        Activity main = main(1, R.id.ll_near_hospital);
        main.findViewById(R.id.ll_near_hospital).performClick();
        Activity near = opened(main, NearbyHospitalActivity.class);
        // One marker per fixture hospital.
        AppRun.waitFor(() -> markers(near).size() == 3);
        // Tapping a marker shows its popup, whose check-in view opens that hospital's detail.
        markers(near).get(0).performClick();
        near.findViewById(R.id.loca_popup_checkin).performClick();
        Activity detail = opened(near, HospitalDetailActivity.class);
        assertTrue(AppRun.texts(detail).startsWith("深圳市儿童医院"));
        // Switches the screen from the map to the list view.
        near.findViewById(R.id.action_switch).performClick();
        String t = rows(near, 3);
        // Rows show distance in metres (837m) or in kilometres with one decimal (12.3km), nearest
        // first.
        assertTrue(t, t.indexOf("深圳市儿童医院 | 广东省深圳市福田区 | 837m") < t.indexOf("南山区妇幼保健院 | 广东省深圳市南山区 | 12.3km"));
        search(near, "妇幼");
        rows(near, 1);
        row(near, 0).performClick();
        detail = opened(near, HospitalDetailActivity.class);
        assertTrue(AppRun.texts(detail).contains("南山区南山大道1001号"));
        detail.findViewById(R.id.btn_action).performClick();
        // The action button dials: the next started intent carries a tel: URI with the hospital's
        // phone number.
        assertEquals("tel:0755-00000002", shadowOf(detail).getNextStartedActivity().getData().toString());
        detail.findViewById(R.id.tv_address).performClick();
        Activity map = opened(detail, HospitalDetailMapActivity.class);
        // The address opens a map screen with a single marker.
        AppRun.waitFor(() -> markers(map).size() == 1);
    }

    @Test
    public void nearbyMerchantsPageFromTheFindTab() throws Exception {
        locate(22.54, 113.95);
        Activity main = main(1, R.id.ll_near_merchant);
        main.findViewById(R.id.ll_near_merchant).performClick();
        Activity web = opened(main, NearbyMerchantWebActivity.class);
        WebView wv = web.findViewById(R.id.wv);
        String url = shadowOf(wv).getLastLoadedUrl();
        // The URL is built from the base URL, the session IMEI and the fix, written as 22.54 and
        // 113.95.
        assertEquals(BaseConfig.URL + "view/nearmerchant.html?uid=" + AppSession.getSessionImei() + "&lat=22.54&lon=113.95", url);
        // The page is fetched straight from the server to check the merchants' order and that a
        // consult call for merchant 501 is in it.
        String page = new String(readAll(new URL(url).openStream()), StandardCharsets.UTF_8);
        assertTrue(page, page.indexOf("贝贝母婴店") < page.indexOf("宝宝游泳馆") && page.contains("jsObj.toChatDirection('501'"));
        // the page's consult button
        NearbyMerchantWebActivity.AndroidForJs js = (NearbyMerchantWebActivity.AndroidForJs) shadowOf(wv).getJavascriptInterface("jsObj");
        js.toChatDirection("501", "");
        Activity chat = opened(web, HelpersChatActivity.class);
        // HelpersChatFragment addresses this merchant id when the consult object has no service
        // user.
        assertEquals("501", ((ConsultObject) chat.getIntent().getSerializableExtra(ChatUtil.EXTRA_OBJECT)).getMerchantid());
        // the page's log-in link: once logged in, the page is handed the token
        js.doLogin();
        login(web, "13800000019");
        // After login, the WebView is given a javascript: URL that calls updatetoken with the new
        // token and user id.
        AppRun.waitFor(() -> shadowOf(wv).getLastLoadedUrl().equals(
                "javascript:updatetoken('" + AppSession.getToken() + "','" + AppSession.getUserid() + "')"));
    }

    @Test
    public void merchantPageBridgeServesOnlyTheServersPages() throws Exception {
        // The screen is built directly, with no main activity and no fix.
        Activity web = Robolectric.buildActivity(NearbyMerchantWebActivity.class).setup().get();
        WebView wv = web.findViewById(R.id.wv);
        NearbyMerchantWebActivity.AndroidForJs js = (NearbyMerchantWebActivity.AndroidForJs) shadowOf(wv).getJavascriptInterface("jsObj");
        // The same page path on another host: the bridge call that follows must start no activity.
        wv.loadUrl("http://127.0.0.2:" + AppRun.PORT + "/view/nearmerchant.html");
        js.toChatDirection("501", "");
        AppRun.waitFor(() -> true);
        assertNull(shadowOf(web).getNextStartedActivity());
        // Loaded from the base URL, the same call opens the chat.
        wv.loadUrl(BaseConfig.URL + "view/nearmerchant.html");
        js.toChatDirection("501", "");
        opened(web, HelpersChatActivity.class);
    }

    @Test
    public void nearbyMumFollowedThenUnfollowed() throws Exception {
        // Mum 8001 sits close to the fix at 22.54, 113.93 and has one diary event; mum 8002 is far
        // off at 23.13, 113.32, so 8001 lists first.
        server.add("users", new HashMap<>(Map.of("userid", "8001", "servnum", "13900000001", "nickname", "小美妈妈",
                "latitude", "22.545", "longitude", "113.94")));
        server.add("events", new HashMap<>(Map.of("eventid", "8101", "consulterid", "8001", "eventtype", "2", "ispublic", "0",
                "recordcontent", "宝宝今天会翻身了", "createtime", String.valueOf(System.currentTimeMillis()))));
        server.add("users", new HashMap<>(Map.of("userid", "8002", "servnum", "13900000002", "nickname", "小丽妈妈",
                "latitude", "23.13", "longitude", "113.32")));
        locate(22.54, 113.93);
        Activity main = main(1, R.id.ll_near_mother);
        main.findViewById(R.id.ll_near_mother).performClick();
        Activity near = opened(main, NearbyMumActivity.class);
        String t = rows(near, 2);
        assertTrue(t, t.indexOf("小美妈妈") < t.indexOf("小丽妈妈"));
        search(near, "小美");
        rows(near, 1);
        row(near, 0).performClick();
        Activity mum = opened(near, MumDetailActivity.class);
        // The fan count starts at 0 before anyone follows.
        AppRun.waitFor(() -> AppRun.texts(mum).contains("粉丝数:0"));
        t = rows(mum, 2);
        assertTrue(t, t.contains("小美妈妈") && t.contains("宝宝今天会翻身了"));
        // Following while logged out opens the login screen; after login the follow completes, the
        // count becomes 1 and the follow button disappears.
        click(mum, "+ 关注");
        login(mum, "13800000018");
        AppRun.waitFor(() -> AppRun.texts(mum).contains("粉丝数:1"));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertNull(find(mum.getWindow().getDecorView(), "+ 关注", true));

        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(3);
        RecyclerView my = main.findViewById(R.id.rv_my);
        AppRun.waitFor(() -> my.findViewHolderForAdapterPosition(4) != null);
        my.findViewHolderForAdapterPosition(4).itemView.performClick();
        Activity follows = opened(main, MyFollowActivity.class);
        assertTrue(rows(follows, 1).contains("小美妈妈"));
        // Tapping the followed button unfollows, which empties the list.
        click(follows, "已关注");
        rows(follows, 0);
        // The nearby list is still alive, so reopening the same mum shows the count back at 0 and
        // the follow button again.
        row(near, 0).performClick();
        Activity again = opened(near, MumDetailActivity.class);
        AppRun.waitFor(() -> AppRun.texts(again).contains("粉丝数:0") && AppRun.texts(again).contains("+ 关注"));
    }
}
