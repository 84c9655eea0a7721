/*
 * Runs under Robolectric against a local BackendServer and the app's own databases, each test
 * starting from AppRun.freshProcess. Requests go out through RequestHelper.doRequest with a Result
 * callback that only records what it was told. send then blocks until that callback has heard from
 * either branch. The database tests open the main database through BaseSQLite, store and read
 * users and babies through UserDataUtil, and insert into ChatProvider, whose file name follows the
 * session user.
 */
package com.elterel.healthyhelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elterel.base.FinApplication;
import com.elterel.base.Session;
import com.elterel.base.json.GsonUtil;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.db.BaseSQLite;
import com.elterel.healthyhelpers.db.ChatProvider;
import com.elterel.healthyhelpers.db.DBConfigs;
import com.elterel.healthyhelpers.db.datautil.UserDataUtil;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.RequestHelper;
import com.elterel.healthyhelpers.meta.req.QryArticles;
import com.elterel.healthyhelpers.meta.req.QryCoupon;
import com.elterel.healthyhelpers.meta.req.UserLogin;
import com.elterel.healthyhelpers.meta.resp.ManageChildResp;
import com.elterel.healthyhelpers.meta.resp.QryArticlesResp;
import com.elterel.healthyhelpers.meta.resp.UserLoginResp;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import retrofit2.Response;

/** The app's core joints: requests through RequestHelper and ApiCallback, the local databases. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Before
    public void freshProcess() throws Exception {
        AppRun.freshProcess();
    }

    /** What a callback was told: the success body, or the failure code and message. */
    static class Result<T> extends ApiCallback<T> {
        T body;
        String code;
        String msg;

        Result(Activity activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response<T> response) {
            body = response.body();
        }

        @Override
        public void onResponseFailure(String errorCode, String errorMsg) {
            code = errorCode;
            msg = errorMsg;
        }

        /**
         * Either branch counts as done. body is set only on success and code only on failure, so a
         * success whose body is null still reads as not done and would keep send waiting.
         */
        boolean done() {
            return body != null || code != null;
        }
    }

    /**
     * Fails at once if doRequest returns false, then waits in AppRun.waitFor until the callback is
     * done. The type argument T is taken from the caller's assignment and is never checked against
     * the reply the request really gets.
     */
    private <T> Result<T> send(Activity activity, Object req) throws Exception {
        final Result<T> cb = new Result<>(activity);
        // The cast requires everything passed to send to extend BaseRequest; anything else fails
        // here with ClassCastException before any request is made.
        assertTrue(RequestHelper.getInstance().doRequest(activity, (com.elterel.base.net.request.BaseRequest) req, cb));
        AppRun.waitFor(cb::done);
        return cb;
    }

    @Test
    public void requestsReachTheServerAndEachReplyTakesItsBranch() throws Exception {
        BackendServer server = AppRun.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            QryArticles articles = new QryArticles();
            articles.setQrytype("1");
            Result<QryArticlesResp> ok = send(activity, articles);
            assertFalse(ok.body.getList().isEmpty());

            UserLogin login = new UserLogin();
            login.setLogintype("20");
            login.setServnum("13800000000");
            login.setPassword("wrong-password");
            // A refused login must arrive through onResponseFailure: its code differs from "0" and
            // its message is not empty, while body stays null.
            Result<UserLoginResp> refused = send(activity, login);
            assertFalse("0".equals(refused.code));
            assertFalse(refused.msg.isEmpty());

            // A token the server doesn't know ends the session: user cleared, no callback.
            AppSession.setUserid("u-gone");
            Session.setSessionToken("stale-token");
            Result<Object> stale = new Result<>(activity);
            RequestHelper.getInstance().doRequest(activity, new QryCoupon(), stale);
            // Waits on AppSession.isLogining turning false rather than on the callback, because
            // here the callback is expected never to be called.
            AppRun.waitFor(() -> !AppSession.isLogining());
            assertFalse(stale.done());
        } finally {
            server.stop();
        }
        // Sent after the server has stopped, so no reply can come; the callback must still end on
        // the failure branch, with code "-1".
        Result<QryArticlesResp> down = send(activity, new QryArticles());
        assertEquals("-1", down.code);
    }

    @Test
    public void schemaIsCreatedAndUpgradedFromTheAssets() {
        File file = FinApplication.getContext().getDatabasePath(DBConfigs.DBNAME);
        // The databases folder must exist before openOrCreateDatabase can create a file in it.
        file.getParentFile().mkdirs();
        // Leaves a version-1 file behind, so BaseSQLite.getDatabase finds an old schema and must
        // upgrade it to DATABASE_VERSION instead of creating it fresh.
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        v1.setVersion(1);
        v1.close();
        SQLiteDatabase db = BaseSQLite.getDatabase();
        assertEquals(DBConfigs.DATABASE_VERSION, db.getVersion());
        for (String table : new String[]{"user", "user_baby", "dictitem", "city"}) {
            // Each listed table must appear exactly once in sqlite_master after the upgrade.
            Cursor c = db.rawQuery("select count(*) from sqlite_master where type='table' and name=?", new String[]{table});
            c.moveToFirst();
            assertEquals(table, 1, c.getInt(0));
            c.close();
        }
    }

    @Test
    public void userAndBabiesAreStoredAndReadBack() {
        UserLoginResp.Response_Body user = GsonUtil.fromJson(
                "{\"userid\":\"u1\",\"token\":\"t1\",\"nickname\":\"小米妈妈\",\"level\":\"2\"}", UserLoginResp.Response_Body.class);
        UserDataUtil.getUserDB().saveUser(user);
        // Set after saveUser. getUserInfo and saveBabys work on the user AppSession names, which
        // is how the saved baby comes back with consulterid "u1".
        AppSession.setUserid("u1");
        assertEquals("小米妈妈", UserDataUtil.getUserDB().getUserInfo().getNickname());

        ManageChildResp.Response_Body babies = GsonUtil.fromJson(
                "{\"child\":[{\"id\":\"c1\",\"childname\":\"小米\",\"childsex\":\"1\",\"childbirth\":\"2020-01-02\"}]}",
                ManageChildResp.Response_Body.class);
        UserDataUtil.getUserDB().saveBabys(babies);
        assertEquals("小米", UserDataUtil.getUserDB().getUserBabys().get(0).getChildname());
        assertEquals("u1", UserDataUtil.getUserDB().getUserBabys().get(0).getConsulterid());
    }

    @Test
    public void chatDatabaseIsTheLoggedInUsers() {
        Session.setSessionUserid("u7");
        ChatProvider provider = Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.AUTHORITY);
        // The name is read from the static helper the provider just created: "chat_", then the
        // session user id "u7", then ".db".
        assertEquals("chat_u7.db", ChatProvider.mOpenHelper.getDatabaseName());
        ContentValues v = new ContentValues();
        v.put(ChatProvider.ChatConstants.MESSAGE, "你好");
        v.put(ChatProvider.ChatConstants.DATE, System.currentTimeMillis());
        v.put(ChatProvider.ChatConstants.DATA, "");
        v.put(ChatProvider.ChatConstants.DIRECT, ChatProvider.ChatConstants.INCOMING);
        v.put(ChatProvider.ChatConstants.DELIVERY_STATUS, ChatProvider.ChatConstants.DS_NEW);
        provider.insert(ChatProvider.CONTENT_URI, v);
        // The query has no projection or filter, so the one insert above must be the only row in
        // this user's database.
        Cursor c = provider.query(ChatProvider.CONTENT_URI, null, null, null, null);
        assertEquals(1, c.getCount());
        c.close();
    }
}
