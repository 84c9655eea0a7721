/*
 * Drives the consult flows of the app's screens end to end under Robolectric, against a local
 * backend: signing up a new user, asking a doctor with or without pay, reopening an open consult
 * and evaluating a finished one. The static helpers chain one step into the next. Each step clicks
 * a view, takes the screen that click started through AppRun.next, and then hands that screen's
 * result back to its parent by hand. The server is created fresh in setUp and stopped in tearDown.
 * Each test builds its own MainActivity, so server data such as coupons and consults never carries
 * over between tests.
 */
package com.elterel.healthyhelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elterel.base.BaseConfig;
import com.elterel.healthyhelpers.activity.EvaluationActivity;
import com.elterel.healthyhelpers.activity.HelpersChatActivity;
import com.elterel.healthyhelpers.activity.MainActivity;
import com.elterel.healthyhelpers.activity.consult.OrderExpertActivity;
import com.elterel.healthyhelpers.activity.find.NearbyMerchantWebActivity;
import com.elterel.healthyhelpers.activity.consult.SelectConsultActivity;
import com.elterel.healthyhelpers.activity.login.RegisterWithPhoneActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.bean.ConsultObject;
import com.elterel.healthyhelpers.db.ChatProvider;
import com.elterel.healthyhelpers.util.ChatUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import backend.BackendServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * Asking a doctor, the consult entries, evaluating a consult: a new user from the home's free
 * consult entry, against the backend stand-in. The served WeChat SDK's classes carry no stack map
 * frames, so Robolectric instruments them (which computes the frames) to let them load.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultJobsTest {
    /**
     * The one number every log-in in these tests uses; the server's sent SMS codes are looked up
     * by it.
     */
    static final String PHONE = "13800000001";
    /**
     * Assigned in setUp and stopped in tearDown, so each test starts with the server's initial
     * doctors, coupons and no consults.
     */
    BackendServer server;
    /**
     * Built at the start of each test; helpers receive it as a parameter instead of reading the
     * field.
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        AppRun.prepare();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A new user taps the home's free consult: the app asks to log in, the phone log-in takes the
     * SMS code, the status screen takes a baby; the app then opens SelectConsultActivity.
     */
    static Activity newUser(BackendServer server, MainActivity main) throws Exception {
        // The free consult image may not be inflated yet when setup returns, so the click waits
        // until the view exists.
        AppRun.waitFor(() -> main.findViewById(R.id.iv_free_advisory) != null);
        main.findViewById(R.id.iv_free_advisory).performClick();
        Activity login = AppRun.next(main);
        login.findViewById(R.id.ll_login_with_phone).performClick();
        Activity status = phoneLogIn(server, AppRun.next(login));
        status.findViewById(R.id.rb_have_baby).performClick();
        ((EditText) status.findViewById(R.id.et_baby_nickname)).setText("豆豆");
        status.findViewById(R.id.et_baby_sex).performClick();
        // Item 0 of the sex dialog is picked; the status screen needs a sex before its confirm
        // button goes on.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // the date picker's answer
        ((TextView) status.findViewById(R.id.et_baby_birthday)).setText("2017-01-01");
        // Confirming starts two screens in order: MainActivity first, then the consult choice. The
        // two AppRun.next calls below must therefore stay in this order.
        status.findViewById(R.id.bt_confirm_have_baby).performClick();
        assertTrue(AppRun.next(status) instanceof MainActivity);
        Activity select = AppRun.next(status);
        assertTrue(select instanceof SelectConsultActivity);
        return select;
    }

    /** The phone screen the log-in offers: the number, the SMS code the server sent, then the screen the app goes on to. */
    static Activity phoneLogIn(BackendServer server, Activity reg) throws Exception {
        // Reading the code before the tap lets the wait below tell the newly sent code from one an
        // earlier log-in left on the same server.
        String old = server.lastSmsCode(PHONE);
        ((EditText) reg.findViewById(R.id.et_phone_new)).setText(PHONE);
        reg.findViewById(R.id.btn_get_code_new).performClick();
        AppRun.waitFor(() -> server.lastSmsCode(PHONE) != old);
        ((EditText) reg.findViewById(R.id.et_code_new)).setText(server.lastSmsCode(PHONE));
        ((RegisterWithPhoneActivity) reg).attemptRegisterNew(null); // the 注册 button's onClick
        // For a new user this is the status screen. For a user who already has a baby it is
        // MainActivity, as the logged-out case in consultEntriesOpenTheOpenConsultOrTheExpertsPage
        // expects.
        return AppRun.next(reg);
    }

    /** The result a finished screen hands back to the one that started it. */
    static void back(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        // Robolectric does not route results between screens, so the child's result code and
        // intent are fed into the parent's onActivityResult here. The child must already be
        // finishing, or it has not set its final result.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static RecyclerView list(Activity activity) throws Exception {
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        // Waiting for at least one item matters because findViewHolderForAdapterPosition returns
        // null until the adapter has data and the rows are laid out. Callers still need their
        // position to be within the list.
        AppRun.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    /** Picks the doctor at the position through the doctor list and the doctor's card. */
    static void pickDoctor(Activity adv, int position) throws Exception {
        adv.findViewById(R.id.ll_unselect_doctor).performClick();
        Activity doctors = AppRun.next(adv);
        list(doctors).findViewHolderForAdapterPosition(position).itemView.performClick();
        Activity card = AppRun.next(doctors);
        // The card's submit is only pressed once the nickname has loaded, so the result it returns
        // carries a real doctor.
        AppRun.waitFor(() -> ((TextView) card.findViewById(R.id.tv_nickname)).length() > 0);
        card.findViewById(R.id.btn_sumbit).performClick();
        // The card's result goes to the doctor list first, which then finishes and passes the
        // choice on to the ask screen; reversing these two calls would lose the choice.
        back(card, doctors);
        back(doctors, adv);
    }

    /**
     * Same pattern as pickDoctor without a card: the tapped coupon row finishes the coupon list,
     * and its result is handed to the ask screen.
     */
    static void pickCoupon(Activity adv, int position) throws Exception {
        adv.findViewById(R.id.ll_coupon).performClick();
        Activity coupons = AppRun.next(adv);
        list(coupons).findViewHolderForAdapterPosition(position).itemView.performClick();
        back(coupons, adv);
    }

    /** Brings up the activity the given one started, keeping its controller to end it later. */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> started(Activity from) throws Exception {
        Intent next = AppRun.started(from);
        // setup() runs the started class through create, start and resume. The returned controller
        // lets tests pause, stop and destroy the chat before they go back to the home screen.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
    }

    /** A new user's ask-a-doctor screen, opened from the consult choice, with the baby from the status screen. */
    static Activity askDoctor(BackendServer server, MainActivity main) throws Exception {
        Activity select = newUser(server, main);
        select.findViewById(R.id.tv_consult_doctor).performClick();
        Activity adv = AppRun.next(select);
        // The baby's name appearing means the ask screen has loaded the status screen's baby, so
        // doctor and coupon picks start from a filled screen.
        AppRun.waitFor(() -> AppRun.texts(adv).contains("豆豆"));
        return adv;
    }

    /** Without pay: the new-user coupon of 20 covers 王医生's fee of 20, so the ask goes out and the chat opens. */
    static ActivityController<Activity> askFree(BackendServer server, MainActivity main, String question) throws Exception {
        Activity adv = askDoctor(server, main);
        pickDoctor(adv, 0);
        pickCoupon(adv, 0);
        // texts joins the visible texts with " | ". The coupon of 20 against a fee of 20 leaves 20
        // − 20 = 0, shown as 0.0元 payable on the next line, so submitting skips the pay popup.
        assertTrue(AppRun.texts(adv), AppRun.texts(adv).contains("王医生 | (儿科) | 深圳市儿童医院 | 20元/次"));
        assertTrue(AppRun.texts(adv).contains("20.00元 新人咨询券 | 应付： | 0.0元"));
        ((EditText) adv.findViewById(R.id.et_question)).setText(question);
        adv.findViewById(R.id.btn_sumbit).performClick();
        // With nothing to pay, submit starts the chat directly and finishes the ask screen. The
        // controller is returned so callers can end the chat later.
        ActivityController<Activity> chat = started(adv);
        assertTrue(chat.get() instanceof HelpersChatActivity);
        assertTrue(adv.isFinishing());
        return chat;
    }

    /** The consult order the chat's messages are stored under. */
    static String order(Activity chat) {
        // Rows are sorted by date, so the last row is the newest message and its event_id is the
        // consult's order. This needs at least one stored message, and the question sent in
        // askFree supplies one.
        Cursor c = chat.getContentResolver().query(ChatProvider.CONTENT_URI, new String[]{"event_id"}, null, null, "date");
        c.moveToLast();
        String order = c.getString(0);
        c.close();
        return order;
    }

    /** A message to the user, as the IM server hands it over. */
    static void imSays(String from, String text, String orderId, String type) {
        // The message is addressed to the current user, and setFrom then replaces the sender, so
        // that receiveMessages handles it as an incoming message from that sender.
        EMMessage m = EMMessage.createTxtSendMessage(text, EMClient.getInstance().getCurrentUser());
        m.setFrom(from);
        // order_id ties the message to one consult, and the type attribute, when given, marks what
        // kind of notice it is; null leaves the attribute unset.
        m.setAttribute("order_id", orderId);
        if (type != null) m.setAttribute("type", type);
        EMClient.getInstance().chatManager().receiveMessages(Collections.singletonList(m));
    }

    static String get(String url) throws Exception {
        // try-with-resources closes the stream even when reading fails. The whole body is decoded
        // as UTF-8 so Chinese page text can be matched.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The doctor ends the consult: the IM server's notice links the evaluation page, which the
     * user opens from the chat, gives the stars and words, and the page closes the screen.
     */
    static void evaluate(Activity chat, String star, String words) throws Exception {
        String order = order(chat);
        // The notice carries an HTML link to the evaluation page for this order. Type "105" marks
        // it as the consult-ended notice.
        imSays("admin", "本次咨询已结束，请<a href=\"" + BaseConfig.URL + "view/evaluation.html?orderid=" + order
                + "\">评价医生</a>", order, "105");
        // The chat shows the link's label without the tag, so the wait matches the joined plain
        // text.
        AppRun.waitFor(() -> AppRun.texts(chat).contains("本次咨询已结束，请评价医生"));
        ListView rows = chat.findViewById(R.id.message_list);
        TextView notice = null;
        // Every text view in every visible row is searched and the last match is kept. If none
        // matches, notice stays null and the cast below throws.
        for (int i = 0; i < rows.getChildCount(); i++) {
            for (TextView t : textViews(rows.getChildAt(i))) if (t.getText().toString().contains("评价医生")) notice = t;
        }
        Spanned text = (Spanned) notice.getText();
        // The first clickable span is the notice's link; clicking it starts the evaluation screen
        // for the same order.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(notice);
        Activity page = AppRun.next(chat);
        assertTrue(page instanceof EvaluationActivity);
        WebView web = page.findViewById(R.id.wv);
        assertEquals(BaseConfig.URL + "view/evaluation.html?orderid=" + order, shadowOf(web).getLastLoadedUrl());
        // the page's form as the web view sends it; the answer's script then calls jsObj
        String answer = get(shadowOf(web).getLastLoadedUrl() + "&star=" + star + "&content=" + URLEncoder.encode(words, "UTF-8"));
        assertTrue(answer, answer.contains("jsObj.finishActivity()"));
        Object js = shadowOf(web).getJavascriptInterface("jsObj");
        // The interface is only typed as Object here, so finishActivity is called through
        // reflection, as the page's script would call it.
        js.getClass().getMethod("finishActivity").invoke(js);
        AppRun.waitFor(page::isFinishing);
        // The evaluation screen must report RESULT_OK when it closes after a submitted evaluation.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    static java.util.List<TextView> textViews(View v) {
        java.util.List<TextView> r = new java.util.ArrayList<>();
        if (v instanceof TextView) r.add((TextView) v);
        // A depth-first walk: a view is listed before its children, so text views come back in
        // layout order.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) r.addAll(textViews(((ViewGroup) v).getChildAt(i)));
        return r;
    }

    @Test
    public void askingADoctorWithACouponThatCoversTheFeeOpensTheChat() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // askFree already asserts that the chat opened; this wait checks that the asked question
        // also shows as a message in it.
        Activity chat = askFree(server, main, "宝宝发烧两天了怎么办").get();
        AppRun.waitFor(() -> AppRun.texts(chat).contains("宝宝发烧两天了怎么办"));
    }

    @Test
    public void askingADoctorThatNeedsPayCallsWeChatAndTheConsultStaysUnpaid() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity adv = askDoctor(server, main);
        // the child, chosen again from the list of babies
        adv.findViewById(R.id.ll_select_baby).performClick();
        Activity babies = AppRun.next(adv);
        list(babies).findViewHolderForAdapterPosition(0).itemView.performClick();
        back(babies, adv);
        // Picking the baby again from the list must leave the same name and birthday on the ask
        // screen.
        assertTrue(AppRun.texts(adv).contains("咨询宝宝 | 豆豆 | 2017-01-01"));
        ((EditText) adv.findViewById(R.id.et_question)).setText("宝宝发烧两天了怎么办");
        adv.findViewById(R.id.btn_sumbit).performClick();
        // Submitting before any doctor is chosen is refused with this toast, and no screen is
        // started.
        assertEquals("请选择医生", ShadowToast.getTextOfLatestToast());
        pickDoctor(adv, 1);
        pickCoupon(adv, 1);
        assertTrue(AppRun.texts(adv), AppRun.texts(adv).contains("李医生 | (妇产科) | 深圳市妇幼保健院 | 30元/次"));
        // The second coupon takes 5 off the second doctor's fee of 30: 30 − 5 = 25.0 to pay, so
        // submitting opens the pay popup instead of the chat.
        assertTrue(AppRun.texts(adv).contains("5.00元 咨询立减券 | 应付： | 25.0元"));
        ((EditText) adv.findViewById(R.id.et_question)).setText("发烧怎么办");
        adv.findViewById(R.id.btn_sumbit).performClick();
        // The five-character question is refused. The ten-character one below passes and reaches
        // the pay step.
        assertEquals("问题描述要大于6个字", ShadowToast.getTextOfLatestToast());

        ((EditText) adv.findViewById(R.id.et_question)).setText("宝宝发烧两天了怎么办");
        adv.findViewById(R.id.btn_sumbit).performClick();
        AppRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pay.getContentView().findViewById(R.id.btn_sumbit).performClick();
        // The pay popup's submit first requires a method; the toast shows that a tap with none
        // selected is refused.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        pay.getContentView().findViewById(R.id.ll_wechat_pay).performClick();
        pay.getContentView().findViewById(R.id.btn_sumbit).performClick();
        // Choosing WeChat pay and submitting closes the popup before the SDK is called.
        assertFalse(pay.isShowing());
        // the SDK finds no WeChat app: nothing answers, so no ask goes out and the screen stays
        AppRun.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.tag.startsWith("MicroMsg") && l.msg.contains("sendReq")));
        AppRun.waitFor(() -> true);
        assertFalse(adv.isFinishing());
        // No pay answer came back, so the ask screen stays open and no chat screen has been
        // started.
        assertNull(shadowOf(adv).getNextStartedActivity());
        // and no consult is open: the home's free consult leads to choosing one again, where a
        // merchant consult is the other choice
        main.findViewById(R.id.iv_free_advisory).performClick();
        Activity again = AppRun.next(main);
        assertTrue(again instanceof SelectConsultActivity);
        again.findViewById(R.id.tv_consult_merchant).performClick();
        assertTrue(AppRun.next(again) instanceof NearbyMerchantWebActivity);
        // Choosing a merchant consult opens the nearby merchants page and closes the choice
        // screen.
        assertTrue(again.isFinishing());
    }

    /** A doctor taken from the list after another one from his card is the one asked. */
    @Test
    public void theDoctorPickedLastIsTheOneAsked() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity adv = askDoctor(server, main);
        pickDoctor(adv, 1);
        adv.findViewById(R.id.ll_select_doctor).performClick();
        Activity doctors = AppRun.next(adv);
        // Tapping the row's ask button, rather than the row, picks that doctor straight from the
        // list without going through the card.
        list(doctors).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_advisory).performClick();
        back(doctors, adv);
        pickCoupon(adv, 0);
        assertTrue(AppRun.texts(adv), AppRun.texts(adv).contains("王医生 | (儿科) | 深圳市儿童医院 | 20元/次"));
        ((EditText) adv.findViewById(R.id.et_question)).setText("宝宝发烧两天了怎么办");
        adv.findViewById(R.id.btn_sumbit).performClick();
        // The chat is started with the consult object as an extra; its service user id must belong
        // to the doctor chosen last (position 0), not the one picked first.
        ConsultObject asked = (ConsultObject) AppRun.started(adv).getSerializableExtra(ChatUtil.EXTRA_OBJECT);
        assertEquals("301", asked.getServuserid());
    }

    @Test
    public void consultEntriesOpenTheOpenConsultOrTheExpertsPage() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<Activity> chat = askFree(server, main, "宝宝发烧两天了怎么办");
        // The chat is destroyed so that the next screen main starts is the one the free consult
        // opens, and the open consult must come from the server.
        chat.pause().stop().destroy();
        // the home's free consult: CheckOrderOvertime finds the open consult and opens its chat
        main.findViewById(R.id.iv_free_advisory).performClick();
        Activity again = AppRun.next(main);
        assertTrue(again instanceof HelpersChatActivity);
        AppRun.waitFor(() -> AppRun.texts(again).contains("宝宝发烧两天了怎么办"));
        // the home's expert entries open the experts' page, which the server serves
        main.findViewById(R.id.iv_advisory).performClick();
        Activity expert = AppRun.next(main);
        assertTrue(expert instanceof OrderExpertActivity);
        String page = shadowOf((WebView) expert.findViewById(R.id.wv)).getLastLoadedUrl();
        // The experts page URL carries an empty key and the user id, so the server can serve it
        // for this user.
        assertTrue(page, page.startsWith(BaseConfig.URL + "view/orderexpert.html?key=&uid="));
        assertTrue(get(page).contains("预约专家"));
        main.findViewById(R.id.ll_near_medicine).performClick();
        Activity drugstore = AppRun.next(main);
        // The nearby medicine entry's screen starts with its title text.
        assertTrue(AppRun.texts(drugstore), AppRun.texts(drugstore).startsWith("附近药店"));

        // logged out, the free consult asks to log in; after the log-in the main screen checks
        // the open consult and opens its chat
        AppSession.clearUserInfo();
        main.findViewById(R.id.iv_free_advisory).performClick();
        Activity login = AppRun.next(main);
        login.findViewById(R.id.ll_login_with_phone).performClick();
        assertTrue(phoneLogIn(server, AppRun.next(login)) instanceof MainActivity);
        // After the log-in, main checks for the open consult itself and starts its chat without
        // another tap.
        Activity reopened = AppRun.next(main);
        assertTrue(reopened instanceof HelpersChatActivity);
        AppRun.waitFor(() -> AppRun.texts(reopened).contains("宝宝发烧两天了怎么办"));
    }

    @Test
    public void evaluatingAFinishedConsultShowsOnTheDoctorsCard() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<Activity> chat = askFree(server, main, "宝宝发烧两天了怎么办");
        evaluate(chat.get(), "5", "医生很耐心");
        // The chat is destroyed after the evaluation so main's next started screen comes from the
        // free consult tap.
        chat.pause().stop().destroy();
        // the consult is over: the free consult leads to choosing a new one; 王医生's card shows the evaluation
        main.findViewById(R.id.iv_free_advisory).performClick();
        Activity select = AppRun.next(main);
        assertTrue(select instanceof SelectConsultActivity);
        select.findViewById(R.id.tv_consult_doctor).performClick();
        Activity adv = AppRun.next(select);
        // the coupon that covered the fee is used: only the other one is offered
        adv.findViewById(R.id.ll_coupon).performClick();
        Activity coupons = AppRun.next(adv);
        // The coupon of 20 was used by the free ask, so the list holds only the other coupon.
        assertEquals(1, list(coupons).getAdapter().getItemCount());
        assertTrue(AppRun.texts(coupons).contains("咨询立减券"));
        adv.findViewById(R.id.ll_unselect_doctor).performClick();
        Activity doctors = AppRun.next(adv);
        list(doctors).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity card = AppRun.next(doctors);
        AppRun.waitFor(() -> AppRun.texts(card).contains("医生很耐心"));
        // One evaluated consult gives one service, and the single five-star evaluation gives a
        // 100% positive rate.
        assertTrue(AppRun.texts(card), AppRun.texts(card).contains("1 | 服务次数 | 100% | 好评率"));
        // A five-star evaluation is shown as 非常满意 beside the user's nickname and the words that
        // were sent.
        assertTrue(AppRun.texts(card).contains("妈妈0001 | 非常满意 | 医生很耐心"));
    }
}
