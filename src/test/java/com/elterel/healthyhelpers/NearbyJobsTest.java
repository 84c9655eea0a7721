package com.elterel.healthyhelpers;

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
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.elterel.healthyhelpers.activity.MainActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.activity.find.DoctorDetailActivity;
import com.elterel.healthyhelpers.activity.find.HospitalDetailActivity;
import com.elterel.healthyhelpers.activity.find.HospitalDetailMapActivity;
import com.elterel.healthyhelpers.activity.find.NearbyDoctorActivity;
import com.elterel.healthyhelpers.activity.find.NearbyHospitalActivity;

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
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Jobs J14-J17: nearby doctors, hospitals, merchants and mums, from the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class NearbyJobsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        AppRun.prepare();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Puts the device at the place, as its GPS reports it. */
    static void locate(double lat, double lon) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** The main screen on the given tab, once its second row (the nearby entries) is shown. */
    static Activity main(int tab, int entry) throws Exception {
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(tab);
        AppRun.waitFor(() -> main.findViewById(entry) != null);
        return main;
    }

    static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.recycler_view);
    }

    /** Waits for the list to show n rows, and returns their texts. */
    static String rows(Activity a, int n) throws Exception {
        AppRun.waitFor(() -> list(a) != null && list(a).getAdapter() != null && list(a).getAdapter().getItemCount() == n);
        return AppRun.texts(a);
    }

    static View row(Activity a, int i) throws Exception {
        AppRun.waitFor(() -> list(a).findViewHolderForAdapterPosition(i) != null);
        return list(a).findViewHolderForAdapterPosition(i).itemView;
    }

    static void search(Activity a, String key) {
        ((EditText) a.findViewById(R.id.et_main)).setText(key);
        a.findViewById(key.isEmpty() ? R.id.iv_clear : R.id.tv_search_action).performClick();
    }

    /** What the list's swipe layout reports once a user has pulled it past its end (TOP or BOTTOM). */
    static void pull(Activity a, SwipyRefreshLayoutDirection d) throws Exception {
        Field f = SwipyRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipyRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.swipyRefreshLayout))).onRefresh(d);
    }

    static List<View> markers(Activity a) {
        ViewGroup map = (ViewGroup) a.findViewById(R.id.mv_map);
        List<View> r = new ArrayList<>();
        for (int i = 0; map != null && i < map.getChildCount(); i++)
            if (map.getChildAt(i).getTag() instanceof Marker) r.add(map.getChildAt(i));
        return r;
    }

    @Test
    public void nearbyDoctorsByDistanceSearchAndDetail() throws Exception {
        locate(23.13, 113.33);
        Activity main = main(0, R.id.iv_near_doctor);
        main.findViewById(R.id.iv_near_doctor).performClick();
        Activity near = AppRun.next(main);
        assertTrue(near instanceof NearbyDoctorActivity);
        String t = rows(near, 3);
        assertTrue(t, t.indexOf("陈医生") < t.indexOf("王医生") && t.indexOf("王医生") < t.indexOf("李医生"));
        search(near, "王");
        assertTrue(rows(near, 1).contains("深圳市儿童医院"));
        search(near, "");
        rows(near, 3);
        row(near, 0).performClick();
        Activity detail = AppRun.next(near);
        assertTrue(detail instanceof DoctorDetailActivity);
        t = AppRun.texts(detail);
        assertTrue(t, t.contains("陈医生") && t.contains("广州市妇女儿童医疗中心") && t.contains("广东省广州市天河区"));
    }

    @Test
    public void nearbyDoctorsComeInPagesAndFollowTheNewestFix() throws Exception {
        for (int i = 0; i < 22; i++)
            server.add("doctors", new HashMap<>(Map.of("doctorid", "9" + i, "nickname", "赵医生" + i,
                    "latitude", String.valueOf(22.6 + i / 100.0), "longitude", "114.0")));
        locate(22.54, 113.93);
        Activity main = main(0, R.id.iv_near_doctor);
        AppRun.waitFor(() -> AppSession.getLatitude().startsWith("22.54"));
        locate(23.13, 113.33);
        main.findViewById(R.id.iv_near_doctor).performClick();
        Activity near = AppRun.next(main);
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
        Activity near = AppRun.next(main);
        assertTrue(near instanceof NearbyHospitalActivity);
        AppRun.waitFor(() -> markers(near).size() == 3);
        markers(near).get(0).performClick();
        System.out.println(AppRun.texts(near));
        near.findViewById(R.id.loca_popup_checkin).performClick();
        Activity detail = AppRun.next(near);
        assertTrue(detail instanceof HospitalDetailActivity);
        System.out.println(AppRun.texts(detail));
        near.findViewById(R.id.action_switch).performClick();
        String t = rows(near, 3);
        System.out.println(t);
        row(near, 1).performClick();
        detail = AppRun.next(near);
        System.out.println(AppRun.texts(detail));
        detail.findViewById(R.id.tv_address).performClick();
        Activity map = AppRun.next(detail);
        assertTrue(map instanceof HospitalDetailMapActivity);
        AppRun.waitFor(() -> markers(map).size() == 1);
    }
}
