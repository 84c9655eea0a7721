/*
 * Gives tests an app process that starts from scratch, with a local backend, granted permissions,
 * a bound thermometer service and cleared singletons. Tests call prepare after server, then walk
 * screens with next, which combines started and open. Both rely on waitFor, which pumps the main
 * looper until a condition holds. Screens are inspected with texts, which walks the visible view
 * tree, and png, which lays the window out at 1080x1920 before drawing it.
 */
package com.elterel.healthyhelpers;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirodex.listener.service.ThermometerService;

import com.elterel.base.Session;
import com.elterel.base.download.FileDownLoad;
import com.elterel.base.upgrade.UpgradeHelper;
import com.elterel.base.util.ACache;
import com.elterel.base.util.SysSharePres;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.app.DemoHelper;
import com.elterel.healthyhelpers.db.BaseSQLite;
import com.elterel.healthyhelpers.db.datautil.DictitemDataUtil;
import com.elterel.healthyhelpers.db.datautil.UserDataUtil;
import com.elterel.healthyhelpers.fragment.CirclesOfMomFragment;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;

import org.greenrobot.eventbus.EventBus;

import backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Drives the app as a user would under Robolectric: the backend stand-in on the port that
 * res/raw/config names, permissions granted, activities followed as the app starts them.
 */
public class AppRun {

    /**
     * Read from the backend.port system property, so a run can pick another port; it falls back to
     * 8090 when the property is unset.
     */
    public static final int PORT = Integer.getInteger("backend.port", 8090);

    public static BackendServer server() throws java.io.IOException {
        return BackendServer.start(PORT);
    }

    /**
     * What the system does for the app here: permissions granted as a user would, and the
     * thermometer service bound for real when an activity binds it.
     */
    public static void prepare() throws Exception {
        // Runs before the service is bound, so the reset singletons come up fresh for this test
        // rather than after the binding.
        freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName(app, ThermometerService.class);
        // Binds the binder returned by a real created ThermometerService, so an activity's
        // bindService call gets a working service.
        shadowOf(app).setComponentNameAndServiceForBindService(service,
                Robolectric.setupService(ThermometerService.class).onBind(new Intent().setComponent(service)));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Each test is a new app process: the singletons that earlier tests in this JVM left behind
     * (their screens on the event bus, their preferences, cache and databases, their logged-in user, the IM
     * session and the message listener each of their app starts added, the circle's paging cursor) are
     * dropped; the IM keeps the one listener that this process's start adds.
     */
    public static void freshProcess() throws Exception {
        // Ends any IM login left by an earlier test in this JVM before its listeners are dropped.
        EMClient.getInstance().logout(true);
        Field listeners = EMChatManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(EMClient.getInstance().chatManager())).clear();
        DemoHelper.getInstance().init(RuntimeEnvironment.getApplication());
        // With the cached instance nulled, the next EventBus.getDefault() builds a new bus that
        // holds no subscribers from earlier activities.
        reset(EventBus.class, "defaultInstance", null);
        for (Class<?> c : new Class<?>[]{AppSession.class, Session.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Final fields are skipped because Field.set on a static final field throws
                // IllegalAccessException.
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class && !Modifier.isFinal(f.getModifiers())) {
                    reset(c, f.getName(), null);
                }
            }
        }
        // Not a String field, so the loop above misses it and it is cleared here.
        AppSession.sUserTagset = null;
        reset(SysSharePres.class, "instance", null);
        reset(ACache.class, "instance", null);
        reset(UserDataUtil.class, "userDB", null);
        BaseSQLite.freeDatabases();
        reset(DictitemDataUtil.class, "dictitem", null);
        // The upgrade callback lives on the instance, not the class, so it is cleared on
        // getInstance() before init runs again.
        Field call = UpgradeHelper.class.getDeclaredField("upgradecall");
        call.setAccessible(true);
        call.set(UpgradeHelper.getInstance(), null);
        UpgradeHelper.getInstance().init();
        FileDownLoad.getInstance().init();
        // Set to "0" rather than null, matching the starting cursor value the fragment is given
        // here.
        CirclesOfMomFragment.lastId = "0";
    }

    /**
     * Only sets static fields, since the target object is null. A wrong name throws
     * NoSuchFieldException and fails the test.
     */
    private static void reset(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper, letting network replies arrive, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline of 15 seconds for the condition as a whole.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Advances the looper's simulated clock by 100 ms to run due messages. The real 20 ms
            // sleep then gives background threads time to post their replies. Each pass takes at
            // least 20 ms, so at most about 750 passes fit before the timeout.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Waits for the activity to start another one, and brings that one up. */
    public static Activity next(final Activity from) throws Exception {
        return open(started(from));
    }

    /** The next screen the activity starts, once it has started one. */
    public static Intent started(final Activity from) throws Exception {
        // A one-element array lets the anonymous Callable hand the intent back, since it can only
        // capture effectively final locals.
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Removes the intent from the shadow's queue, so a second call would not see the
                // same start again.
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws ClassNotFoundException {
        // Needs an explicit intent; for an implicit one getComponent() returns null and this line
        // throws a NullPointerException.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // when it is returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The texts the screen shows, in layout order. */
    public static String texts(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString().trim();
    }

    private static void collect(View view, StringBuilder sb) {
        // An INVISIBLE or GONE view hides its whole subtree, so none of its children are read.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each non-empty text is followed by " | ". After trim the result ends in " |", for
            // example "A | B |".
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Lays the activity's window out on a phone-sized screen (1080x1920). */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY forces the decor view to the full 1080x1920, whatever its layout params ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Writes a PNG of the activity's window, laid out as by layout, to target/screens/name.png. */
    public static File png(Activity activity, String name) throws Exception {
        layout(activity);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        activity.getWindow().getDecorView().draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // Relative to the test's working directory; the result of mkdirs is not checked.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
