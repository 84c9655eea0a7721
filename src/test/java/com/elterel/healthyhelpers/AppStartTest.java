/*
 * Runs one first-launch path end to end. It starts at the splash screen, goes through the guide to
 * the main screen, then switches to each tab after the first. After each step it asserts the
 * activity class or tab index, and finally checks for the expected text on the last tab shown.
 */
package com.elterel.healthyhelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;

import com.elterel.healthyhelpers.activity.GuideActivity;
import com.elterel.healthyhelpers.activity.MainActivity;
import com.elterel.healthyhelpers.activity.SplashActivity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * Starts the app as its host would (README: mvn test -Dtest=AppStartTest): the backend stand-in on
 * 127.0.0.1, SplashActivity with the permissions granted, the guide of a first run, then the main
 * screen and its four tabs. Each screen is printed with its texts and written as a PNG to
 * target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Shared across calls to show, so PNG names number the screens in the order they were
     * captured.
     */
    private int count;

    @Test
    public void firstRunGoesThroughTheGuideToTheFourTabs() throws Exception {
        // Started before prepare so the app's first requests find it; the finally block stops it
        // even when an assertion fails.
        BackendServer server = AppRun.server();
        try {
            AppRun.prepare();
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            show(splash);
            Activity guide = AppRun.next(splash);
            assertTrue(guide instanceof GuideActivity);
            show(guide);
            ViewPager pager = guide.findViewById(R.id.vp_guide);
            // Moves the guide to page index 3 before clicking the close button.
            pager.setCurrentItem(3);
            guide.findViewById(R.id.btn_close).performClick();
            Activity main = AppRun.next(guide);
            assertTrue(main instanceof MainActivity);
            show(main);
            ViewPager tabs = main.findViewById(R.id.vp_main);
            assertEquals(4, tabs.getAdapter().getCount());
            ViewGroup tabBar = main.findViewById(R.id.ctl_main);
            // Starts at 1 because tab 0 is already showing and was captured above.
            for (int i = 1; i < tabs.getAdapter().getCount(); i++) {
                tabBar.getChildAt(i).performClick();
                // One simulated second lets the pager's page change settle before getCurrentItem
                // is checked.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                assertEquals(i, tabs.getCurrentItem());
                show(main);
            }
            assertTrue(AppRun.texts(main).contains("登录/注册"));
        } finally {
            server.stop();
        }
    }

    private void show(Activity activity) throws Exception {
        // For example, the first call for the splash screen writes
        // target/screens/01-SplashActivity.png.
        File png = AppRun.png(activity, String.format("%02d-%s", ++count, activity.getClass().getSimpleName()));
        System.out.println("== " + activity.getClass().getName() + " (" + png + ")\n" + AppRun.texts(activity) + "\n");
    }
}
