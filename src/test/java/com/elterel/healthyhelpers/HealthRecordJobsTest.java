/*
 * Drives whole screens under Robolectric. Each test signs up a new user with a baby through
 * newUserWithChild, opens the home's tools screen, and works through the vaccine, physical report
 * and medical record screens against a BackendServer that is started per test and stopped
 * afterwards. Screens are reached with AppRun.next or AppRun.open and clicked by the text they
 * show. Robolectric doesn't pass activity results back by itself, so each test peeks the started
 * intent and later hands the result back with receiveResult. The static helpers at the end are
 * shared with other tests: addScreen, parcelled, tools, choosePicture, pickDate, and the
 * text-based click and find.
 */
package com.elterel.healthyhelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elterel.healthyhelpers.activity.AddEventActivity;
import com.elterel.healthyhelpers.activity.login.RegisterWithPhoneActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * Health records (vaccines, physical reports and medical records, with the picture viewer's
 * editing) from the home's tools screen, as a new user with a baby, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordJobsTest {
    /**
     * The number the new user signs up with through the SMS code flow in newUserWithChild.
     */
    static final String PHONE = "13800001313";
    /**
     * Computed once when the class loads, relative to the run's own date, so every expected
     * vaccine and record date moves with the day the tests run.
     */
    static final LocalDate BIRTH = LocalDate.now().minusMonths(3);
    /**
     * Set in start. A test that stops it early also sets it to null, so stop doesn't stop it a
     * second time.
     */
    BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppRun.server();
        AppRun.prepare();
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /** The baby's plan from the server, the vaccine articles, a vaccine marked as given on a picked date. */
    @Test
    public void vaccineMarkedGivenShowsItsDateAfterReload() throws Exception {
        Activity tools = tools(newUserWithChild());
        click(tools, "疫苗管理");
        Activity vaccines = AppRun.next(tools);
        // The plan row and the article title come from separate replies, so both must show before
        // the text is read.
        AppRun.waitFor(() -> AppRun.texts(vaccines).contains("乙肝疫苗") && AppRun.texts(vaccines).contains("接种疫苗前后的注意事项"));
        String shown = AppRun.texts(vaccines);
        // The expected string chains neighbouring texts with " | ", as AppRun.texts gives them.
        // The row ends with the planned date, which must equal BIRTH.
        assertTrue(shown, shown.contains("出生24小时内 | 接种时间 | 乙肝疫苗 | 第1针 | " + BIRTH));
        // Only the vaccine articles are listed; an article from another catalog, which the home
        // tab shows, must be absent.
        assertTrue(shown, shown.contains("接种疫苗前后的注意事项") && !shown.contains("孕早期需要注意的五件事"));

        click(vaccines, "乙肝疫苗");
        // The latest dialog is the vaccine form opened by the tap above; its date field opens the
        // date picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.form_vaccine_date).performClick();
        // One day after birth: if BIRTH falls on the 10th, given falls on the 11th.
        LocalDate given = BIRTH.plusDays(1);
        pickDate(vaccines, given);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        // After saving, the row shows the planned date, the given date and the default source
        // label "国产" side by side.
        AppRun.waitFor(() -> AppRun.texts(vaccines).contains(BIRTH + " | " + given + " | 国产"));

        // Closing and reopening the screen forces a fresh load, so the given date must come back
        // from the server and not from the open screen.
        vaccines.finish();
        click(tools, "疫苗管理");
        Activity again = AppRun.next(tools);
        AppRun.waitFor(() -> AppRun.texts(again).contains("乙肝疫苗 | 第1针 | " + BIRTH + " | " + given + " | 国产"));
    }

    /** Vaccine rules: the date defaults to today; imported is sent as source 1 and a picked place as its area code. */
    @Test
    public void importedVaccineWithAPlace() throws Exception {
        Activity tools = tools(newUserWithChild());
        click(tools, "疫苗管理");
        Activity vaccines = AppRun.next(tools);
        AppRun.waitFor(() -> AppRun.texts(vaccines).contains("乙肝疫苗"));
        click(vaccines, "乙肝疫苗");
        // rb_forign chooses imported. The date is left alone so its default can be checked below.
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_forign).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.form_vaccine_location).performClick();
        // Kept so that receiveResult can later match the area screen's result to this request.
        Intent pick = shadowOf(vaccines).peekNextStartedActivityForResult().intent;
        Activity area = AppRun.next(vaccines);
        // One level per tap: each level's list shows only after the level above is picked, hence
        // the wait before every click.
        for (String name : new String[]{"广东省", "深圳市", "南山区"}) {
            AppRun.waitFor(() -> find(area.getWindow().getDecorView(), name) != null);
            click(area, name);
        }
        // Picking the district ends the area screen by itself.
        assertTrue(area.isFinishing());
        shadowOf(vaccines).receiveResult(pick, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No date was picked, so the form shows today's date, its default.
        assertEquals(LocalDate.now().toString(), text(dialog, R.id.form_vaccine_date));
        // The form field shows only the last level picked, while the saved row below shows all
        // three.
        assertEquals("南山区", text(dialog, R.id.form_vaccine_location));
        dialog.findViewById(R.id.btn_dialog_positive).performClick();
        // The saved row has today's date, then province, city and district joined with no
        // separator, then the imported label "进口".
        AppRun.waitFor(() -> AppRun.texts(vaccines).contains(LocalDate.now() + " | 广东省深圳市南山区 | 进口"));

        // a later change of date keeps the place
        click(vaccines, "乙肝疫苗");
        ShadowDialog.getLatestDialog().findViewById(R.id.form_vaccine_date).performClick();
        pickDate(vaccines, BIRTH.plusDays(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        AppRun.waitFor(() -> AppRun.texts(vaccines).contains(BIRTH.plusDays(1) + " | 广东省深圳市南山区 | 进口"));
    }

    /** A physical report with a date and a picture (uploaded first) is listed, opened and deleted. */
    @Test
    public void physicalReportAddedOpenedAndDeleted() throws Exception {
        Activity tools = tools(newUserWithChild());
        click(tools, "体检报告");
        // ConsultJobsTest.started gives a controller for the list, so the list can be paused while
        // the add and detail screens are in front and resumed when they close.
        ActivityController<? extends Activity> list = ConsultJobsTest.started(tools);
        Activity reports = list.get();
        // A fresh baby has no reports, so the list shows the baby's name "小宝" and the empty text.
        AppRun.waitFor(() -> AppRun.texts(reports).contains("小宝") && AppRun.texts(reports).contains("暂无数据"));

        click(reports, "添加");
        // Peeked before the add screen opens, so its result can be handed back to the list later.
        Intent addIntent = shadowOf(reports).peekNextStartedActivityForResult().intent;
        list.pause();
        Activity add = AppRun.next(reports);
        assertTrue(AppRun.texts(add).startsWith("添加报告"));
        add.findViewById(R.id.fev_choose_date).performClick();
        // The report date is required, so it is picked before submitting.
        pickDate(add, LocalDate.now());
        ((EditText) add.findViewById(R.id.et_content)).setText("身高62cm 体重6.5kg");
        choosePicture(add, "record.png");
        click(add, "提交");
        AppRun.waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The add screen's result goes to the list by hand, and only then is the list resumed.
        shadowOf(reports).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        list.resume();
        // The day and month, zero-padded as the list row shows them: day 5 of month 3 gives "05 |
        // 03月".
        String day = String.format("%02d | %02d月", LocalDate.now().getDayOfMonth(), LocalDate.now().getMonthValue());
        AppRun.waitFor(() -> AppRun.texts(reports).contains(day + " | 身高62cm 体重6.5kg"));

        click(reports, "身高62cm 体重6.5kg");
        Intent detailIntent = shadowOf(reports).peekNextStartedActivityForResult().intent;
        list.pause();
        Activity detail = AppRun.next(reports);
        assertTrue(AppRun.texts(detail).startsWith("体检报告详情 | 体检报告 | 身高62cm 体重6.5kg"));
        // The detail holds exactly one picture, the one chosen before submitting.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rv_main)).getAdapter().getItemCount());
        // iv_action asks about deleting through a dialog, and its "确认" button confirms.
        detail.findViewById(R.id.iv_action).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        AppRun.waitFor(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        shadowOf(reports).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        list.resume();
        // Once the deletion result is back, the list returns to the baby's name and the empty
        // text.
        AppRun.waitFor(() -> AppRun.texts(reports).contains("小宝") && AppRun.texts(reports).contains("暂无数据"));
    }

    /** A medical record (symptoms and prescription, no picture) is listed under its day and opened. */
    @Test
    public void medicalRecordAddedAndOpened() throws Exception {
        Activity tools = tools(newUserWithChild());
        click(tools, "用药记录");
        ActivityController<? extends Activity> list = ConsultJobsTest.started(tools);
        Activity records = list.get();
        AppRun.waitFor(() -> AppRun.texts(records).contains("暂无数据"));
        click(records, "添加");
        Intent addIntent = shadowOf(records).peekNextStartedActivityForResult().intent;
        list.pause();
        Activity add = AppRun.next(records);
        assertTrue(AppRun.texts(add).startsWith("添加病历"));
        ((EditText) add.findViewById(R.id.et_content)).setText("咳嗽三天，止咳糖浆每日三次");
        click(add, "提交");
        AppRun.waitFor(add::isFinishing);
        shadowOf(records).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        list.resume();
        String day = String.format("%02d | %02d月", LocalDate.now().getDayOfMonth(), LocalDate.now().getMonthValue());
        // Medical record rows put the fixed label "症状和药方" between the day and the content.
        AppRun.waitFor(() -> AppRun.texts(records).contains(day + " | 症状和药方 | 咳嗽三天，止咳糖浆每日三次"));
        click(records, "咳嗽三天，止咳糖浆每日三次");
        Activity detail = AppRun.next(records);
        assertTrue(AppRun.texts(detail).startsWith("病历详情 | 症状和药方 | 咳嗽三天，止咳糖浆每日三次"));
    }

    /**
     * Record rules: a report needs its date, then content; a medical record needs content; a picture
     * that fails to upload stops the record.
     */
    @Test
    public void recordsAreRefusedWithoutDateOrContentOrWhenThePictureFails() throws Exception {
        Activity tools = tools(newUserWithChild());
        // The report add screen is AddEventActivity. The date check runs before the content check,
        // so with both missing only the date prompt shows.
        Activity report = addScreen(tools, "体检报告");
        assertTrue(report instanceof AddEventActivity);
        click(report, "提交");
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
        report.findViewById(R.id.fev_choose_date).performClick();
        pickDate(report, LocalDate.now());
        click(report, "提交");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        Activity medical = addScreen(tools, "用药记录");
        ((EditText) medical.findViewById(R.id.et_content)).setText("   ");
        click(medical, "提交");
        assertEquals("请输入宝宝症状和药方", ShadowToast.getTextOfLatestToast());

        ((EditText) medical.findViewById(R.id.et_content)).setText("发热38.5℃");
        // The picture is chosen while the server is still up and the server stops afterwards, so
        // the failure happens at upload time during submit.
        choosePicture(medical, "record.png");
        server.stop();
        // Set to null so stop after the test leaves the stopped server alone.
        server = null;
        click(medical, "提交");
        // Waited for, because the upload failure comes back asynchronously; the screen must then
        // still be open.
        AppRun.waitFor(() -> "图片上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(medical.isFinishing());
    }

    /**
     * A picture picked for a record opens in the viewer, where deleting takes it off the record;
     * deleting the last closes the viewer.
     */
    @Test
    public void picturesDeletedInTheViewerLeaveTheRecord() throws Exception {
        Activity add = addScreen(tools(newUserWithChild()), "用药记录");
        // Two pictures: a.png at position 0 and b.png at position 1.
        choosePicture(add, "a.png", "b.png");
        RecyclerView grid = add.findViewById(R.id.recycler_view);
        // Laid out first, because findViewHolderForAdapterPosition has no holder for a row the
        // grid hasn't laid out yet.
        AppRun.layout(add);
        // Tapping position 1 opens the viewer on the second of two pictures, hence "2/2".
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent show = shadowOf(add).getNextStartedActivityForResult().intent;
        // Opened from a parcelled copy, so the viewer works only with what survives the parcel.
        Activity viewer = AppRun.open(parcelled(show));
        assertTrue(AppRun.texts(viewer).contains("2/2"));
        Menu menu = ((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu();
        // The toolbar's first menu item deletes the picture shown; one picture is left, now shown
        // as "1/1".
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        assertTrue(AppRun.texts(viewer).contains("1/1"));
        // The viewer's result is parcelled as well before reaching the add screen, whose grid then
        // drops the deleted picture.
        shadowOf(add).receiveResult(show, shadowOf(viewer).getResultCode(), parcelled(shadowOf(viewer).getResultIntent()));
        assertEquals(1, grid.getAdapter().getItemCount());
        // Deleting the last picture finishes the viewer, and its result empties the grid.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        assertTrue(viewer.isFinishing());
        shadowOf(add).receiveResult(show, shadowOf(viewer).getResultCode(), parcelled(shadowOf(viewer).getResultIntent()));
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- the steps before the jobs

    /** The add screen of the tools' list, once the list shows the baby (whose record it adds) and its records. */
    static Activity addScreen(Activity tools, String list) throws Exception {
        click(tools, list);
        Activity records = AppRun.next(tools);
        // Both texts must show before "添加" is tapped, so the tap lands on a loaded list of a baby
        // that has no records yet.
        AppRun.waitFor(() -> AppRun.texts(records).contains("小宝") && AppRun.texts(records).contains("暂无数据"));
        click(records, "添加");
        return AppRun.next(records);
    }

    /** The intent as the other screen gets it: through a parcel, as the system hands it on. */
    static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Writing leaves the read position at the end, so it is reset to 0 before createFromParcel
        // reads.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** A new user signs up with an SMS code and enters a baby born three months ago; MainActivity follows. */
    private Activity newUserWithChild() throws Exception {
        Activity reg = Robolectric.buildActivity(RegisterWithPhoneActivity.class).setup().get();
        // Signs up through HomeJobsTest.login, which returns once the user is logged in.
        HomeJobsTest.login(server, reg, PHONE);
        Activity status = AppRun.next(reg);
        status.findViewById(R.id.rb_have_baby).performClick();
        ((EditText) status.findViewById(R.id.et_baby_nickname)).setText("小宝");
        status.findViewById(R.id.et_baby_sex).performClick();
        // The sex field opens a list dialog, and its item at index 1 is chosen.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        status.findViewById(R.id.et_baby_birthday).performClick();
        pickDate(status, BIRTH);
        status.findViewById(R.id.bt_confirm_have_baby).performClick();
        return AppRun.next(status);
    }

    /**
     * The home's tools screen. It builds its grid 300 ms after it shows, from the tools its reply
     * has brought by then, so the reply is let in before the clock moves on.
     */
    static Activity tools(Activity main) throws Exception {
        AppRun.waitFor(() -> main.findViewById(R.id.iv_tool) != null);
        main.findViewById(R.id.iv_tool).performClick();
        Activity tools = AppRun.open(shadowOf(main).getNextStartedActivity());
        // For up to 15 seconds the main looper is idled every 20 ms until something is logged
        // under the tag "数据集合的大小". If nothing comes by the deadline, the loop just ends and the
        // wait below decides.
        long end = System.currentTimeMillis() + 15000;
        while (ShadowLog.getLogsForTag("数据集合的大小").isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // "疫苗管理" showing means the grid has been built from the reply.
        AppRun.waitFor(() -> find(tools.getWindow().getDecorView(), "疫苗管理") != null);
        return tools;
    }

    /** Picks PNGs as ImageSelector would: their paths come back under "select_result". */
    static void choosePicture(Activity activity, String... names) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            File file = new File(activity.getCacheDir(), name);
            // Each file is a real 120x90 PNG, all black as a new BufferedImage is, so the screens
            // have an image to read and upload.
            ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", file);
            paths.add(file.getPath());
        }
        activity.findViewById(R.id.iv_add_image).performClick();
        // Takes the picker intent started by the add button and answers it with RESULT_OK and the
        // paths.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    /** Taps the day in the date picker the activity shows, then its OK button. */
    static void pickDate(Activity activity, LocalDate day) throws Exception {
        // The picker is a framework fragment tagged "Datepickerdialog", and it may be added a
        // little after the tap that asks for it.
        AppRun.waitFor(() -> activity.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog dpd = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        AppRun.waitFor(() -> dpd.getDialog() != null);
        // Months are zero-based here: a date in month 3 is passed as 2.
        dpd.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dpd.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        // Waiting until the fragment is gone makes sure the picked date reached the screen before
        // the caller goes on.
        AppRun.waitFor(() -> activity.getFragmentManager().findFragmentByTag("Datepickerdialog") == null);
    }

    static String text(Dialog dialog, int id) {
        // The form fields are FormEditView, and getText returns the value they show.
        return ((com.elterel.base.view.FormEditView) dialog.findViewById(id)).getText();
    }

    static void click(Activity activity, String text) throws Exception {
        // The condition is already true, so this wait ends on its first check; it runs only what
        // AppRun.waitFor does before checking.
        AppRun.waitFor(() -> true);
        click(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the innermost clickable view that shows the text. */
    static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            // A missing text fails the test, naming the text.
            throw new AssertionError("nothing shows " + text);
        }
        v.performClick();
    }

    /**
     * Depth first, a branch is entered only if it is visible and shows the text somewhere inside.
     * The deepest clickable view on the first matching path wins, and a view returns itself only
     * when nothing below it is clickable. The result is null when the text is shown but nothing on
     * its path is clickable.
     */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE || !shows(view, text)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View r = find(((ViewGroup) view).getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return view.isClickable() ? view : null;
    }

    /**
     * Compares the whole text of each TextView in the subtree. Visibility is not checked here,
     * only in find.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
