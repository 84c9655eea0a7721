package com.elterel.healthyhelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.healthyhelpers.activity.MainActivity;
import com.elterel.healthyhelpers.activity.my.BluetoothDevicesActivity;
import com.elterel.healthyhelpers.activity.my.ThermometerActivity;
import com.elterel.base.Session;
import com.elterel.base.util.SysSharePres;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.db.datautil.DictitemDataUtil;
import com.elterel.healthyhelpers.db.datautil.UserDataUtil;

import backend.BackendServer;
import device.Thermometer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The thermometer jobs J39-J44 from the home tab's thermometer picture, with the device and server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ThermometerJobsTest {
    static final String ADDRESS = "A4:C1:38:00:00:01";

    private BackendServer server;
    private ActivityController<MainActivity> mainController;
    private Thermometer device;

    @Before
    public void setUp() throws Exception {
        freshProcess();
        server = AppRun.server();
        AppRun.prepare();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false); // the phone's Bluetooth starts off
        device = new Thermometer(ADDRESS, "Thermometer", 80);
    }

    @After
    public void tearDown() {
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Each test is a new app process: the singletons that earlier tests in this JVM left behind (their
     * screens on the event bus, their preferences, their logged-in user) are dropped.
     */
    static void freshProcess() throws Exception {
        reset(EventBus.class, "defaultInstance", null);
        reset(SysSharePres.class, "instance", null);
        reset(UserDataUtil.class, "userDB", null);
        reset(DictitemDataUtil.class, "dictitem", null);
        reset(AppSession.class, "sUserTagset", null);
        reset(AppSession.class, "lastDeviceAddr", "");
        reset(AppSession.class, "lastDeviceName", "");
        for (String name : new String[]{"sessionUserid", "sessionToken", "sessionServnum"}) {
            reset(Session.class, name, null);
        }
    }

    private static void reset(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The main screen, its home tab laid out down to the thermometer picture. */
    MainActivity main() throws Exception {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        AppRun.waitFor(() -> {
            layout(main);
            return main.findViewById(R.id.iv_larger_pic) != null;
        });
        return main;
    }

    /** Taps the thermometer picture and agrees to switch Bluetooth on; the scan then runs. */
    ThermometerActivity openThermometer(MainActivity main) throws Exception {
        main.findViewById(R.id.iv_larger_pic).performClick();
        ThermometerActivity thermometer = (ThermometerActivity) AppRun.next(main);
        AppRun.waitFor(() -> true);
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        return thermometer;
    }

    /** Opens the thermometer screen, lets the device be found and waits for the whole handshake. */
    ThermometerActivity connect(MainActivity main) throws Exception {
        ThermometerActivity thermometer = openThermometer(main);
        device.advertise(-60);
        AppRun.waitFor(AppSession::isDeviceConnected);
        AppRun.waitFor(() -> device.notifying(Thermometer.ONLINE));
        device.measure(36.6f); // the first reading starts the battery read, UTC sync and the rest
        AppRun.waitFor(() -> device.notifying(Thermometer.OFFLINE));
        return thermometer;
    }

    @Test
    public void j39ScanFindsTheThermometerAndTheHandshakeRuns() throws Exception {
        long t0 = System.currentTimeMillis();
        MainActivity main = main();
        System.out.println("main " + (System.currentTimeMillis() - t0));
        ThermometerActivity thermometer = connect(main);
        System.out.println("connected " + (System.currentTimeMillis() - t0));
        assertEquals(ADDRESS, AppSession.getLastDeviceAddr());
        assertEquals("Thermometer", AppSession.getLastDeviceName());
        assertTrue(device.notifying(Thermometer.BATTERY));
        assertNotNull(device.clock());
        assertTrue(Math.abs(device.clock().getTimeInMillis() - System.currentTimeMillis()) < 2 * 60 * 1000);
        System.out.println(AppRun.texts(thermometer));
    }

    @Test
    public void j39NoDeviceInTimeShowsTheDialogAndTheListConnectsTheTappedOne() throws Exception {
        MainActivity main = main();
        ThermometerActivity thermometer = openThermometer(main);
        Dialog asked = ShadowDialog.getLatestDialog();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != asked && ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog notFound = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(thermometer.getString(R.string.str_device_not_found_or_cannot_contect), notFound.getContentView().getText().toString());
        notFound.getActionButton(DialogAction.POSITIVE).performClick();
        Activity list = AppRun.next(thermometer);
        assertTrue(list instanceof BluetoothDevicesActivity);
        device.advertise(-55);
        RecyclerView devices = list.findViewById(R.id.recycler_view);
        AppRun.waitFor(() -> devices.getAdapter().getItemCount() == 1);
        layout(list);
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRun.waitFor(() -> device.notifying(Thermometer.ONLINE));
        device.measure(36.6f);
        AppRun.waitFor(list::isFinishing);
        assertTrue(AppSession.isDeviceConnected());
        assertEquals("Thermometer", AppSession.getLastDeviceName());
    }
}
