/*
 * Walks a new user through the My tab's own screens and holds the navigation helpers other job
 * tests reuse. Every screen is built from a Robolectric ActivityController kept in a static map
 * keyed by activity: next polls the last screen's started intents and builds the next screen from
 * one, leave, resume and closeAll drive lifecycles through the map, and back delivers a finished
 * child's result to its parent by hand so the parent's onActivityResult runs. View helpers walk
 * the tree depth first: find matches TextView text, tap climbs to the nearest clickable ancestor,
 * row scrolls and lays out a RecyclerView so a holder exists, and texts joins visible texts with "
 * | ". main() must come first, and closeAll must run after each test.
 */
package com.elterel.healthyhelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.elterel.base.view.FormEditView;
import com.elterel.healthyhelpers.activity.MainActivity;
import com.elterel.healthyhelpers.activity.MyStatusActivityNew;
import com.elterel.healthyhelpers.activity.my.MyBabyActivity;
import com.elterel.healthyhelpers.activity.my.MyCouponActivity;
import com.elterel.healthyhelpers.activity.my.MyInfoActivity;
import com.elterel.healthyhelpers.activity.my.UserInfoActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.meta.resp.QryCouponResp;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The My tab: a new user logs in from an entry of the tab and uses its screens against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyTabJobsTest {
    /**
     * Prefix of the local server's attachment URLs on AppRun.PORT; the head and background URLs
     * the session holds after an upload must start with it.
     */
    static final String ATTACH = "http://127.0.0.1:" + AppRun.PORT + "/attach?fileId=";

    /**
     * The server each test runs against; started in start, stopped in stop after closeAll.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppRun.server();
        AppRun.prepare();
    }

    @After
    public void stop() {
        closeAll();
        server.stop();
    }

    @Test
    public void userInfoWithHeadAndBackgroundPictures() throws Exception {
        MainActivity main = main();
        newUser(server, entry(main, "个人信息"), "13800000001");
        // The entry's own screen shows its title only; the head opens the editable info.
        assertTrue(entry(main, "个人信息") instanceof MyInfoActivity);
        main.findViewById(R.id.hv_head).performClick();
        Activity info = next(main);
        assertTrue(info instanceof UserInfoActivity);
        AppRun.waitFor(() -> "妈妈0001".equals(((FormEditView) info.findViewById(R.id.fev_name)).getText()));
        ((FormEditView) info.findViewById(R.id.fev_name)).setText("小鱼妈妈");
        ((FormEditView) info.findViewById(R.id.fev_address)).setText("科技园1号");
        info.findViewById(R.id.fev_local).performClick();
        Activity area = next(info);
        // Three area levels in turn; each list must have its adapter before click, which reads its
        // item count.
        for (String[] level : new String[][]{{"lv_arealist_1", "广东省"}, {"lv_arealist_2", "深圳市"}, {"lv_arealist_3", "南山区"}}) {
            // The list ids are resolved by name at run time, and then the row showing the place
            // name is tapped.
            int id = area.getResources().getIdentifier(level[0], "id", area.getPackageName());
            AppRun.waitFor(() -> ((RecyclerView) area.findViewById(id)).getAdapter() != null);
            click(area, id, level[1]);
        }
        back(area, info);
        // The edit screen joins the three chosen names with hyphens; reopened below, the value the
        // server keeps reads with no separators.
        assertEquals("广东省-深圳市-南山区", ((FormEditView) info.findViewById(R.id.fev_local)).getText());
        info.findViewById(R.id.dv_photo).performClick();
        pick(info, picture("head"));
        AppRun.layout(info);
        // The screen is laid out first, as in save, so the toolbar's save text can be found by
        // view.
        view(info.getWindow().getDecorView(), "保存").performClick();
        AppRun.waitFor(info::isFinishing);

        resume(main);
        assertEquals("小鱼妈妈", ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString());
        // The URL itself is the assertion message, so a failure shows what the session holds.
        assertTrue(AppSession.getHeadurl(), AppSession.getHeadurl().startsWith(ATTACH));
        // Opened again, the screen shows what the server keeps, the uploaded head included.
        main.findViewById(R.id.tv_nickname).performClick();
        Activity again = next(main);
        AppRun.waitFor(() -> "小鱼妈妈".equals(((FormEditView) again.findViewById(R.id.fev_name)).getText()));
        assertEquals("广东省深圳市南山区", ((FormEditView) again.findViewById(R.id.fev_local)).getText());
        assertEquals("科技园1号", ((FormEditView) again.findViewById(R.id.fev_address)).getText());
        AppRun.waitFor(() -> loaded(again, R.id.dv_photo));

        // The background of the circle tab's header: picked, uploaded and filed with the profile.
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(2);
        // Page 2 of the main pager was just selected; the wait and the layout let its header views
        // exist before the background is clicked.
        AppRun.waitFor(() -> true);
        AppRun.layout(main);
        main.findViewById(R.id.title_background).performClick();
        pick(main, picture("background"));
        // The session's background URL only starts with ATTACH once the picked picture has been
        // uploaded.
        AppRun.waitFor(() -> AppSession.getBackurl() != null && AppSession.getBackurl().startsWith(ATTACH));
        AppRun.waitFor(() -> loaded(main, R.id.title_background));
        // The user's own page shows it as the server keeps it.
        main.findViewById(R.id.title_name).performClick();
        Activity mum = next(main);
        AppRun.waitFor(() -> loaded(mum, R.id.title_background));
        AppRun.waitFor(() -> AppRun.texts(mum).contains("广东省深圳市南山区科技园1号"));
    }

    @Test
    public void nicknameIsRequiredAndAtMostElevenCharacters() throws Exception {
        MainActivity main = main();
        newUser(server, entry(main, "个人信息"), "13800000006");
        main.findViewById(R.id.hv_head).performClick();
        Activity info = next(main);
        FormEditView name = info.findViewById(R.id.fev_name);
        AppRun.waitFor(() -> "妈妈0006".equals(name.getText()));
        // A nickname of one space is rejected like an empty one.
        name.setText(" ");
        save(info, "请输入您的昵称");
        // Twelve characters fail the length rule; the eleven-character name two lines below is the
        // longest that saves.
        name.setText("一二三四五六七八九十一二");
        save(info, "昵称不能超过11个字");
        name.setText("一二三四五六七八九十一");
        save(info, null);
        main.findViewById(R.id.hv_head).performClick();
        Activity again = next(main);
        AppRun.waitFor(() -> "一二三四五六七八九十一".equals(((FormEditView) again.findViewById(R.id.fev_name)).getText()));
    }

    @Test
    public void statusChosenAtFirstLoginIsStoredAndShown() throws Exception {
        MainActivity main = main();
        Activity status = login(server, entry(main, "我的宝宝"), "13800000002");
        // The screen can't be left without a status, and each status asks for its own data.
        status.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("请选择状态", ShadowToast.getTextOfLatestToast());
        assertTrue(!status.isFinishing());
        ((RadioButton) status.findViewById(R.id.rb_pregnant)).setChecked(true);
        status.findViewById(R.id.bt_confirm_pregnant).performClick();
        assertEquals("请填写预产期", ShadowToast.getTextOfLatestToast());
        ((RadioButton) status.findViewById(R.id.rb_have_baby)).setChecked(true);
        ((EditText) status.findViewById(R.id.et_baby_nickname)).setText("豆豆");
        status.findViewById(R.id.et_baby_sex).performClick();
        choose(1);
        status.findViewById(R.id.bt_confirm_have_baby).performClick();
        assertEquals("宝宝信息不完整", ShadowToast.getTextOfLatestToast());
        status.findViewById(R.id.et_baby_birthday).performClick();
        // A birthday ten days ago gives the session's child info as the ten-day text checked
        // below.
        date(status, -10);
        status.findViewById(R.id.bt_confirm_have_baby).performClick();
        AppRun.waitFor(status::isFinishing);
        assertEquals("10天", AppSession.getChildinfo());
        // The entry tapped before login opens now: the baby as the server keeps it.
        Activity babies = next(main);
        assertTrue(babies.getClass().getName(), babies instanceof MyBabyActivity);
        AppRun.waitFor(() -> AppRun.texts(babies).contains("豆豆 | 10天"));
    }

    @Test
    public void babiesListedAddedAndEdited() throws Exception {
        MainActivity main = main();
        newUser(server, entry(main, "我的宝宝"), "13800000003");
        Activity babies = next(main);
        // newUser picked a due date 100 days ahead, which is 180 days into a 280-day pregnancy: 25
        // weeks and 5 days, shown as week 25.
        AppRun.waitFor(() -> AppRun.texts(babies).contains("怀孕25周"));
        // Added: a baby already born, with name, sex and birthday required in turn.
        row(babies, R.id.recycler_view, -1).performClick();
        Activity choose = next(babies);
        assertEquals(View.GONE, choose.findViewById(R.id.btn_become_pregnant).getVisibility());
        ((RadioButton) choose.findViewById(R.id.btn_mom)).setChecked(true);
        choose.findViewById(R.id.btn_ok).performClick();
        Activity info = next(choose);
        save(info, "请输入宝宝昵称");
        ((FormEditView) info.findViewById(R.id.fev_name)).setText("小米");
        save(info, "请选择宝宝性别");
        sex(info, "男孩");
        save(info, "请选择宝宝生日");
        info.findViewById(R.id.fev_age).performClick();
        // 400 days ago is 365 + 35 days, shown as one year and one month.
        date(info, -400);
        save(info, null);
        back(info, choose);
        AppRun.waitFor(choose::isFinishing);
        resume(babies);
        AppRun.waitFor(() -> AppRun.texts(babies).contains("小米 | 1岁1个月"));
        // Edited: the expected baby is born.
        row(babies, R.id.recycler_view, 0).findViewById(R.id.but_follow).performClick();
        Activity born = next(babies);
        assertEquals(View.GONE, born.findViewById(R.id.fev_sex).getVisibility());
        born.findViewById(R.id.btn_next).performClick();
        ((FormEditView) born.findViewById(R.id.fev_name)).setText("安安");
        sex(born, "女孩");
        save(born, null);
        resume(babies);
        // A baby born today is shown as one day old, and the baby added before stays in the list.
        AppRun.waitFor(() -> AppRun.texts(babies).contains("安安 | 1天"));
        assertTrue(AppRun.texts(babies).contains("小米 | 1岁1个月"));
    }

    @Test
    public void pregnancyAddedWithTheDateFromTheLastPeriod() throws Exception {
        MainActivity main = main();
        newUser(server, entry(main, "我的宝宝"), "13800000007");
        Activity babies = next(main);
        AppRun.waitFor(() -> AppRun.texts(babies).contains("怀孕25周"));
        row(babies, R.id.recycler_view, -1).performClick();
        Activity choose = next(babies);
        ((RadioButton) choose.findViewById(R.id.btn_pregnant)).setChecked(true);
        choose.findViewById(R.id.btn_ok).performClick();
        Activity date = next(choose);
        date.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入末次月经日期或预产期", ShadowToast.getTextOfLatestToast());
        // The expected date is 280 days after the last period.
        date.findViewById(R.id.fev_last_menstrual).performClick();
        // A last period 30 days ago makes the due date 280 − 30 = 250 days from today, the date
        // computed below.
        date(date, -30);
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_YEAR, 250);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(due.getTime()),
                ((FormEditView) date.findViewById(R.id.fev_expecteddate)).getText());
        date.findViewById(R.id.btn_save).performClick();
        back(date, choose);
        AppRun.waitFor(choose::isFinishing);
        resume(babies);
        // 30 days into the pregnancy is 4 weeks and 2 days, listed as week 4, next to the week-25
        // pregnancy from newUser.
        AppRun.waitFor(() -> AppRun.texts(babies).contains("怀孕4周"));
        assertTrue(AppRun.texts(babies).contains("怀孕25周"));
    }

    @Test
    public void signInOnceADayAddsScoreAndDaysThenLevelAndIntegral() throws Exception {
        MainActivity main = main();
        // Signing in asks a new user to log in first, and signs in once logged in.
        main.findViewById(R.id.tv_signed).performClick();
        // The sign-in tap opened the login screen; once logged in, the app signs in and shows a
        // dialog with the streak and the points won.
        newUser(server, next(main), "13800000004");
        AppRun.waitFor(() -> dialogText().contains("已连续签到 1 天"));
        assertTrue(dialogText().contains("获得 5 积分"));
        assertEquals("已签到", ((TextView) main.findViewById(R.id.tv_signed)).getText().toString());
        // Every dialog shown so far is dismissed so the next dialogText reads only the dialog the
        // second tap opens.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
        main.findViewById(R.id.tv_signed).performClick();
        AppRun.waitFor(() -> dialogText().contains("今天已经签到过了，明天再来吧"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        // dialogText reads only dialogs still showing, so the empty string proves the positive
        // button closed the dialog.
        assertEquals("", dialogText());

        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(3);
        // Page 3 is the My tab, where the level and score views sit.
        AppRun.waitFor(() -> true);
        assertEquals("LV1", ((TextView) main.findViewById(R.id.tv_level)).getText().toString());
        main.findViewById(R.id.tv_level).performClick();
        Activity level = next(main);
        AppRun.waitFor(() -> AppRun.texts(level).contains("LV.1"));
        assertTrue(AppRun.texts(level).contains("妈妈0004"));
        main.findViewById(R.id.tv_integral).performClick();
        Activity integral = next(main);
        // The score the sign-in gave, as the server keeps it.
        AppRun.waitFor(() -> AppRun.texts(integral).contains("妈妈0004 | 5分 | 您目前的积分是5分，继续加油哦！"));
    }

    @Test
    public void couponsByStatus() throws Exception {
        MainActivity main = main();
        Activity login = entry(main, "我的优惠券");
        // The log-in it asks for carries a code that MainActivity's handler reads (14: refresh the tab).
        assertEquals(14, login.getIntent().getIntExtra("eventCode", -1));
        newUser(server, login, "13800000005");
        Activity coupons = entry(main, "我的优惠券");
        // A new user's coupons are usable; none is used or expired yet.
        AppRun.waitFor(() -> AppRun.texts(coupons).contains("新人咨询券"));
        assertTrue(AppRun.texts(coupons).contains("咨询立减券"));
        ViewPager pages = coupons.findViewById(R.id.vp_main);
        // Pages 1 and 2 of the coupon pager are each read through the fragment the adapter holds
        // at that position.
        for (int i = 1; i < 3; i++) {
            pages.setCurrentItem(i);
            View page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(i).getView();
            // The exact string means the page shows only the no-data text, with the separator
            // collect appends after it.
            AppRun.waitFor(() -> texts(page).equals("暂无数据 | "));
        }
        // Here a tap only shows; opened by an order to pick one, a usable coupon goes back to it.
        pages.setCurrentItem(0);
        AppRun.waitFor(() -> texts(((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView()).contains("新人咨询券"));
        click(coupons, (RecyclerView) ((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView()
                .findViewById(R.id.recycler_view), "新人咨询券");
        assertTrue(!coupons.isFinishing());
        // Opened with the select type, as an order would open it, the screen finishes on a tap and
        // returns the coupon.
        Activity select = open(new Intent(main, MyCouponActivity.class).putExtra("type_coupon", MyCouponActivity.TYPE_SELECT_COUPON));
        AppRun.waitFor(() -> AppRun.texts(select).contains("咨询立减券"));
        click(select, R.id.recycler_view, "咨询立减券");
        assertTrue(select.isFinishing());
        assertEquals("咨询立减券", ((QryCouponResp.Response_Body.Coupon) shadowOf(select).getResultIntent()
                .getSerializableExtra("coupon")).getCouponname());
    }

    /** The main screen, as the app opens it after the splash. */
    static MainActivity main() {
        // setup drives the screen through create, start and resume; the controller is kept so
        // leave, resume and closeAll can drive it later.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        CONTROLLERS.put(c.get(), c);
        return c.get();
    }

    /** Shows the My tab and taps the entry with this name. */
    static Activity entry(MainActivity main, String name) throws Exception {
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(3);
        // A condition that holds at once; AppRun.waitFor gets the chance to run pending work
        // before the list is read.
        AppRun.waitFor(() -> true);
        click(main, R.id.rv_my, name);
        return next(main);
    }

    /**
     * On the login screen a new user logs in with an SMS code and, asked for a status first, is
     * pregnant with a date 100 days ahead; back on the main screen.
     */
    static void newUser(BackendServer server, Activity loginScreen, String phone) throws Exception {
        // The login path ends on the status screen a first login asks for; newUser fails here if
        // it opens anything else.
        Activity status = login(server, loginScreen, phone);
        assertTrue(status instanceof MyStatusActivityNew);
        ((RadioButton) status.findViewById(R.id.rb_pregnant)).setChecked(true);
        status.findViewById(R.id.et_my_expect_childbirth).performClick();
        // A due date 100 days from today, which later tests read as pregnancy week 25.
        date(status, 100);
        status.findViewById(R.id.bt_confirm_pregnant).performClick();
        AppRun.waitFor(status::isFinishing);
        AppRun.waitFor(() -> true);
    }

    /** Logs in on the login screen with the phone and the SMS code; returns the screen that follows. */
    static Activity login(BackendServer server, Activity login, String phone) throws Exception {
        // The login screen first offers the phone login; its screen takes the phone and the SMS
        // code through HomeJobsTest.login.
        login.findViewById(R.id.ll_login_with_phone).performClick();
        Activity reg = next(login);
        HomeJobsTest.login(server, reg, phone);
        return next(reg);
    }

    /**
     * The next screen the app opens; MainActivity (single task) only brings the open main screen
     * back to the front.
     */
    static Activity next(Activity from) throws Exception {
        // One-element array so the lambda can hand the intent it found out of the wait.
        Intent[] started = new Intent[1];
        AppRun.waitFor(() -> {
            // getNextStartedActivity removes the intent it returns from the queue, so each start
            // is consumed once, and skipped MainActivity starts are dropped.
            started[0] = shadowOf(from).getNextStartedActivity();
            // Keeps polling until a start of some screen other than MainActivity appears.
            return started[0] != null && !MainActivity.class.getName().equals(started[0].getComponent().getClassName());
        });
        // open builds and sets up the screen the intent names, so the returned activity is already
        // resumed.
        return open(started[0]);
    }

    /**
     * Controllers of every screen a test opened, keyed by the activity; static, so the map
     * outlives a test unless closeAll clears it.
     */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component name and the intent goes to the new screen,
        // so its extras reach it as they would on a device.
        ActivityController<?> c = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        CONTROLLERS.put(c.get(), c);
        return c.get();
    }

    /** The user leaves the screen (back): it finishes and the system destroys it. */
    static void leave(Activity a) {
        // finish only marks the screen finishing; the controller then runs pause, stop and
        // destroy.
        a.finish();
        CONTROLLERS.get(a).pause().stop().destroy();
    }

    /** The user comes back to the screen. */
    static void resume(Activity a) throws Exception {
        // pause then resume runs the screen's onResume again, where screens reload their data.
        CONTROLLERS.get(a).pause().resume();
        AppRun.waitFor(() -> true);
    }

    /** Closes the screens the test opened. */
    static void closeAll() {
        for (ActivityController<?> c : CONTROLLERS.values()) {
            // Screens already destroyed by leave are skipped, so their controllers are not driven
            // through destroy twice.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // Cleared so the next test starts with an empty map.
        CONTROLLERS.clear();
    }

    /** Hands the result of the finished screen back to the one that started it. */
    static void back(Activity child, Activity parent) throws Exception {
        // The child must have finished, so its result code and data are set before they are read.
        AppRun.waitFor(child::isFinishing);
        // The child's own intent is passed as the request, which lets the parent's shadow match it
        // to the start it recorded and call onActivityResult.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppRun.waitFor(() -> true);
    }

    /** Picks the day this many days from today in the date picker the screen shows. */
    static void date(Activity a, int days) throws Exception {
        // The date picker is looked up by its fragment tag on the screen's fragment manager, after
        // it has been shown.
        AppRun.waitFor(() -> a.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog dpd = (DatePickerDialog) a.getFragmentManager().findFragmentByTag("Datepickerdialog");
        AppRun.waitFor(() -> dpd.getDialog() != null);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        // Calendar months are zero-based, as this picker takes them, so the month goes over
        // without a shift; the OK button then applies the day.
        dpd.onDayOfMonthSelected(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dpd.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        AppRun.waitFor(() -> true);
    }

    /** Chooses the item of the single-choice dialog the screen shows. */
    static void choose(int item) throws Exception {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Clicks position item with the same value as its id, then waits until the dialog closes.
        d.getListView().performItemClick(null, item, item);
        AppRun.waitFor(() -> !d.isShowing());
    }

    /** Chooses the sex on the dictionary screen the baby screen opens. */
    static void sex(Activity info, String name) throws Exception {
        info.findViewById(R.id.fev_sex).performClick();
        Activity sex = next(info);
        // The dictionary list must have its adapter before click counts its rows.
        AppRun.waitFor(() -> ((RecyclerView) sex.findViewById(R.id.recycler_view)).getAdapter() != null);
        click(sex, R.id.recycler_view, name);
        back(sex, info);
        // Back on the baby screen, the sex field shows the chosen name.
        assertEquals(name, ((FormEditView) info.findViewById(R.id.fev_sex)).getText());
    }

    /** Taps save in the toolbar; with a message expected, the screen stays and shows it. */
    static void save(Activity a, String message) throws Exception {
        AppRun.layout(a);
        view(a.getWindow().getDecorView(), "保存").performClick();
        // With a message the screen must stay open and show it as a toast; with null it must
        // finish.
        if (message != null) {
            assertEquals(message, ShadowToast.getTextOfLatestToast());
        } else {
            AppRun.waitFor(a::isFinishing);
        }
    }

    /** A picture file as the gallery would hold it. */
    static File picture(String name) throws Exception {
        // A solid 120 × 90 picture; PNG is lossless, so the quality value has no effect on the
        // file.
        Bitmap b = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(200, 120, 160));
        // Written in the app cache directory under the given name, so the same name overwrites the
        // earlier file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The host has opened the image selector: the user picks the file in the system picker. */
    static void pick(Activity host, File file) throws Exception {
        // The host has started the image selector, which in turn starts the system picker; that
        // intent is answered with the file's URI.
        Activity selector = next(host);
        Intent get = shadowOf(selector).getNextStartedActivity();
        shadowOf(selector).receiveResult(get, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The selector's own result is then handed back to the host, as a finished child's would
        // be.
        back(selector, host);
    }

    /** Whether the picture view shows a picture loaded from the server, after a layout pass. */
    static boolean loaded(Activity a, int id) {
        AppRun.layout(a);
        // A pre-draw pass lets listeners waiting for the view's size, such as an image loader's,
        // run and load.
        a.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
        // A picture fetched from the network fades in over the placeholder.
        return (d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d) instanceof GlideDrawable;
    }

    /** Lays the screen out and taps the row of the list that shows the text. */
    static void click(Activity a, int list, String text) {
        click(a, (RecyclerView) a.findViewById(list), text);
    }

    /**
     * Each row is taken through row, which scrolls to it and lays it out, so rows beyond the
     * screen are bound before the search; the first row holding the text anywhere is clicked.
     */
    static void click(Activity a, RecyclerView rv, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(a, rv, i);
            if (find(row, text, false) != null) {
                row.performClick();
                return;
            }
        }
        // No row showed the text, so the test fails with the text in the message.
        throw new AssertionError("no row " + text);
    }

    /** The row at the position of the list (-1: the last), laid out. */
    static View row(Activity a, int list, int position) {
        return row(a, (RecyclerView) a.findViewById(list), position);
    }

    static View row(Activity a, RecyclerView rv, int position) {
        // A negative position counts from the end: with 3 items, -1 becomes 2, the last row.
        int p = position < 0 ? rv.getAdapter().getItemCount() + position : position;
        // Laid out before the scroll so the list has a size, and after it so the holder at p is
        // bound and can be found.
        AppRun.layout(a);
        rv.scrollToPosition(p);
        AppRun.layout(a);
        return rv.findViewHolderForAdapterPosition(p).itemView;
    }

    /** Taps the text once the screen shows it (its nearest clickable view). */
    static void tap(Activity a, String text) throws Exception {
        // Each poll lays the screen out again, so text bound after the screen opened is found.
        AppRun.waitFor(() -> {
            AppRun.layout(a);
            return find(a.getWindow().getDecorView(), text, false) != null;
        });
        tap(a.getWindow().getDecorView(), text);
    }

    static void tap(Dialog d, String text) {
        tap(d.getWindow().getDecorView(), text);
    }

    /**
     * Climbs from the view holding the text to the nearest clickable ancestor; the decor view's
     * parent is not a View, so the climb ends with null and the test fails.
     */
    private static void tap(View root, String text) {
        View v = find(root, text, false);
        while (v != null && !v.isClickable()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("nothing to tap: " + text);
        }
        v.performClick();
    }

    /** The clickable view showing exactly this text, or null. */
    static View view(View v, String text) {
        return find(v, text, true);
    }

    /**
     * Depth first in child order, so the first match is returned; visibility is not checked,
     * unlike collect. contentEquals compares the text as a CharSequence, so styled text matches
     * too.
     */
    static View find(View v, String text, boolean clickable) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && (v.isClickable() || !clickable)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text, clickable);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The texts of the dialogs showing now. */
    static String dialogText() {
        StringBuilder sb = new StringBuilder();
        // getShownDialogs also keeps dismissed dialogs, so only the ones still showing are read.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                collect(d.getWindow().getDecorView(), sb);
            }
        }
        return sb.toString();
    }

    /** The texts the view shows. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    /**
     * A view that is not VISIBLE is skipped with its whole subtree; every visible TextView,
     * buttons and edit fields included, adds its text and " | ", so a row with a name and an age
     * reads "name | age | ".
     */
    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
