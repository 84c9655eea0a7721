/*
 * Tests the mums' circle: the feed of own and followed posts with paging, likes and replies,
 * publishing with pictures and privacy, deleting from a user page, and floor replies on the detail
 * screen. Other users are played by Phone, which logs in by SMS code and calls the backend's JSON
 * API over HTTP, while the user under test works the real screens. Helpers find screens by class
 * (next), views by exact text (find, click, row), feed rows by post text (item) and the feed's
 * data through its adapter (feed). swipe turns real view animations on and draws frames by hand to
 * make the refresh layout load, so tearDown turns real animations off again.
 */
package com.elterel.healthyhelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.base.activity.ImageShowActivity;
import com.elterel.healthyhelpers.activity.CirclesOfMomDetailActivity;
import com.elterel.healthyhelpers.activity.MainActivity;
import com.elterel.healthyhelpers.activity.PublishArticleActivity;
import com.elterel.healthyhelpers.activity.ShowAllCommentActivity;
import com.elterel.healthyhelpers.activity.find.MumDetailActivity;
import com.elterel.healthyhelpers.activity.login.LoginActivity;
import com.elterel.healthyhelpers.activity.login.RegisterWithPhoneActivity;
import com.elterel.healthyhelpers.adapter.CircleAdapter;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.fragment.CirclesOfMomFragment;
import com.elterel.healthyhelpers.meta.resp.ListEventResp.Response_Body.Event;
import com.google.gson.Gson;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The mums' circle (with the picture viewer) from the main screen's circle tab, logged in
 * as a new user by phone and SMS code; the other mums are other phones on the same backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleJobsTest {

    /**
     * Backend shared by the app and every Phone in a test. A fresh one is taken for each test.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        AppRun.prepare();
    }

    @After
    public void tearDown() {
        // swipe turns real view animations on for everything. Turning them off here keeps that
        // setting out of other tests.
        ShadowView.setUseRealViewAnimations(false);
        server.stop();
    }

    /**
     * Following one poster with 21 posts, the feed pages by 20: a refresh shows the newest 20,
     * loading more at the end adds the oldest, and a new refresh goes back to 20. Posts of a user
     * not followed never show.
     */
    @Test
    public void circleShowsOwnAndFollowedPostsPagedByLastId() throws Exception {
        // a posts 21 numbered posts. c posts once and is never followed.
        Phone a = new Phone(server, "13900000002"), c = new Phone(server, "13900000003");
        for (int i = 1; i <= 21; i++) a.post("第" + i + "条");
        c.post("陌生人的动态");
        MainActivity main = loggedIn("13800000001");
        // Before following anyone, the new user's feed is empty.
        assertTrue(feed(main).isEmpty());

        follow(main, a);
        swipe(main, false);
        AppRun.waitFor(() -> AppRun.texts(main).contains("第21条"));
        List<Event> feed = feed(main);
        // The refresh gives 20 posts, newest first: index 0 is post 21 and index 19 is post 2.
        assertEquals(20, feed.size());
        assertEquals("第2条", feed.get(19).getRecordcontent());
        // Scrolling to position 20 brings the end of the list into view, which the upward swipe
        // needs in order to load more.
        list(main).scrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idle();
        swipe(main, true);
        // Loading more adds the one post left, the oldest, at index 20.
        AppRun.waitFor(() -> feed.size() == 21);
        assertEquals("第1条", feed.get(20).getRecordcontent());
        // Every post shown belongs to a, so c's post is kept out.
        for (Event e : feed) assertEquals(a.userid, e.getConsulterid());
        list(main).scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        swipe(main, false);
        // A new refresh replaces the content with the newest 20 again.
        AppRun.waitFor(() -> feed.size() == 20);
        assertEquals("第21条", feed.get(0).getRecordcontent());
    }

    /**
     * Covers likes and replies from the feed, the likers list, a reply aimed at a commenter, and
     * the detail screen's unlike reaching back to the feed.
     */
    @Test
    public void likeReplyAndSeeAllCommentsAndLikers() throws Exception {
        Phone a = new Phone(server, "13900000002"), b = new Phone(server, "13900000008");
        String post = a.post("宝宝第一次叫妈妈");
        // Five other phones like the post and b replies twice, all through the API before the app
        // opens.
        for (int i = 3; i <= 7; i++) new Phone(server, "1390000000" + i).call("likeevent", "eventid", post, "action", "1");
        b.call("replyevent", "eventid", post, "redesc", "真棒");
        b.call("replyevent", "eventid", post, "redesc", "好可爱");
        MainActivity main = loggedIn("13800000001");
        follow(main, a);
        swipe(main, false);
        View item = item(main, "宝宝第一次叫妈妈");
        // With five likers, the row holds five entries and the count of likers stays hidden.
        assertEquals(5, ((ViewGroup) item.findViewById(R.id.like_liet_linear)).getChildCount());
        assertFalse(item.findViewById(R.id.text_like_more).isShown());

        // The user's own like makes six, and the count then shows. The item is looked up again
        // after the like, since the row may have been rebound.
        item.findViewById(R.id.click_like_img).performClick();
        AppRun.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        TextView likers = item(main, "宝宝第一次叫妈妈").findViewById(R.id.text_like_more);
        assertEquals("6", likers.getText().toString());
        likers.performClick();
        // The likers screen must list both the user under test and the last of the other likers.
        Activity all = next(ShowAllCommentActivity.class);
        AppRun.waitFor(() -> AppRun.texts(all).contains("妈妈0001") && AppRun.texts(all).contains("妈妈0007"));

        item = item(main, "宝宝第一次叫妈妈");
        // An empty comment box is refused with a toast, and nothing is sent.
        item.findViewById(R.id.but_comment_commit).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        reply(item, "恭喜恭喜");
        // The third clickable span of the first comment line aims the next reply at that comment's
        // author. The detail screen later shows it as a reply to b.
        TextView first = (TextView) ((ViewGroup) item(main, "宝宝第一次叫妈妈").findViewById(R.id.linearComment)).getChildAt(0);
        ((Spanned) first.getText()).getSpans(0, first.length(), ClickableSpan.class)[2].onClick(first);
        reply(item(main, "宝宝第一次叫妈妈"), "谢谢");
        TextView more = item(main, "宝宝第一次叫妈妈").findViewById(R.id.text_circles_of_mom_comment_more);
        // b's two comments and the two just sent make four, and the more-link shows that count.
        assertEquals("所有4条评论", more.getText().toString());

        more.performClick();
        Activity detail = next(CirclesOfMomDetailActivity.class);
        AppRun.waitFor(() -> AppRun.texts(detail).contains("回复妈妈0008：谢谢"));
        assertTrue(AppRun.texts(detail).contains("恭喜恭喜"));
        // Tapping like on the detail screen undoes the own like, and the feed's data follows with
        // five likes and isliked 0.
        detail.findViewById(R.id.click_like_img).performClick();
        AppRun.waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5", feed(main).get(0).getLikenum());
        assertEquals("0", feed(main).get(0).getIsliked());
    }

    /**
     * Publishing while logged out first goes through login. A post with two pictures then shows in
     * the feed, and its pictures open in the viewer.
     */
    @Test
    public void publishWithPicturesShowsInTheCircle() throws Exception {
        // With nobody logged in, the publish entry leads to the login screen first and then on to
        // the publish screen.
        MainActivity main = circleTab();
        click(main, "发表");
        logIn(next(LoginActivity.class), "13800000001");
        Activity publish = next(PublishArticleActivity.class);
        ((EditText) publish.findViewById(R.id.et_content)).setText("宝宝今天会翻身了");
        publish.findViewById(R.id.iv_add_image).performClick();
        // The picker is answered with two PNG paths of different colours, passed under the
        // select_result extra.
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture("a", Color.RED));
        paths.add(picture("b", Color.BLUE));
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        click(publish, "提交");
        AppRun.waitFor(publish::isFinishing);
        AppRun.waitFor(() -> AppRun.texts(main).contains("宝宝今天会翻身了"));
        // The post's image grid holds both pictures in its first child.
        ViewGroup grid = item(main, "宝宝今天会翻身了").findViewById(R.id.multiImagView);
        assertEquals(2, ((ViewGroup) grid.getChildAt(0)).getChildCount());
        // getAttchurl joins the uploaded pictures' URLs with commas. Each URL must be served back
        // as a PNG.
        for (String url : feed(main).get(0).getAttchurl().split(",")) {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            assertEquals("image/png", c.getContentType());
            c.disconnect();
        }

        // A picture of the post opens the viewer on it; swiped, it shows the other one.
        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        Activity viewer = next(ImageShowActivity.class);
        // The viewer opens on the tapped picture, labelled 1 of 2. Moving the pager to the second
        // picture changes the label to 2 of 2.
        assertTrue(AppRun.texts(viewer).contains("1/2"));
        ImageView first = viewer.findViewById(R.id.iv_main);
        AppRun.waitFor(() -> first.getDrawable() != null);
        ((ViewPager) viewer.findViewById(R.id.vp_main)).setCurrentItem(1);
        assertTrue(AppRun.texts(viewer).contains("2/2"));
        // The first toolbar menu item stays hidden in this viewer.
        assertFalse(((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu().getItem(0).isVisible());
    }

    /**
     * Covers deleting an own post from the user's own page, the lack of a menu on another user's
     * page, and the feed after a refresh.
     */
    @Test
    public void deleteOwnPostFromMyPage() throws Exception {
        Phone a = new Phone(server, "13900000002");
        a.post("别人的动态");
        MainActivity main = loggedIn("13800000001");
        // a is not followed, so once both own posts are published the feed holds exactly those
        // two.
        publish(main, "要删除的动态");
        publish(main, "留下的动态");
        AppRun.waitFor(() -> feed(main).size() == 2);
        // The name in the circle header opens the user's own page.
        circle(main).getView().findViewById(R.id.title_name).performClick();
        Activity mine = next(MumDetailActivity.class);
        AppRun.waitFor(() -> AppRun.texts(mine).contains("要删除的动态"));
        // A long press on an own post shows a menu, and its delete item removes that post. The
        // other own post stays.
        row((RecyclerView) mine.findViewById(R.id.recycler_view), "要删除的动态").performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        click(menu.getWindow().getDecorView(), "删除");
        AppRun.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.waitFor(() -> !AppRun.texts(mine).contains("要删除的动态"));
        assertTrue(AppRun.texts(mine).contains("留下的动态"));
        // On another user's page a long press opens no menu, so the latest dialog is still the
        // earlier one.
        Activity hers = AppRun.open(new Intent(main, MumDetailActivity.class).putExtra("mumId", a.userid));
        AppRun.waitFor(() -> AppRun.texts(hers).contains("别人的动态"));
        row((RecyclerView) hers.findViewById(R.id.recycler_view), "别人的动态").performLongClick();
        assertSame(menu, ShadowDialog.getLatestDialog());
        // After a refresh, the feed holds only the post that was kept.
        swipe(main, false);
        AppRun.waitFor(() -> feed(main).size() == 1);
        assertEquals("留下的动态", feed(main).get(0).getRecordcontent());
    }

    /**
     * An empty post is refused. A follower's own feed call then sees the public post but not the
     * private one.
     */
    @Test
    public void publishRefusesAnEmptyPostAndKeepsAPrivateOneFromFollowers() throws Exception {
        MainActivity main = loggedIn("13800000001");
        Phone fan = new Phone(server, "13900000009");
        // The fan follows the user under test directly through the API, so only the privacy
        // setting keeps the private post out of the fan's feed.
        fan.call("follow", "folluserid", AppSession.getUserid(), "action", "1");
        click(main, "发表");
        Activity publish = next(PublishArticleActivity.class);
        // Submitting with no content shows a toast and keeps the publish screen open.
        click(publish, "提交");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());

        publish.findViewById(R.id.tv_permission).performClick();
        // The permission screen is started for a result. It is opened by hand and set to private,
        // and its result is handed back to the publish screen, which then shows the private label.
        Intent asked = shadowOf(publish).getNextStartedActivityForResult().intent;
        Activity look = AppRun.open(asked);
        look.findViewById(R.id.rb_private).performClick();
        click(look, "完成");
        shadowOf(publish).receiveResult(asked, shadowOf(look).getResultCode(), shadowOf(look).getResultIntent());
        assertEquals("仅自己可见", ((TextView) publish.findViewById(R.id.tv_permission)).getText().toString());
        ((EditText) publish.findViewById(R.id.et_content)).setText("只给自己看");
        click(publish, "提交");
        AppRun.waitFor(publish::isFinishing);
        publish(main, "大家都能看");
        AppRun.waitFor(() -> feed(main).size() == 2);
        // The fan's feed call sees only the public post.
        List<?> seen = (List<?>) fan.call("listevent", "qrytype", "0", "lastid", "0", "pagesize", "20").get("event");
        assertEquals(1, seen.size());
        assertEquals("大家都能看", ((Map<?, ?>) seen.get(0)).get("recordcontent"));
    }

    /**
     * A like and a reply on a post deleted after it was shown both fail, and the app undoes them.
     */
    @Test
    public void likeAndReplyOnAPostGoneMeanwhileAreUndone() throws Exception {
        Phone a = new Phone(server, "13900000002");
        String post = a.post("马上删掉");
        MainActivity main = loggedIn("13800000001");
        follow(main, a);
        swipe(main, false);
        View item = item(main, "马上删掉");
        // The post is deleted through the API after its row is on screen, so the app still shows
        // it when the like is sent.
        a.call("delevent", "eventid", post, "eventtype", "2");
        item.findViewById(R.id.click_like_img).performClick();
        // The failed like shows the server's message, enables the button again and leaves it
        // unselected.
        AppRun.waitFor(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.waitFor(() -> item.findViewById(R.id.click_like_img).isEnabled());
        assertFalse(item.findViewById(R.id.click_like_img).isSelected());
        ((TextView) item.findViewById(R.id.edit_comment)).setText("还在吗");
        item.findViewById(R.id.but_comment_commit).performClick();
        // The reply to the removed post fails too, and the reply count stays at 0.
        AppRun.waitFor(() -> "回复失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", feed(main).get(0).getReplynum());
    }

    /**
     * Covers a floor reply on the detail screen and its counts reaching the feed, and a floor
     * reply called off by a second tap.
     */
    @Test
    public void detailRepliesToAFloorAndTheCountsFollowInTheFeed() throws Exception {
        Phone a = new Phone(server, "13900000002"), b = new Phone(server, "13900000008");
        String post = a.post("求推荐辅食");
        // b posts four replies in order, so they take floors 1 to 4.
        for (String r : new String[]{"米粉", "南瓜泥", "蛋黄", "苹果泥"}) b.call("replyevent", "eventid", post, "redesc", r);
        MainActivity main = loggedIn("13800000001");
        follow(main, a);
        swipe(main, false);
        item(main, "求推荐辅食").findViewById(R.id.text_circles_of_mom_comment_more).performClick();
        CirclesOfMomDetailActivity detail = (CirclesOfMomDetailActivity) next(CirclesOfMomDetailActivity.class);
        AppRun.waitFor(() -> AppRun.texts(detail).contains("苹果泥"));
        // Tapping the second reply's row aims the next comment at b, and the input hint shows
        // this.
        row((RecyclerView) detail.findViewById(R.id.recycler_view), "南瓜泥").performClick();
        assertEquals("回复妈妈0008", detail.getmEditInput().getHint().toString());
        detail.getmEditInput().setText("南瓜要蒸熟");
        detail.getmBtnComment().performClick();
        AppRun.waitFor(() -> AppRun.texts(detail).contains("回复妈妈0008：南瓜要蒸熟"));
        // The server stores the new reply fifth, with refloor 2, the floor of the reply it
        // answers.
        Map<?, ?> last = (Map<?, ?>) ((List<?>) b.call("qryeventreply", "eventid", post).get("reply")).get(4);
        assertEquals("2", last.get("refloor"));
        // The feed's data and the item's more-link both follow the new count of five.
        assertEquals("5", feed(main).get(0).getReplynum());
        assertEquals("所有5条评论", ((TextView) item(main, "求推荐辅食").findViewById(R.id.text_circles_of_mom_comment_more)).getText().toString());

        // a reply called off by tapping its floor again leaves a plain comment
        row((RecyclerView) detail.findViewById(R.id.recycler_view), "蛋黄").performClick();
        // A second tap on the same floor calls the reply off, so the next comment is stored with
        // refloor 0.
        row((RecyclerView) detail.findViewById(R.id.recycler_view), "蛋黄").performClick();
        detail.getmEditInput().setText("都试过了");
        detail.getmBtnComment().performClick();
        // qryeventreply is polled until the sixth reply has been stored.
        AppRun.waitFor(() -> ((List<?>) b.call("qryeventreply", "eventid", post).get("reply")).size() == 6);
        assertEquals("0", ((Map<?, ?>) ((List<?>) b.call("qryeventreply", "eventid", post).get("reply")).get(5)).get("refloor"));
    }

    // ---------------------------------------------------------------- helpers

    /** Publishes a text post from the main screen's menu. */
    private static void publish(MainActivity main, String text) throws Exception {
        click(main, "发表");
        Activity publish = next(PublishArticleActivity.class);
        ((EditText) publish.findViewById(R.id.et_content)).setText(text);
        click(publish, "提交");
        // The publish screen finishing is taken as the sign that the post was accepted.
        AppRun.waitFor(publish::isFinishing);
    }

    /** The list row that shows the text. */
    private static View row(RecyclerView list, String text) {
        // Only the rows attached right now are searched, so the row must be on screen. Any visible
        // text view whose text is exactly this one matches, clickable or not.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (find(v, text, false) != null) return v;
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The app from its main screen, on the circle tab. */
    private MainActivity circleTab() throws Exception {
        // Page 2 of the main pager is the circle tab. The wait ends once the fragment's header
        // name view exists.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(2);
        AppRun.waitFor(() -> circle(main).getView().findViewById(R.id.title_name) != null);
        return main;
    }

    /** The circle tab, logged in from its header as a new user. */
    private MainActivity loggedIn(String phone) throws Exception {
        MainActivity main = circleTab();
        // Logs in from the header. The wait for the nickname on screen ends only once the tab
        // shows the new session.
        circle(main).getView().findViewById(R.id.title_name).performClick();
        logIn(next(LoginActivity.class), phone);
        AppRun.waitFor(() -> AppRun.texts(main).contains(AppSession.getNickname()));
        return main;
    }

    /** Logs in from the login screen the app opened, by phone and SMS code as a new user does. */
    private void logIn(Activity login, String phone) throws Exception {
        // The phone entry leads to the registration screen, where HomeJobsTest.login enters the
        // number and the SMS code.
        login.findViewById(R.id.ll_login_with_phone).performClick();
        HomeJobsTest.login(server, next(RegisterWithPhoneActivity.class), phone);
    }

    /** Follows the mum from her page, as the find tab opens it. */
    private static void follow(MainActivity main, Phone mum) throws Exception {
        // The user's page is opened by intent with her user id as mumId. The action button is
        // waited for until it exists and is shown.
        Activity page = AppRun.open(new Intent(main, MumDetailActivity.class).putExtra("mumId", mum.userid));
        AppRun.waitFor(() -> page.findViewById(R.id.btn_action) != null && page.findViewById(R.id.btn_action).isShown());
        page.findViewById(R.id.btn_action).performClick();
        AppRun.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the reply into the post's comment box and sends it. */
    private static void reply(View item, String text) throws Exception {
        ((TextView) item.findViewById(R.id.edit_comment)).setText(text);
        // The toast is reset so an earlier success toast cannot end the wait.
        ShadowToast.reset();
        item.findViewById(R.id.but_comment_commit).performClick();
        AppRun.waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static CirclesOfMomFragment circle(MainActivity main) {
        // Finds the circle fragment by type among the main screen's fragments, and fails if the
        // tab was never created.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof CirclesOfMomFragment) return (CirclesOfMomFragment) f;
        throw new AssertionError("no circle tab");
    }

    private static RecyclerView list(MainActivity main) {
        return circle(main).getView().findViewById(R.id.recycler_view);
    }

    private static List<Event> feed(MainActivity main) {
        return ((CircleAdapter) list(main).getAdapter()).getList();
    }

    /** The feed's row of the post with that text, scrolled into view. */
    private static View item(MainActivity main, String text) throws Exception {
        // Waits for the post to reach the adapter's data, then finds its index. The row's adapter
        // position is one more than that index, and at holds that position.
        AppRun.waitFor(() -> feed(main).stream().anyMatch(e -> text.equals(e.getRecordcontent())));
        int at = 1;
        while (!text.equals(feed(main).get(at - 1).getRecordcontent())) at++;
        // Scrolling and idling the looper lays the row out, so its view holder can be found.
        list(main).scrollToPosition(at);
        shadowOf(Looper.getMainLooper()).idle();
        return list(main).findViewHolderForAdapterPosition(at).itemView;
    }

    /**
     * Drags the circle list down (refresh) or, at its end, up (more), then draws the frames in
     * which the spinner's animation runs; its end starts the load.
     */
    private static void swipe(MainActivity main, boolean up) throws Exception {
        ShadowView.setUseRealViewAnimations(true);
        ViewGroup v = circle(main).getView().findViewById(R.id.swipyRefreshLayout);
        // The drag starts at 20% of the height when going down or 80% when going up. It makes ten
        // 40-pixel moves 10 ms apart, 400 pixels in all, and lifts at 110 ms.
        float x = v.getWidth() / 2f, y = v.getHeight() * (up ? 0.8f : 0.2f), dy = up ? -40 : 40;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + 10 * dy, 0));
        // drawChild is protected, so it is called by reflection on a scratch canvas. Each of the
        // five rounds moves the clock on 100 ms and draws every child, which moves their
        // animations forward.
        Canvas canvas = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
        Method drawChild = ViewGroup.class.getDeclaredMethod("drawChild", Canvas.class, View.class, long.class);
        drawChild.setAccessible(true);
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int k = 0; k < v.getChildCount(); k++) drawChild.invoke(v, canvas, v.getChildAt(k), SystemClock.uptimeMillis());
        }
    }

    /** Brings up the next activity of that class that the app starts, passing over others. */
    static Activity next(Class<? extends Activity> cls) throws Exception {
        // While waiting, started screens of other classes are taken off the queue and dropped. The
        // one-element array lets the lambda keep the match.
        Intent[] found = new Intent[1];
        AppRun.waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && cls.isAssignableFrom(Class.forName(i.getComponent().getClassName()))) found[0] = i;
            return found[0] != null;
        });
        return AppRun.open(found[0]);
    }

    /** Clicks the shown view whose text is the given one. */
    static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    static void click(View root, String text) {
        View v = find(root, text, true);
        if (v == null) throw new AssertionError("no view to click shows " + text);
        v.performClick();
    }

    /**
     * Searches depth-first, and a view that is not visible ends the search of its whole branch.
     * With clickable set, only clickable text views match. The text must match exactly.
     */
    static View find(View view, String text, boolean clickable) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && (!clickable || view.isClickable()) && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text, clickable);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** A picture file as the picker leaves it. */
    private static String picture(String name, int color) throws Exception {
        // A 120x90 picture of one colour, written as PNG into the cache. Its absolute path is what
        // the picker would return.
        Bitmap bm = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bm.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (OutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /** Another mum's phone: logs in by SMS code and calls the API as the app does. */
    static class Phone {
        /**
         * Both are set from the login answer. The SMS and login calls in the constructor go out
         * before a token is held.
         */
        String token = "", userid;

        Phone(BackendServer server, String number) throws Exception {
            // Requesting a code makes the server issue one, and lastSmsCode reads it back for the
            // login call.
            call("smsvalidatecode", "servnum", number);
            Map<?, ?> r = call("userlogin", "logintype", "11", "servnum", number, "smsverifycode", server.lastSmsCode(number));
            token = (String) r.get("token");
            userid = (String) r.get("userid");
        }

        String post(String text) throws Exception {
            // Posts a text event and returns the id the server gives it.
            return (String) call("addevent", "eventtype", "2", "recordtype", "1", "recordcontent", text, "ispublic", "0").get("eventid");
        }

        /**
         * Builds the app's request envelope: the pairs go in request_body and the token in
         * request_head. It is sent as JSON in the form field data to the op's path on the local
         * port.
         */
        Map<?, ?> call(String op, String... kv) throws Exception {
            Map<String, String> body = new LinkedHashMap<>();
            // kv must hold key and value pairs. An odd count throws when kv[i + 1] is read.
            for (int i = 0; i < kv.length; i += 2) body.put(kv[i], kv[i + 1]);
            Map<String, Object> req = new LinkedHashMap<>();
            req.put("request_body", body);
            req.put("request_head", Collections.singletonMap("token", token));
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppRun.PORT + "/" + op).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(("data=" + URLEncoder.encode(new Gson().toJson(req), "UTF-8")).getBytes("UTF-8"));
            try (InputStream in = c.getInputStream()) {
                Map<?, ?> resp = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), Map.class);
                Map<?, ?> ret = (Map<?, ?>) ((Map<?, ?>) resp.get("response_head")).get("retinfo");
                // Any retcode other than 0 fails the test with the op name and the server's
                // message. Otherwise response_body is returned.
                assertEquals(op + ": " + ret.get("retmsg"), "0", ret.get("retcode"));
                return (Map<?, ?>) resp.get("response_body");
            }
        }
    }
}
