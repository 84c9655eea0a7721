/*
 * Drives the thermometer feature through MainActivity and ThermometerActivity against a
 * device.Thermometer that advertises, measures, reports battery and powers off on command, with a
 * BackendServer started anew for every test. The helpers build each step in order: main opens the
 * home with its upload timer cancelled, openThermometer agrees to turn Bluetooth on, and connect
 * waits until the device's ONLINE and then OFFLINE notifying states hold. The tests then feed
 * readings, drag the alarm slider and run the upload task by hand with tick. Finally they inspect
 * the sounds, dialogs, toasts, notifications and TemperatureDao rows the app leaves behind.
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
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brirodex.listener.ThermometerWarnActivity;
import com.brirodex.listener.db.Temperature;
import com.brirodex.listener.db.TemperatureDao;
import com.brirodex.listener.util.MediaPlayerUtils;
import com.elterel.base.BaseConfig;
import com.elterel.healthyhelpers.activity.MainActivity;
import com.elterel.healthyhelpers.activity.TemperatureRecordsActivity;
import com.elterel.healthyhelpers.activity.TemperatureSettingActivity;
import com.elterel.healthyhelpers.activity.WebActivity;
import com.elterel.healthyhelpers.activity.my.BluetoothDevicesActivity;
import com.elterel.healthyhelpers.activity.my.ThermometerActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.app.XXApp;
import com.elterel.healthyhelpers.widget.CircleProgress;
import com.github.mikephil.charting.charts.LineChart;

import backend.BackendServer;
import device.Thermometer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The thermometer jobs from the home tab's thermometer picture, with the device and server
 * stand-ins, then the alarm, threshold, upload and reopening rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ThermometerJobsTest {
    /**
     * The address the device advertises under; the scan test expects the app to store it as the
     * last device.
     */
    static final String ADDRESS = "A4:C1:38:00:00:01";

    private BackendServer server;
    private ActivityController<MainActivity> mainController;
    private Thermometer device;
    /**
     * Every MediaPlayer the app creates during a test, gathered by the create listener in setUp so
     * that sounds() can report what is playing.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        AppRun.prepare();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false); // the phone's Bluetooth starts off
        // Battery 80, which the dial test reads back as 80%.
        device = new Thermometer(ADDRESS, "Thermometer", 80);
        // Every media source gets a 1000 ms duration and no preparation delay, so the app's sounds
        // can start under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        // Only tests that called main() have a controller; pause, stop and destroy end that screen
        // before the next test.
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
        // Sounds started through MediaPlayerUtils are stopped at indexes 0 and 1, so none carries
        // into the next test.
        MediaPlayerUtils.stopSound(0);
        MediaPlayerUtils.stopSound(1);
        server.stop();
    }

    /** The main screen, its home tab laid out down to the thermometer picture. */
    MainActivity main() throws Exception {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        ((Timer) field(main, "uploadDataTimer")).cancel(); // the test ticks the minute itself
        // Layout runs again on every poll because the picture is only found once the home tab has
        // been laid out.
        AppRun.waitFor(() -> {
            AppRun.layout(main);
            return main.findViewById(R.id.iv_larger_pic) != null;
        });
        return main;
    }

    /** Taps the thermometer picture and agrees to switch Bluetooth on; the scan then runs. */
    ThermometerActivity openThermometer(MainActivity main) throws Exception {
        main.findViewById(R.id.iv_larger_pic).performClick();
        // The screen first asks in a MaterialDialog to turn Bluetooth on; the always-true wait
        // lets that dialog appear before it is read.
        ThermometerActivity thermometer = (ThermometerActivity) AppRun.next(main);
        AppRun.waitFor(() -> true);
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Agreeing starts the scan; a test that wants no device to be found simply never calls
        // advertise.
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        return thermometer;
    }

    /** Opens the thermometer screen, lets the device be found and waits for the whole handshake. */
    ThermometerActivity connect(MainActivity main) throws Exception {
        ThermometerActivity thermometer = openThermometer(main);
        device.advertise(-60);
        // Being connected is not enough on its own: the app must also turn on the ONLINE
        // notifications, and the first reading carries it on to OFFLINE. Returning only after that
        // means every test starts from a finished handshake.
        AppRun.waitFor(AppSession::isDeviceConnected);
        AppRun.waitFor(() -> device.notifying(Thermometer.ONLINE));
        device.measure(36.6f); // the first reading starts the battery read, UTC sync and the rest
        AppRun.waitFor(() -> device.notifying(Thermometer.OFFLINE));
        return thermometer;
    }

    /** The sounds playing now, by their raw resource. */
    List<Integer> sounds() {
        List<Integer> playing = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            // Only players in the STARTED state count, so a sound that played and then stopped is
            // no longer listed.
            if (player.getState() == ShadowMediaPlayer.State.STARTED) {
                playing.add(player.getSourceResId());
            }
        }
        return playing;
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField ignores superclasses, so the field must be declared by the object's own
        // class.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Drags the slider's thumb from one x to another, as a finger would. */
    static void drag(View view, float fromX, float toX) {
        // A down, one move and an up, all at 60% of the view's height, give the slider a single
        // drag from fromX to toX.
        float y = view.getHeight() * 0.6f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** Where the slider's 35.0 to 42.0 stop of this index lies on a 1080 px wide screen. */
    static float stop(int index) {
        // The track runs 80 px in from each side over 70 steps of 0.1 degree, and the 0.3 lands a
        // little past the stop. For example, stop(35) = 80 + 35.3 × 920 / 70 ≈ 543.9, the 38.5
        // stop, and stop(30) ≈ 478.2, the 38.0 stop.
        return 80 + (index + 0.3f) * (1080 - 160) / 70f;
    }

    /** Taps the toolbar's menu entry. */
    static void menu(Activity activity, int item) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    /** Answers the latest of the app's own confirm dialogs with this button. */
    static void confirm(String question, int button) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The message must match exactly before the button is clicked, so an unexpected dialog
        // fails the test instead of being answered.
        assertEquals(question, ((TextView) root.findViewById(R.id.tv_dialog_message)).getText().toString());
        root.findViewById(button).performClick();
    }

    /** One minute passes: MainActivity's upload timer runs its task. */
    static void tick(MainActivity main) throws Exception {
        ((TimerTask) field(main, "uploadDataTimerTask")).run();
    }

    /** Logs in on the login screen with the phone and the SMS code a new user gets. */
    void login(Activity login, String phone) throws Exception {
        // Unlike NearbyJobsTest.login, this does not wait for the login screen to finish; callers
        // wait on a toast or on rows instead.
        login.findViewById(R.id.ll_login_with_phone).performClick();
        HomeJobsTest.login(server, AppRun.next(login), phone);
    }

    /** The text of the latest toast, the app's own custom toasts included. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // With no toast, the null text is returned. A toast made from text has text in
        // ShadowToast. A custom-view toast has none, so its first child, which must be a TextView
        // in a ViewGroup, is read instead.
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) ((ViewGroup) toast.getView()).getChildAt(0)).getText().toString();
    }

    static Calendar ago(int minutes) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, -minutes);
        // Milliseconds are zeroed because the offline test expects the stored utc to equal this
        // time exactly.
        at.set(Calendar.MILLISECOND, 0);
        return at;
    }

    /**
     * Ordered by utc, so index 0 is the oldest reading.
     */
    static List<Temperature> rows(boolean synced) {
        return XXApp.mDaoSession.getTemperatureDao().queryBuilder()
                .where(TemperatureDao.Properties.SyncState.eq(synced)).orderAsc(TemperatureDao.Properties.Utc).list();
    }

    @Test
    public void scanFindsTheThermometerAndTheHandshakeRuns() throws Exception {
        MainActivity main = main();
        ThermometerActivity thermometer = connect(main);
        assertEquals(ADDRESS, AppSession.getLastDeviceAddr());
        assertEquals("Thermometer", AppSession.getLastDeviceName());
        assertTrue(device.notifying(Thermometer.BATTERY));
        assertNotNull(device.clock());
        // The UTC sync must have set the device clock to within two minutes of now.
        assertTrue(Math.abs(device.clock().getTimeInMillis() - System.currentTimeMillis()) < 2 * 60 * 1000);
        System.out.println(AppRun.texts(thermometer));
    }

    @Test
    public void noDeviceInTimeShowsTheDialogAndTheListConnectsTheTappedOne() throws Exception {
        MainActivity main = main();
        ThermometerActivity thermometer = openThermometer(main);
        Dialog asked = ShadowDialog.getLatestDialog();
        // With nothing advertising, the scan must end in a MaterialDialog other than the Bluetooth
        // prompt, and that dialog must carry the not-found text.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != asked && ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog notFound = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(thermometer.getString(R.string.str_device_not_found_or_cannot_contect), notFound.getContentView().getText().toString());
        notFound.getActionButton(DialogAction.POSITIVE).performClick();
        // The not-found dialog's positive button opens the device list.
        Activity list = AppRun.next(thermometer);
        assertTrue(list instanceof BluetoothDevicesActivity);
        device.advertise(-55);
        RecyclerView devices = list.findViewById(R.id.recycler_view);
        // The list gains its single row only after the device advertises.
        AppRun.waitFor(() -> devices.getAdapter().getItemCount() == 1);
        // Layout first, so the row has a view holder to click.
        AppRun.layout(list);
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRun.waitFor(() -> device.notifying(Thermometer.ONLINE));
        device.measure(36.6f);
        // The list closes itself once the first reading completes the connection.
        AppRun.waitFor(list::isFinishing);
        assertTrue(AppSession.isDeviceConnected());
        assertEquals("Thermometer", AppSession.getLastDeviceName());
    }

    @Test
    public void readingsShowInTheDialChartStatusAndBattery() throws Exception {
        ThermometerActivity thermometer = connect(main());
        TextView status = (TextView) thermometer.findViewById(R.id.tv_status);
        TextView battery = (TextView) thermometer.findViewById(R.id.tv_battery);
        CircleProgress dial = (CircleProgress) thermometer.findViewById(R.id.circle_progressbar);
        LineChart chart = (LineChart) thermometer.findViewById(R.id.lineChart);
        // Waits for the handshake's battery of 80 and for the first reading, 36.6, in the dial's
        // private hint.
        AppRun.waitFor(() -> "当前电量：80%".contentEquals(battery.getText()) && "36.6".equals(field(dial, "mHint")));
        // Each later reading must add exactly one chart entry, counted from here.
        int points = chart.getData().getEntryCount();
        // Each pair is a reading and the status text it must produce; for each one the dial must
        // show the reading and the chart must grow by one.
        String[][] bands = {{"35.5", "设备已连接"}, {"36.5", "正常体温"}, {"37.5", "低热"}, {"38.1", "中度发热"},
                {"39.0", "高热"}, {"41.0", "超高热"}};
        for (String[] band : bands) {
            device.measure(Float.parseFloat(band[0]));
            AppRun.waitFor(() -> band[1].contentEquals(status.getText()));
            assertEquals(band[0], field(dial, "mHint"));
            assertEquals(++points, chart.getData().getEntryCount());
        }
        device.battery(64);
        AppRun.waitFor(() -> "当前电量：64%".contentEquals(battery.getText()));
        // The status band opens the server's advice for it.
        status.performClick();
        // The last reading sent was 41.0, so the advice dialog's title must be that band's name.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null);
        TextView tip = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals("超高热", tip.getText().toString());
        Locale phone = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a phone language that writes 36,8
        try {
            // 36.8 must still land in its band even though the default locale formats decimals
            // with a comma; the finally block restores the locale for later tests.
            device.measure(36.8f);
            AppRun.waitFor(() -> "正常体温".contentEquals(status.getText()));
        } finally {
            Locale.setDefault(phone);
        }
    }

    @Test
    public void highAndBackToNormalAlarmsAreThrottledAndADisconnectIsNoticed() throws Exception {
        MainActivity main = main();
        ThermometerActivity thermometer = connect(main);
        // 38.7 is above the 38.5 high-alarm line, so the warning screen opens from the main screen
        // with the limit sound playing.
        device.measure(38.7f);
        Activity warn = AppRun.next(main);
        assertTrue(warn instanceof ThermometerWarnActivity);
        assertEquals("高温警报 | 当前温度：38.7℃ | 我知道了 |", AppRun.texts(warn));
        assertEquals(Collections.singletonList(R.raw.limit), sounds());
        warn.findViewById(R.id.tv_know).performClick();
        assertTrue(warn.isFinishing());
        // Still high, then down a little and up across the line again within five minutes: no alarm.
        for (float reading : new float[]{38.9f, 38.2f, 38.8f}) {
            device.measure(reading);
            // Waits until the app has handled each reading before asserting that nothing was
            // started.
            AppRun.waitFor(() -> AppSession.getLastTemperatureRecord() == reading);
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // 35.9 counts as back to normal and opens the recovery screen.
        device.measure(35.9f);
        Activity normal = AppRun.next(main);
        assertEquals("恢复正常提醒 | 当前温度：35.9℃ | 我知道了 |", AppRun.texts(normal));
        // Back to normal clears the throttle: the next high reading alarms at once.
        device.measure(38.6f);
        // AppRun.started gives the latest started intent, and its isHighAlarm extra marks the high
        // alarm.
        assertTrue(AppRun.started(main).getBooleanExtra("isHighAlarm", false));

        device.powerOff();
        // The main screen and the thermometer screen each handle the disconnect.
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // All four effects are polled together: the session flag, the disconnect sound, one
        // notification and the thermometer screen's status.
        AppRun.waitFor(() -> !AppSession.isDeviceConnected() && sounds().contains(R.raw.disconnect)
                && shadowOf(notifications).getAllNotifications().size() == 1
                && "设备未连接".contentEquals(((TextView) thermometer.findViewById(R.id.tv_status)).getText()));
        assertEquals("体温计蓝牙连接已断开", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void thresholdsFromTheSliderAndTheSettings() throws Exception {
        MainActivity main = main();
        // A reading kept on the device before connecting; sendRecords reports how many it sends,
        // and the app must store that one row.
        device.record(37.1f, Calendar.getInstance());
        ThermometerActivity thermometer = connect(main);
        assertEquals(1, device.sendRecords());
        AppRun.waitFor(() -> XXApp.mDaoSession.getTemperatureDao().count() == 1);
        AppRun.layout(thermometer);
        TextView max = (TextView) thermometer.findViewById(R.id.tv_max_temperature);
        // 38.5 is the high-alarm line before any change.
        assertEquals("38.5℃", max.getText().toString());
        // The high alarm thumb from 38.5 down to 38.0: the server keeps it and echoes it back.
        drag(thermometer.findViewById(R.id.at_dragView), stop(35), stop(30));
        AppRun.waitFor(() -> "38.0℃".contentEquals(max.getText()));
        assertEquals(38.0f, AppSession.getValueHighTemperatureAlarm(), 0);
        // 38.2 now crosses the lowered 38.0 line and must alarm.
        device.measure(38.2f);
        assertTrue(AppRun.started(main).getBooleanExtra("isHighAlarm", false));

        menu(thermometer, R.id.action_settings);
        Activity settings = AppRun.next(thermometer);
        assertTrue(settings instanceof TemperatureSettingActivity);
        assertTrue(AppRun.texts(settings).contains("38.0/℃"));
        // Each tap flips one switch, and all three must end up off.
        settings.findViewById(R.id.ll_alarm).performClick();
        settings.findViewById(R.id.ll_rover_alarm).performClick();
        settings.findViewById(R.id.ll_disconnect_alarm).performClick();
        assertFalse(AppSession.isHighTemperatureAlarm());
        assertFalse(AppSession.isRecoverANormalAlarm());
        assertFalse(AppSession.isDisconnectAlarm());
        // The FAQ row must start WebActivity with a title and the server's FAQ page, which the
        // opened page then loads.
        settings.findViewById(R.id.fv_question).performClick();
        Intent faq = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals("常见问题", faq.getStringExtra("title"));
        assertEquals(BaseConfig.URL + "view/thermometerfaq.html", faq.getStringExtra("url"));
        WebView page = (WebView) AppRun.open(faq).findViewById(R.id.wv);
        assertEquals(faq.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());
        // After confirmation the TemperatureDao table must be empty.
        settings.findViewById(R.id.fv_clear_temperature).performClick();
        confirm("是否清空体温数据？", R.id.btn_dialog_positive);
        assertEquals(0, XXApp.mDaoSession.getTemperatureDao().count());
        // After the reset, the switches and the alarm checkbox must match the asserted values.
        settings.findViewById(R.id.fv_clear_reset_default).performClick();
        confirm("是否恢复默认设置？", R.id.btn_dialog_positive);
        assertTrue(AppSession.isHighTemperatureAlarm());
        assertFalse(AppSession.isRecoverANormalAlarm());
        assertTrue(AppSession.isDisconnectAlarm());
        assertTrue(((CheckBox) settings.findViewById(R.id.cb_alarm)).isChecked());
    }

    @Test
    public void offlineRecordsAreStoredAndTheMinuteAndLogInUploadsMarkRowsSynced() throws Exception {
        MainActivity main = main();
        // Two readings kept on the device, 10 and 120 minutes old; once they are sent, the
        // 120-minute one comes first by utc.
        device.record(36.9f, ago(10));
        Calendar old = ago(120);
        device.record(37.2f, old);
        ThermometerActivity thermometer = connect(main);
        assertEquals(2, device.sendRecords());
        AppRun.waitFor(() -> rows(false).size() == 2);
        assertEquals(old.getTimeInMillis(), rows(false).get(0).getUtc());
        assertEquals(37.2f, rows(false).get(0).getTemperature(), 0.001f);
        // Logged out, the minute's highest reading stays on the phone.
        device.measure(37.3f);
        device.measure(37.0f);
        AppRun.waitFor(() -> AppSession.getLastTemperatureRecord() == 37.0f);
        // Of 37.3 and then 37.0, the tick keeps 37.3 as a third unsynced row, after the two older
        // ones.
        tick(main);
        assertEquals(3, rows(false).size());
        assertEquals(37.3f, rows(false).get(2).getTemperature(), 0);

        // Logging in from "more records" sends the unsynced rows of the last half hour in one batch.
        thermometer.findViewById(R.id.btn_more).performClick();
        login(AppRun.next(thermometer), "13800000043");
        AppRun.waitFor(() -> "同步体温数据完成".equals(toast()));
        assertEquals(2, rows(true).size());
        assertEquals(37.2f, rows(false).get(0).getTemperature(), 0.001f);

        // Logged in, the minute's reading goes up at once and is kept as synced.
        device.measure(37.6f);
        AppRun.waitFor(() -> AppSession.getLastTemperatureRecord() == 37.6f);
        tick(main);
        // Two rows synced at login plus this minute's make three.
        AppRun.waitFor(() -> rows(true).size() == 3);
        assertEquals(37.6f, rows(true).get(2).getTemperature(), 0);
    }

    @Test
    public void recordsByYearMonthAndDayFromTheUploadedReadings() throws Exception {
        MainActivity main = main();
        ThermometerActivity thermometer = connect(main);
        thermometer.findViewById(R.id.btn_more).performClick();
        login(AppRun.next(thermometer), "13800000044");
        // 38.7 and then 37.1 each go up on their own tick, giving first one and then two synced
        // rows.
        for (float reading : new float[]{38.7f, 37.1f}) {
            device.measure(reading);
            AppRun.waitFor(() -> AppSession.getLastTemperatureRecord() == reading);
            tick(main);
            AppRun.waitFor(() -> rows(true).size() == (reading > 38 ? 1 : 2));
        }
        thermometer.findViewById(R.id.btn_more).performClick();
        Activity records = AppRun.next(thermometer);
        assertTrue(records instanceof TemperatureRecordsActivity);
        RecyclerView months = (RecyclerView) records.findViewById(R.id.rv_record);
        AppRun.waitFor(() -> months.getAdapter() != null && months.getAdapter().getItemCount() == 1);
        Calendar now = Calendar.getInstance();
        AppRun.layout(records);
        View month = months.findViewHolderForAdapterPosition(0).itemView;
        // Calendar.MONTH counts from 0, hence the +1.
        assertEquals((now.get(Calendar.MONTH) + 1) + "月", ((TextView) month.findViewById(R.id.tv_month)).getText().toString());
        month.performClick();
        AppRun.layout(records);
        RecyclerView days = (RecyclerView) month.findViewById(R.id.rv_record_day);
        assertEquals(View.VISIBLE, days.getVisibility());
        View day = days.findViewHolderForAdapterPosition(0).itemView;
        // A leading zero on the day is dropped before comparing.
        assertEquals(now.get(Calendar.DAY_OF_MONTH) + "号", ((TextView) day.findViewById(R.id.tv_date)).getText().toString().replaceFirst("^0", ""));
        // The day's cell must show 38.7, not 37.1, on the record background colour.
        assertEquals("38.7℃", ((TextView) day.findViewById(R.id.tv_temperature)).getText().toString());
        assertEquals(records.getResources().getColor(R.color.bg_record),
                ((ColorDrawable) day.findViewById(R.id.ll_day_bg).getBackground()).getColor());
        // The previous year has no readings, so the no-data tip must show and the year label must
        // drop by one.
        records.findViewById(R.id.tv_last_year).performClick();
        TextView none = (TextView) records.findViewById(R.id.no_data_tips);
        AppRun.waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals((now.get(Calendar.YEAR) - 1) + "年", ((TextView) records.findViewById(R.id.tv_year)).getText().toString());
    }

    @Test
    public void alarmsFollowTheSwitchesAndTheConnectButtonReconnects() throws Exception {
        MainActivity main = main();
        ThermometerActivity thermometer = connect(main);
        AppSession.setHighTemperatureAlarm(false);
        AppSession.setDisconnectAlarm(false);
        // With the high and disconnect alarms off, a high reading must still set the high-alarm
        // time while opening nothing.
        device.measure(38.9f);
        AppRun.waitFor(() -> AppSession.getTimeHighTemperatureAlarm() > 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        // Switched back on, the alarm skipped a moment ago still counts for the five minutes.
        AppSession.setHighTemperatureAlarm(true);
        // Falling to 38.0 and rising to 38.8 would cross the line again, but this falls within
        // five minutes of the skipped alarm.
        device.measure(38.0f);
        device.measure(38.8f);
        AppRun.waitFor(() -> AppSession.getLastTemperatureRecord() == 38.8f);
        assertNull(shadowOf(main).getNextStartedActivity());

        device.powerOff();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Button connect = (Button) thermometer.findViewById(R.id.btn_connection);
        // With the disconnect alarm off, one notification must still appear but no sound may play,
        // and the button must offer to connect again.
        AppRun.waitFor(() -> !AppSession.isDeviceConnected() && shadowOf(notifications).getAllNotifications().size() == 1
                && "连接设备".contentEquals(connect.getText()));
        assertTrue(sounds().isEmpty());
        // Tapping connect and advertising again must reconnect and remove the disconnect
        // notification.
        connect.performClick();
        device.advertise(-70);
        AppRun.waitFor(AppSession::isDeviceConnected);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        AppRun.waitFor(() -> device.notifying(Thermometer.ONLINE));
    }

    @Test
    public void aThresholdTheServerRefusesLeavesTheAlarmsAsTheyWere() throws Exception {
        ThermometerActivity thermometer = connect(main());
        AppRun.layout(thermometer);
        View slider = thermometer.findViewById(R.id.at_dragView);
        // The high thumb pushed onto the low one: both 36.0, which the server refuses.
        drag(slider, stop(35), stop(5));
        // The server's refusal must show this toast. The slider's rightPosition must return to
        // index 35, which is 38.5, and the stored line and its label must stay at 38.5.
        AppRun.waitFor(() -> "报警温度须高于恢复温度".equals(toast()));
        AppRun.waitFor(() -> (int) field(slider, "rightPosition") == 35);
        assertEquals(38.5f, AppSession.getValueHighTemperatureAlarm(), 0);
        assertEquals("38.5℃", ((TextView) thermometer.findViewById(R.id.tv_max_temperature)).getText().toString());
    }

    @Test
    public void readingsStayOnThePhoneWhenTheyCannotBeUploaded() throws Exception {
        MainActivity main = main();
        ThermometerActivity thermometer = connect(main);
        thermometer.findViewById(R.id.btn_more).performClick();
        login(AppRun.next(thermometer), "13800000045");
        // No network: the minute's reading is kept, not synced.
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored later.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        device.measure(37.7f);
        AppRun.waitFor(() -> AppSession.getLastTemperatureRecord() == 37.7f);
        // Without an active network, the tick must store the reading unsynced.
        tick(main);
        assertEquals(1, rows(false).size());
        // Network back but the thermometer gone: the last reading is kept, not sent.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        device.measure(37.9f);
        AppRun.waitFor(() -> AppSession.getLastTemperatureRecord() == 37.9f);
        device.powerOff();
        AppRun.waitFor(() -> !AppSession.isDeviceConnected());
        // After the device has gone, the tick must keep 37.9 as a second unsynced row and send
        // nothing.
        tick(main);
        AppRun.waitFor(() -> true);
        assertEquals(2, rows(false).size());
        assertEquals(0, rows(true).size());
    }

    @Test
    public void backOnTheThermometerScreenItWaitsTenSecondsForData() throws Exception {
        MainActivity main = main();
        // Finishing the screen leaves the device connected, so reopening it must show a preparing
        // dialog until data arrives.
        connect(main).finish();
        main.findViewById(R.id.iv_larger_pic).performClick();
        Activity again = AppRun.next(main);
        Dialog preparing = ShadowDialog.getLatestDialog();
        assertTrue(preparing.isShowing());
        device.measure(36.8f);
        // A reading must close that dialog and set the status.
        AppRun.waitFor(() -> !preparing.isShowing());
        assertEquals("正常体温", ((TextView) again.findViewById(R.id.tv_status)).getText().toString());

        // This third opening gets no reading: the timeout toast must appear, and the app must drop
        // the connection.
        main.findViewById(R.id.iv_larger_pic).performClick();
        AppRun.next(main);
        AppRun.waitFor(() -> "读取数据超时".equals(toast()));
        assertFalse(AppSession.isDeviceConnected());
    }
}
