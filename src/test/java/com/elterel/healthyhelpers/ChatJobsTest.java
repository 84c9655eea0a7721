/*
 * Exercises the consult chat from end to end: sending text and a picked picture, receiving doctor
 * messages through the chat SDK's client, opening a picture full size, reading a finished
 * consult's history, the incoming-call receiver, and the crash-log upload at start. Tests rely on
 * ConsultJobsTest to open a free consult, push messages as a doctor and fetch server files, and on
 * AppRun to step to started screens and wait on conditions. Unread counts are read back from the
 * content resolver through ChatUtil, so each test checks both what the list shows and what is
 * stored. Each test gets its own backend, which is stopped after it.
 */
package com.elterel.healthyhelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.elterel.base.BaseConfig;
import com.elterel.base.exception.ExceptionUtil;
import com.elterel.healthyhelpers.activity.HelpersChatActivity;
import com.elterel.healthyhelpers.activity.MainActivity;
import com.elterel.healthyhelpers.activity.ShowCompleteImgActivity;
import com.elterel.healthyhelpers.activity.SplashActivity;
import com.elterel.healthyhelpers.activity.login.RegisterWithPhoneActivity;
import com.elterel.healthyhelpers.fragment.mom.HistoryAdvisoryFrag;
import com.elterel.healthyhelpers.receiver.CallReceiver;
import com.elterel.healthyhelpers.util.ChatUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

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
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;

