/*
 * Drives the My tab's list screens through whole user journeys under Robolectric. Each test starts
 * from the main screen, logs a fresh user in through an entry with newUser, then opens entries,
 * taps rows and checks texts, toasts and the fragment class each chat intent names. Navigation
 * helpers come from MyTabJobsTest, so every screen opened here lands in its shared static
 * controller map and is destroyed by closeAll in stop. Messages the IM server would push are
 * injected by building received EMMessage objects with message and handing them to the chat
 * manager.
 */
package com.elterel.healthyhelpers;

import static com.elterel.healthyhelpers.MyTabJobsTest.entry;
import static com.elterel.healthyhelpers.MyTabJobsTest.main;
import static com.elterel.healthyhelpers.MyTabJobsTest.newUser;
import static com.elterel.healthyhelpers.MyTabJobsTest.next;
import static com.elterel.healthyhelpers.MyTabJobsTest.row;
import static com.elterel.healthyhelpers.MyTabJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elterel.healthyhelpers.activity.ArticleDetailActivity;
import com.elterel.healthyhelpers.activity.HelpersChatActivity;
import com.elterel.healthyhelpers.activity.MainActivity;
import com.elterel.healthyhelpers.activity.find.NearbyMerchantWebActivity;
import com.elterel.healthyhelpers.activity.my.MyActionsActivity;
import com.elterel.healthyhelpers.activity.my.MyCollectActivity;
import com.elterel.healthyhelpers.activity.my.MyNotifyActivity;
import com.elterel.healthyhelpers.activity.my.MyRemindActivity;
import com.elterel.healthyhelpers.activity.my.MyServeActivity;
import com.elterel.healthyhelpers.activity.my.MyStatusInfoActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.fragment.chat.HelpersChatDirectionFragment;
import com.elterel.healthyhelpers.fragment.chat.HelpersChatSyncFragment;
import com.elterel.healthyhelpers.fragment.chat.HelpersChatSyncHistoryFragment;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The lists of the My tab: collects, fans and follows, notifications, consults, merchant
 * messages, remind and serve pages, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyListsJobsTest {
    /**
     * The server each test runs against; it is created in start and stopped in stop, after the
     * screens are closed.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppRun.server();
        AppRun.prepare();
    }

    /**
     * Closes every screen through MyTabJobsTest's static controller map before stopping the
     * server; the map is shared by all tests in the process, so without closeAll screens from this
     * test would stay in it.
     */
    @After
    public void stop() {
        MyTabJobsTest.closeAll();
        server.stop();
    }

    @Test
    public void articleCollectedOnItsPageThenUncollected() throws Exception {
        MainActivity main = main();
        newUser(server, entry(main, "我的收藏"), "13800000011");
        // After login the app starts the entry that was tapped before it, so next(main) yields
        // that entry's screen; seeing the no-data text here makes the later row 0 the article
        // collected below.
        Activity empty = next(main);
        assertTrue(empty instanceof MyCollectActivity);
        AppRun.waitFor(() -> AppRun.texts(empty).contains("暂无数据"));
        MyTabJobsTest.leave(empty);

        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(0);
        // Page 0 of the main pager was just selected so the article title can appear; tap polls
        // with a layout pass until it is shown, then clicks its nearest clickable ancestor.
        tap(main, "孕早期需要注意的五件事");
        Activity article = next(main);
        assertTrue(article instanceof ArticleDetailActivity);
        article.findViewById(R.id.iv_collect).performClick();
        AppRun.waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));

        Activity collects = entry(main, "我的收藏");
        AppRun.waitFor(() -> AppRun.texts(collects).contains("孕早期需要注意的五件事"));
        row(collects, R.id.recycler_view, 0).performClick();
        Activity again = next(collects);
        // The extra is read with false as its default, so a missing extra fails the check just as
        // a false one does.
        assertTrue(again instanceof ArticleDetailActivity && again.getIntent().getBooleanExtra("hascollect", false));
        MyTabJobsTest.leave(again);
        // A long press on row 0 opens a dialog; its delete text is tapped through the nearest
        // clickable view that holds it.
        row(collects, R.id.recycler_view, 0).performLongClick();
        tap(ShadowDialog.getLatestDialog(), "删除");
        AppRun.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.waitFor(() -> !AppRun.texts(collects).contains("孕早期需要注意的五件事"));
    }

    @Test
    public void fanFollowedBackThenUnfollowed() throws Exception {
        MainActivity main = main();
        newUser(server, entry(main, "我的粉丝"), "13800000012");
        MyTabJobsTest.leave(next(main));
        // Another mother follows this user from her own phone.
        CircleJobsTest.Phone other = new CircleJobsTest.Phone(server, "13800000013");
        // The other phone follows this user by calling the server directly, with folluserid set to
        // this user's id, so the fans list gets a row without any screen on her side.
        other.call("follow", "folluserid", AppSession.getUserid(), "action", "1", "mantype", "0");

        Activity fans = entry(main, "我的粉丝");
        // Default nicknames carry the phone's last four digits, so the phone ending in 0013
        // appears as the nickname ending in 0013.
        AppRun.waitFor(() -> AppRun.texts(fans).contains("妈妈0013"));
        Button follow = row(fans, R.id.recycler_view, 0).findViewById(R.id.but_follow);
        assertEquals("+ 关注", follow.getText().toString());
        follow.performClick();
        // The row is looked up again on every poll, so the check reads the view the list shows now
        // rather than the button that was clicked.
        AppRun.waitFor(() -> "已关注".equals(((Button) row(fans, R.id.recycler_view, 0).findViewById(R.id.but_follow)).getText().toString()));

        Activity follows = entry(main, "我的关注");
        AppRun.waitFor(() -> AppRun.texts(follows).contains("妈妈0013"));
        Button followed = row(follows, R.id.recycler_view, 0).findViewById(R.id.but_follow);
        assertEquals("已关注", followed.getText().toString());
        followed.performClick();
        // On the follows list the same button unfollows, and the row leaves the list; reopening
        // the entry below shows the server no longer returns it.
        AppRun.waitFor(() -> !AppRun.texts(follows).contains("妈妈0013"));
        Activity again = entry(main, "我的关注");
        AppRun.waitFor(() -> AppRun.texts(again).contains("暂无数据"));
    }

    @Test
    public void notificationsFromTheSystemOnly() throws Exception {
        MainActivity main = main();
        newUser(server, entry(main, "我的通知"), "13800000014");
        Activity none = next(main);
        assertTrue(none instanceof MyNotifyActivity);
        AppRun.waitFor(() -> true);
        // Checked before any message arrives: the system-message header is absent from a new
        // user's list.
        assertTrue(!AppRun.texts(none).contains("系统消息"));
        MyTabJobsTest.leave(none);
        // The IM server delivers a system notice and a doctor's message; only the notice is listed.
        EMClient.getInstance().chatManager().receiveMessages(Arrays.asList(
                message("admin", "n1", "您的宝宝该接种乙肝疫苗了"), message("hh301", "n2", "您好，请问宝宝几个月了")));
        Activity notify = entry(main, "我的通知");
        // Both messages are delivered in one call, with different senders and different message
        // ids.
        AppRun.waitFor(() -> AppRun.texts(notify).contains("系统消息"));
        // Stored once, whatever earlier app starts in this process did.
        assertEquals(1, HomeJobsTest.count(AppRun.texts(notify), "您的宝宝该接种乙肝疫苗了"));
        assertTrue(!AppRun.texts(notify).contains("您好，请问宝宝几个月了"));
    }

    @Test
    public void consultsOpenThenFinished() throws Exception {
        MainActivity main = main();
        // A doctor consult, paid with the new user's coupon (the consult jobs' own flow).
        Activity chat = ConsultJobsTest.askFree(server, main, "宝宝发烧38度怎么办").get();
        Activity consults = entry(main, "我的咨询");
        assertTrue(consults instanceof MyActionsActivity);
        // The row's texts come joined with " | " by AppRun.texts, so the doctor name, the time and
        // the question read as one string.
        AppRun.waitFor(() -> AppRun.texts(consults).contains("王医生 | 刚刚 | 宝宝发烧38度怎么办"));
        assertTrue(AppRun.texts(consults).contains("咨询中"));
        row(consults, R.id.recycler_view, 0).performClick();
        Activity open = next(consults);
        // An open consult opens the chat screen with the sync fragment named in the EXTRA_FRAGMENT
        // extra.
        assertEquals(HelpersChatSyncFragment.class.getName(), open.getIntent().getStringExtra(HelpersChatActivity.EXTRA_FRAGMENT));
        MyTabJobsTest.leave(open);
        MyTabJobsTest.leave(consults);
        // The doctor ends it and the user rates it: it moves to the history with its rating.
        ConsultJobsTest.evaluate(chat, "5", "很耐心");
        Activity ended = entry(main, "我的咨询");
        // The first page lists open consults only, so once rated it shows the no-data text.
        AppRun.waitFor(() -> AppRun.texts(ended).contains("暂无数据"));
        ViewPager pages = ended.findViewById(R.id.vp_main);
        pages.setCurrentItem(1);
        // The history list is in the fragment the pager adapter holds at position 1; its view is
        // read directly because the activity's own lookup would search both pages.
        View history = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView();
        AppRun.waitFor(() -> MyTabJobsTest.texts(history).contains("宝宝发烧38度怎么办"));
        assertTrue(MyTabJobsTest.texts(history).contains("好评"));
        // The row helper takes the history RecyclerView itself, since R.id.recycler_view alone
        // could resolve to the first page's list.
        MyTabJobsTest.row(ended, (RecyclerView) history.findViewById(R.id.recycler_view), 0).performClick();
        assertEquals(HelpersChatSyncHistoryFragment.class.getName(),
                next(ended).getIntent().getStringExtra(HelpersChatActivity.EXTRA_FRAGMENT));
    }

    @Test
    public void merchantMessagesOpenTheChat() throws Exception {
        MainActivity main = main();
        newUser(server, entry(main, "商家消息"), "13800000016");
        Activity none = next(main);
        AppRun.waitFor(() -> AppRun.texts(none).contains("暂无数据"));
        MyTabJobsTest.leave(none);
        // The user consults a merchant from the nearby merchants page (its consult button).
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
        AppRun.waitFor(() -> main.findViewById(R.id.ll_near_merchant) != null);
        main.findViewById(R.id.ll_near_merchant).performClick();
        Activity web = next(main);
        WebView wv = web.findViewById(R.id.wv);
        ((NearbyMerchantWebActivity.AndroidForJs) shadowOf(wv).getJavascriptInterface("jsObj")).toChatDirection("501", "");
        Activity chat = next(web);
        ChatJobsTest.send(chat, "周末营业吗？");
        AppRun.waitFor(() -> AppRun.texts(chat).contains("周末营业吗？"));
        // The chat's order is read so the answer below can carry it as biz_serv_id and attach to
        // this same conversation.
        String order = ConsultJobsTest.order(chat);
        MyTabJobsTest.leave(chat);
        // The merchant's answer arrives through the IM server: unread, the My tab marks the entry.
        EMMessage answer = message("501", "m1", "周末正常营业");
        answer.setAttribute("merchant_id", "501");
        answer.setAttribute("biz_serv_id", order);
        EMClient.getInstance().chatManager().receiveMessages(Arrays.asList(answer));
        // Pausing and resuming the main screen makes it run onResume again, where the My tab
        // refreshes its unread marks.
        MyTabJobsTest.resume(main);
        // Row 3 of the My tab list is the merchant-message entry; its tag is visible while the
        // answer is unread.
        assertEquals(View.VISIBLE, row(main, R.id.rv_my, 3).findViewById(R.id.iv_msg_tag).getVisibility());

        Activity merchants = entry(main, "商家消息");
        AppRun.waitFor(() -> AppRun.texts(merchants).contains("贝贝母婴店 | 刚刚 | 周末正常营业"));
        row(merchants, R.id.recycler_view, 0).performClick();
        Activity again = next(merchants);
        assertEquals(HelpersChatDirectionFragment.class.getName(), again.getIntent().getStringExtra(HelpersChatActivity.EXTRA_FRAGMENT));
        // Reopened from the list, the chat shows both the question sent before and the answer
        // injected through the IM client.
        AppRun.waitFor(() -> AppRun.texts(again).contains("周末营业吗？"));
        assertTrue(AppRun.texts(again).contains("周末正常营业"));
    }

    @Test
    public void remindServeAndStatusPages() throws Exception {
        MainActivity main = main();
        // Remind and serve need no login; remind has no request to fill it, serve no layout.
        Activity remind = entry(main, "我的提醒");
        assertTrue(remind instanceof MyRemindActivity);
        AppRun.waitFor(() -> true);
        // texts adds " | " after every visible TextView, so this exact string means the screen
        // shows its title and nothing else.
        assertEquals("提醒 |", AppRun.texts(remind));
        Activity serve = entry(main, "我的服务");
        assertTrue(serve instanceof MyServeActivity);
        // An empty string means no visible TextView at all on the serve screen.
        assertEquals("", AppRun.texts(serve));
        // The status page asks to log in first.
        newUser(server, entry(main, "我的状态"), "13800000017");
        Activity status = entry(main, "我的状态");
        assertTrue(status instanceof MyStatusInfoActivity);
        ((RadioButton) status.findViewById(R.id.rb_have_baby)).setChecked(true);
        // Checking the have-baby radio shows that panel and hides the pregnant one.
        assertEquals(View.VISIBLE, status.findViewById(R.id.ll_my_status_have_baby).getVisibility());
        assertEquals(View.GONE, status.findViewById(R.id.ll_my_status_pregnant).getVisibility());
        status.findViewById(R.id.bt_confirm_have_baby).performClick();
        // Confirming with no baby data leaves the screen open with the incomplete-info toast.
        assertEquals("宝宝信息不完整", ShadowToast.getTextOfLatestToast());
        status.findViewById(R.id.et_baby_sex).performClick();
        // choose(0) clicks the first item of the latest single-choice dialog, which fills the sex
        // field with its text.
        MyTabJobsTest.choose(0);
        assertEquals("男孩", ((TextView) status.findViewById(R.id.et_baby_sex)).getText().toString());
        ((RadioButton) status.findViewById(R.id.rb_pre_pregnant)).setChecked(true);
        assertEquals(View.VISIBLE, status.findViewById(R.id.ll_my_status_per_pregnant).getVisibility());
        assertEquals(View.GONE, status.findViewById(R.id.ll_my_status_have_baby).getVisibility());
        status.findViewById(R.id.et_menstruation_period).performClick();
        // Item index 27 of the cycle dialog fills the field with the 28-day text.
        MyTabJobsTest.choose(27);
        assertEquals("28天", ((TextView) status.findViewById(R.id.et_menstruation_period)).getText().toString());
    }

    /**
     * Builds a received text message the way the IM server would push it: the caller sets sender
     * and message id, and the time is now, which the lists show as their just-now text.
     */
    static EMMessage message(String from, String id, String text) {
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.addBody(new EMTextMessageBody(text));
        m.setFrom(from);
        m.setMsgId(id);
        m.setMsgTime(System.currentTimeMillis());
        return m;
    }
}
