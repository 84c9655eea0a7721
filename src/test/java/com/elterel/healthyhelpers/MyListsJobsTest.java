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
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Button;

import com.elterel.healthyhelpers.activity.AdvisoryDoctorActivity;
import com.elterel.healthyhelpers.activity.ArticleDetailActivity;
import com.elterel.healthyhelpers.activity.MainActivity;
import com.elterel.healthyhelpers.activity.my.MyActionsActivity;
import com.elterel.healthyhelpers.activity.my.MyCollectActivity;
import com.elterel.healthyhelpers.activity.my.MyNotifyActivity;
import com.elterel.healthyhelpers.activity.HelpersChatActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.bean.ConsultObject;
import com.elterel.healthyhelpers.fragment.chat.HelpersChatSyncFragment;
import com.elterel.healthyhelpers.fragment.chat.HelpersChatSyncHistoryFragment;
import com.elterel.healthyhelpers.util.ChatUtil;
import com.google.gson.Gson;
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

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The lists of the My tab (J27-J32): collects, fans and follows, notifications, consults, merchant
 * messages, remind and serve pages, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyListsJobsTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppRun.server();
        AppRun.prepare();
        MyTabJobsTest.freshBus();
    }

    @After
    public void stop() {
        MyTabJobsTest.closeAll();
        server.stop();
    }

    @Test
    public void articleCollectedOnItsPageThenUncollected() throws Exception {
        MainActivity main = main();
        newUser(server, entry(main, "我的收藏"), "13800000011");
        Activity empty = next(main);
        assertTrue(empty instanceof MyCollectActivity);
        AppRun.waitFor(() -> AppRun.texts(empty).contains("暂无数据"));
        empty.finish();

        ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(0);
        AppRun.waitFor(() -> true);
        tap(main, "孕早期需要注意的五件事");
        Activity article = next(main);
        assertTrue(article instanceof ArticleDetailActivity);
        article.findViewById(R.id.iv_collect).performClick();
        AppRun.waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));

        Activity collects = entry(main, "我的收藏");
        AppRun.waitFor(() -> AppRun.texts(collects).contains("孕早期需要注意的五件事"));
        row(collects, R.id.recycler_view, 0).performLongClick();
        tap(ShadowDialog.getLatestDialog(), "删除");
        AppRun.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.waitFor(() -> !AppRun.texts(collects).contains("孕早期需要注意的五件事"));
    }

    @Test
    public void fanFollowedBackThenUnfollowed() throws Exception {
        MainActivity main = main();
        newUser(server, entry(main, "我的粉丝"), "13800000012");
        next(main).finish();
        // Another mother follows this user from her own phone.
        Phone other = new Phone(server, "13800000013");
        other.call("follow", "folluserid", AppSession.getUserid(), "action", "1", "mantype", "0");

        Activity fans = entry(main, "我的粉丝");
        AppRun.waitFor(() -> AppRun.texts(fans).contains("妈妈0013"));
        Button follow = row(fans, R.id.recycler_view, 0).findViewById(R.id.but_follow);
        assertEquals("+ 关注", follow.getText().toString());
        follow.performClick();
        AppRun.waitFor(() -> "已关注".equals(((Button) row(fans, R.id.recycler_view, 0).findViewById(R.id.but_follow)).getText().toString()));

        Activity follows = entry(main, "我的关注");
        AppRun.waitFor(() -> AppRun.texts(follows).contains("妈妈0013"));
        Button followed = row(follows, R.id.recycler_view, 0).findViewById(R.id.but_follow);
        assertEquals("已关注", followed.getText().toString());
        followed.performClick();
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
        assertTrue(!AppRun.texts(none).contains("系统消息"));
        none.finish();
        // The IM server delivers a system notice and a doctor's message; only the notice is listed.
        EMClient.getInstance().chatManager().receiveMessages(Arrays.asList(
                message("admin", "n1", "您的宝宝该接种乙肝疫苗了"), message("hh301", "n2", "您好，请问宝宝几个月了")));
        Activity notify = entry(main, "我的通知");
        AppRun.waitFor(() -> AppRun.texts(notify).contains("系统消息"));
        assertTrue(AppRun.texts(notify).contains("您的宝宝该接种乙肝疫苗了"));
        assertTrue(!AppRun.texts(notify).contains("您好，请问宝宝几个月了"));
    }

    @Test
    public void consultsOpenThenFinished() throws Exception {
        MainActivity main = main();
        newUser(server, entry(main, "我的咨询"), "13800000015");
        Activity none = next(main);
        assertTrue(none instanceof MyActionsActivity);
        none.finish();
        // A consult with a doctor, paid with the new user's coupon.
        Activity chat = consult(main, "王医生", "宝宝发烧38度怎么办");
        chat.finish();

        String order = ((ConsultObject) chat.getIntent().getSerializableExtra(ChatUtil.EXTRA_OBJECT)).getConsulteventid();

        Activity consults = entry(main, "我的咨询");
        AppRun.waitFor(() -> AppRun.texts(consults).contains("王医生 | 刚刚 | 宝宝发烧38度怎么办"));
        assertTrue(AppRun.texts(consults).contains("咨询中"));
        row(consults, R.id.recycler_view, 0).performClick();
        Activity open = next(consults);
        assertEquals(HelpersChatSyncFragment.class.getName(), open.getIntent().getStringExtra(HelpersChatActivity.EXTRA_FRAGMENT));
        open.finish();
        consults.finish();
        // The user rates the service on the evaluation page, which ends the consult.
        new URL("http://127.0.0.1:" + server.port() + "/view/evaluation.html?orderid=" + order + "&star=5").openStream().close();

        Activity ended = entry(main, "我的咨询");
        AppRun.waitFor(() -> AppRun.texts(ended).contains("暂无数据"));
        ViewPager pages = ended.findViewById(R.id.vp_main);
        pages.setCurrentItem(1);
        View history = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView();
        AppRun.waitFor(() -> MyTabJobsTest.texts(history).contains("宝宝发烧38度怎么办"));
        assertTrue(MyTabJobsTest.texts(history).contains("好评"));
        MyTabJobsTest.row(ended, (RecyclerView) history.findViewById(R.id.recycler_view), 0).performClick();
        assertEquals(HelpersChatSyncHistoryFragment.class.getName(),
                next(ended).getIntent().getStringExtra(HelpersChatActivity.EXTRA_FRAGMENT));
    }

    /** Asks the doctor a question from the consult screen, paying with the first coupon; the chat it opens. */
    static Activity consult(MainActivity main, String doctor, String question) throws Exception {
        Activity ask = MyTabJobsTest.open(new Intent(main, AdvisoryDoctorActivity.class));
        ask.findViewById(R.id.ll_unselect_doctor).performClick();
        Activity doctors = next(ask);
        AppRun.waitFor(() -> AppRun.texts(doctors).contains(doctor));
        MyTabJobsTest.click(doctors, R.id.recycler_view, doctor);
        Activity detail = next(doctors);
        AppRun.waitFor(() -> AppRun.texts(detail).contains(doctor));
        detail.findViewById(R.id.btn_sumbit).performClick();
        MyTabJobsTest.back(detail, doctors);
        MyTabJobsTest.back(doctors, ask);
        ask.findViewById(R.id.ll_coupon).performClick();
        Activity coupons = next(ask);
        AppRun.waitFor(() -> AppRun.texts(coupons).contains("新人咨询券"));
        MyTabJobsTest.click(coupons, R.id.recycler_view, "新人咨询券");
        MyTabJobsTest.back(coupons, ask);
        ((EditText) ask.findViewById(R.id.et_question)).setText(question);
        ask.findViewById(R.id.btn_sumbit).performClick();
        return next(ask);
    }

    static EMMessage message(String from, String id, String text) {
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.addBody(new EMTextMessageBody(text));
        m.setFrom(from);
        m.setMsgId(id);
        m.setMsgTime(System.currentTimeMillis());
        return m;
    }

    /** Another phone on the backend: logs in with an SMS code and calls the API with its token. */
    static class Phone {
        final BackendServer server;
        String token = "";

        Phone(BackendServer server, String number) throws Exception {
            this.server = server;
            call("smsvalidatecode", "servnum", number);
            token = (String) call("userlogin", "logintype", "11", "servnum", number,
                    "smsverifycode", server.lastSmsCode(number)).get("token");
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> call(String op, String... kv) throws Exception {
            Map<String, Object> body = new HashMap<>();
            for (int i = 0; i < kv.length; i += 2) {
                body.put(kv[i], kv[i + 1]);
            }
            Map<String, Object> head = new HashMap<>();
            head.put("token", token);
            Map<String, Object> req = new HashMap<>();
            req.put("request_body", body);
            req.put("request_head", head);
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + op).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("data=" + URLEncoder.encode(new Gson().toJson(req), "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            Map<String, Object> resp = new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), Map.class);
            Map<String, Object> retinfo = (Map<String, Object>) ((Map<String, Object>) resp.get("response_head")).get("retinfo");
            assertEquals(op, "0", retinfo.get("retcode"));
            return (Map<String, Object>) resp.get("response_body");
        }
    }
}
