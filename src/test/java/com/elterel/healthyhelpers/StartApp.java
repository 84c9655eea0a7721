package com.elterel.healthyhelpers;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.elterel.healthyhelpers.activity.SplashActivity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Locale;

/**
 * Starts the app as its host would (README: mvn test -Dtest=StartApp): the backend stand-in on
 * 127.0.0.1, SplashActivity with the permissions granted, the guide of a first run, then the main
 * screen and its four tabs. Each screen is printed with its texts and written as a PNG to
 * target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private int count;

    @Test
    public void start() throws Exception {
        Locale.setDefault(Locale.CHINA);
        BackendServer server = AppRun.server();
        try {
            AppRun.grantPermissions();
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            show(splash);
            Activity guide = AppRun.next(splash);
            show(guide);
            ViewPager pager = guide.findViewById(R.id.vp_guide);
            pager.setCurrentItem(3);
            guide.findViewById(R.id.btn_close).performClick();
            Activity main = AppRun.next(guide);
            show(main);
            ViewPager tabs = main.findViewById(R.id.vp_main);
            for (int i = 1; i < tabs.getAdapter().getCount(); i++) {
                tabs.setCurrentItem(i);
                AppRun.waitFor(() -> true);
                show(main);
            }
        } finally {
            server.stop();
        }
    }

    private void show(Activity activity) throws Exception {
        File png = AppRun.png(activity, String.format("%02d-%s", ++count, activity.getClass().getSimpleName()));
        System.out.println("== " + activity.getClass().getName() + " (" + png + ")\n" + AppRun.texts(activity) + "\n");
    }
}