/**
 * The consult chat (with its full-size picture), the crash log upload, incoming calls;
 * against the backend and the chat stand-in. Pictures are decoded for real (native graphics).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatJobsTest {
    /**
     * The question that opens each consult. The chat's first row and the history row must both
     * show it.
     */
    static final String QUESTION = "宝宝发烧两天了怎么办";
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        AppRun.prepare();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static EMMessage lastRow(Activity chat) {
        ListView rows = chat.findViewById(R.id.message_list);
        // Takes the message behind the last row straight from the adapter rather than from a row
        // view, so it can be read before the list lays out its rows.
        return (EMMessage) rows.getAdapter().getItem(rows.getAdapter().getCount() - 1);
    }

    /** The unread dot of the My tab, the last of the dots MainActivity adds. */
    static View myTabDot(MainActivity main) {
        // Depends on the dots being the last children added to rl_main. A change in the order
        // MainActivity adds views would point this at a different view.
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.rl_main);
        return tabs.getChildAt(tabs.getChildCount() - 1);
    }

    /** The row's clickable view (its bubble). */
    static View clickable(View v) {
        // Depth-first: returns the view if it has a click listener, otherwise the first descendant
        // that has one, or null when none does.
        if (v.hasOnClickListeners()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            if (c != null) return c;
        }
        return null;
    }

    static void send(Activity chat, String text) {
        // Every EditText in the input menu gets the text, then the menu's last child is clicked as
        // the send button. This depends on the order of the menu's children.
        ViewGroup menu = chat.findViewById(R.id.input_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof EditText) ((EditText) menu.getChildAt(i)).setText(text);
        }
        menu.getChildAt(menu.getChildCount() - 1).performClick();
    }

    /**
     * The full chat path: text and picture sent, doctor replies shown and read, a reply for
     * another consult kept unread, and unread counts while the chat is closed.
     */
    @Test
    public void theChatSendsTextAndPictureAndShowsTheDoctorsReply() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // askFree opens a free consult with the question and returns the chat's controller, so the
        // test can later pause, stop and destroy the chat.
        ActivityController<Activity> controller = ConsultJobsTest.askFree(server, main, QUESTION);
        Activity chat = controller.get();
        send(chat, "体温38.5度");
        // The expected string joins the question and the sent text in the form AppRun.texts
        // produces, so it also checks that they sit in adjacent rows.
        AppRun.waitFor(() -> AppRun.texts(chat).contains(QUESTION + " | 体温38.5度"));

        // a picture from the system picker: uploaded, then asked with its id and shown from the server
        ViewGroup menu = chat.findViewById(R.id.input_menu);
        // The menu's first child opens the picture selector, which starts the system picker. The
        // picker's intent is answered with a 40x30 PNG written to the cache at quality 100.
        menu.getChildAt(0).performClick();
        Activity selector = AppRun.next(chat);
        Intent pick = shadowOf(selector).getNextStartedActivity();
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        shadowOf(selector).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // back returns from the selector to the chat, and only then is the picture row waited for.
        ConsultJobsTest.back(selector, chat);
        // A sent picture arrives as a text message whose msgtype attribute is picture and whose
        // body is the server URL of the upload. That URL must serve a non-empty file.
        AppRun.waitFor(() -> "picture".equals(lastRow(chat).getStringAttribute("msgtype", "")));
        String url = ((EMTextMessageBody) lastRow(chat).getBody()).getMessage();
        assertTrue(url, url.startsWith(BaseConfig.ATTACH_URL + "?fileId="));
        assertTrue(ConsultJobsTest.get(url).length() > 0);

        // the doctor's reply shows in the open chat and is read there; one for another consult
        // does not show, but is stored unread
        String order = ConsultJobsTest.order(chat);
        // imSays sends a message from doctor 301 tagged with this consult's order id. The open
        // chat shows it and marks it read, so ChatUtil's unread count stays at zero.
        ConsultJobsTest.imSays("301", "多喝水，注意观察", order, null);
        AppRun.waitFor(() -> AppRun.texts(chat).contains("多喝水，注意观察"));
        assertEquals(0, ChatUtil.getNotReadMsgNum(chat.getContentResolver(), 1));
        // The doctor's picture comes as a picture row; tapped, it opens full size, and a tap closes that
        EMMessage picture = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE);
        // The doctor's picture is built by hand from the same PNG, from doctor 301 with the order
        // id, and fed straight to the chat manager as a received message.
        picture.addBody(new EMImageMessageBody(png));
        picture.setFrom("301");
        picture.setAttribute("order_id", order);
        EMClient.getInstance().chatManager().receiveMessages(Collections.singletonList(picture));
        AppRun.waitFor(() -> lastRow(chat).getType() == EMMessage.Type.IMAGE);
        ListView rows = chat.findViewById(R.id.message_list);
        // layout makes the list create its row views so the last row can be clicked. clickable
        // then goes down into the row to find the view with the listener.
        AppRun.layout(chat);
        clickable(rows.getChildAt(rows.getChildCount() - 1)).performClick();
        Activity big = AppRun.next(chat);
        assertTrue(big instanceof ShowCompleteImgActivity);
        ImageView photo = big.findViewById(R.id.complete_img_iv);
        // The full-size image loads after the click, so the drawable is awaited before the tap
        // that must finish the screen.
        AppRun.waitFor(() -> photo.getDrawable() != null);
        photo.performClick();
        assertTrue(big.isFinishing());
        // A reply tagged with a different order id is stored unread and never shows in this chat's
        // list.
        ConsultJobsTest.imSays("302", "别的咨询的回复", "1", null);
        AppRun.waitFor(() -> ChatUtil.getNotReadMsgNum(chat.getContentResolver(), 1) == 1);
        assertFalse(AppRun.texts(chat).contains("别的咨询的回复"));

        // with the chat closed, a reply counts as unread: the My tab shows its dot
        controller.pause().stop().destroy();
        // Once the chat is destroyed, a reply for the same consult raises the My tab's dot and
        // counts as one unread for this order.
        ConsultJobsTest.imSays("301", "今晚再量一次体温", order, null);
        AppRun.waitFor(() -> myTabDot(main).getVisibility() == View.VISIBLE);
        assertEquals(1, ChatUtil.getNotReadMsgNumByOrderId(main.getContentResolver(), 1, order));
        // opening the consult again from the home shows all of it, read
        main.findViewById(R.id.iv_free_advisory).performClick();
        // The free-consult icon on the home reopens the running consult with all its messages, and
        // opening it marks the order's messages read.
        Activity again = AppRun.next(main);
        AppRun.waitFor(() -> AppRun.texts(again).contains("体温38.5度 | 多喝水，注意观察 | 今晚再量一次体温"));
        assertEquals(0, ChatUtil.getNotReadMsgNumByOrderId(main.getContentResolver(), 1, order));
    }

    /**
     * A consult that was answered and rated appears in the history tab and reopens as a read-only
     * conversation.
     */
    @Test
    public void theHistoryShowsTheEarlierMessagesOfAFinishedConsult() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<Activity> controller = ConsultJobsTest.askFree(server, main, QUESTION);
        Activity chat = controller.get();
        send(chat, "体温38.5度");
        AppRun.waitFor(() -> AppRun.texts(chat).contains("体温38.5度"));
        // The doctor answers, then evaluate rates the consult. The history tab is where this test
        // then looks for it.
        ConsultJobsTest.imSays("301", "多喝水，注意观察", ConsultJobsTest.order(chat), null);
        ConsultJobsTest.evaluate(chat, "3", "还行");
        controller.pause().stop().destroy();

        // My tab, my consults, the history tab
        ViewPager pages = (ViewPager) main.findViewById(R.id.vp_main);
        // Page 3 is the My tab. Position 1 of its grid opens the user's consults.
        pages.setCurrentItem(3);
        android.support.v7.widget.RecyclerView grid = (android.support.v7.widget.RecyclerView) main.findViewById(R.id.rv_my);
        AppRun.waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity consults = AppRun.next(main);
        ((ViewPager) consults.findViewById(R.id.vp_main)).setCurrentItem(1);
        // The history fragment is found by type among the attached fragments. If it is missing,
        // history stays null and the next line throws.
        HistoryAdvisoryFrag history = null;
        for (Fragment f : ((FragmentActivity) consults).getSupportFragmentManager().getFragments()) {
            if (f instanceof HistoryAdvisoryFrag) history = (HistoryAdvisoryFrag) f;
        }
        android.support.v7.widget.RecyclerView list = history.getRecyclerView();
        AppRun.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        String row = AppRun.texts(consults);
        // The history row shows the question, the doctor's name and the rating label.
        assertTrue(row, row.contains(QUESTION) && row.contains("王医生") && row.contains("中评"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity past = AppRun.next(consults);
        assertTrue(past instanceof HelpersChatActivity);
        AppRun.waitFor(() -> AppRun.texts(past).contains(QUESTION + " | 体温38.5度 | 多喝水，注意观察"));
        // The past consult shows the whole conversation, but its input menu is gone.
        assertEquals(View.GONE, past.findViewById(R.id.input_menu).getVisibility());
    }

    /**
     * A video-call broadcast reaches CallReceiver, and it logs only once a user is logged in.
     */
    @Test
    public void incomingCallsAreLoggedOnlyWhenSomeoneIsLoggedIn() throws Exception {
        // Before any broadcast, the query checks that the manifest routes this action to
        // CallReceiver.
        Intent call = new Intent("com.elterel.healthyhelpers.action.incomingcall").putExtra("from", "301").putExtra("type", "video");
        assertEquals(CallReceiver.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(call, 0).get(0).activityInfo.name);
        RuntimeEnvironment.getApplication().sendBroadcast(call);
        // The wait here has a condition that is already true. It only lets pending work run before
        // the log is checked.
        AppRun.waitFor(() -> true);
        assertTrue(ShadowLog.getLogsForTag("CallReceiver").isEmpty());
        // phoneLogIn logs a user in through the phone registration screen. After that the same
        // broadcast produces the receiver's log line.
        ConsultJobsTest.phoneLogIn(server, Robolectric.buildActivity(RegisterWithPhoneActivity.class).setup().get());
        RuntimeEnvironment.getApplication().sendBroadcast(call);
        AppRun.waitFor(() -> !ShadowLog.getLogsForTag("CallReceiver").isEmpty());
        assertEquals("app received a incoming call", ShadowLog.getLogsForTag("CallReceiver").get(0).msg);
    }

    /**
     * Checks that a crash is written to a log file, kept at a demo-build start, and uploaded then
     * deleted at a normal start.
     */
    @Test
    public void aCrashLogIsUploadedOnTheNextStartUnlessInADemoBuild() throws Exception {
        // the shipped config has the app install its crash handler, which writes the log
        assertEquals("ExceptionHandler", Thread.getDefaultUncaughtExceptionHandler().getClass().getSimpleName());
        // The flag is turned on for the upload's log line that is read later. The finally block
        // resets it and isDemo even when an assertion fails.
        BaseConfig.IS_LOG_OUT = true;
        try {
            // e() writes the exception to a file under EXCEPTION_PATH. The first file listed there
            // is taken as that log, which assumes the directory held no other file.
            new ExceptionUtil().e(new IllegalStateException("测试崩溃"));
            File log = new File(ExceptionUtil.EXCEPTION_PATH).listFiles()[0];
            String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
            assertTrue(text, text.contains("测试崩溃"));
            // a demo build does not upload it
            BaseConfig.isDemo = true;
            // Only create runs, which is enough for the splash screen's start-up work. In demo
            // mode the log stays on disk.
            Robolectric.buildActivity(SplashActivity.class).create();
            AppRun.waitFor(() -> true);
            assertTrue(log.exists());
            // the next start uploads it (type 9002) and removes it
            BaseConfig.isDemo = false;
            // Outside demo mode, the start uploads the log and deletes the file, which is what the
            // wait checks.
            Robolectric.buildActivity(SplashActivity.class).create();
            AppRun.waitFor(() -> !log.exists());
            // The upload's file id is the rest of the last log line that starts with "onResponse
            // 200". It is fetched back from the attachment URL and must equal the file's text.
            String answer = null;
            for (ShadowLog.LogItem l : ShadowLog.getLogs()) if (l.msg.startsWith("onResponse 200")) answer = l.msg;
            assertEquals(text, ConsultJobsTest.get(BaseConfig.ATTACH_URL + "?fileId=" + answer.substring("onResponse 200".length())));
        } finally {
            BaseConfig.IS_LOG_OUT = false;
            BaseConfig.isDemo = false;
        }
    }
}
