/*
 * Opens HelpersChatActivity with the name of a chat fragment plus the extras a chat screen reads,
 * and counts unread chat rows by querying ChatProvider with SqlStr selections. The four toChat*
 * methods differ only in the fragment class they pass and the key that carries their string, and
 * all of them go through toChat. The counting methods build one selection per type and hand it to
 * count, which returns only the number of matching rows. doAddEventTextReq stands apart: it fills
 * an Ask request and passes it to the activity's doRequest.
 */
package com.elterel.healthyhelpers.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;

import com.elterel.healthyhelpers.activity.HelpersChatActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.bean.ConsultObject;
import com.elterel.healthyhelpers.db.ChatProvider;
import com.elterel.healthyhelpers.db.SqlStr;
import com.elterel.healthyhelpers.fragment.chat.HelpersChatDirectionFragment;
import com.elterel.healthyhelpers.fragment.chat.HelpersChatOfCircleFragment;
import com.elterel.healthyhelpers.fragment.chat.HelpersChatSyncFragment;
import com.elterel.healthyhelpers.fragment.chat.HelpersChatSyncHistoryFragment;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.Ask;

/**
 * Opens the chat screens and counts unread chat messages. A chat screen gets its ConsultObject
 * under EXTRA_OBJECT and the question (or, for history, the servant's user name) as arguments.
 */
public class ChatUtil {
    /**
     * These are the extra keys put on the chat intent, so code that reads the extras back must use
     * these same constants.
     */
    public static final String EXTRA_OBJECT = "object";
    public static final String EXTRA_QUESTION = "question";
    public static final String EXTRA_USERNAME = "username";

    /** Chat with a merchant. */
    public static void toChatDirection(Activity activity, String question, ConsultObject object) {
        toChat(activity, HelpersChatDirectionFragment.class, object, EXTRA_QUESTION, question);
    }

    /** Consult chat with a doctor; isHistory opens it read-only. */
    public static void toChatSync(Activity activity, String question, ConsultObject object, boolean isHistory) {
        // isHistory chooses only the fragment, and the question still goes under EXTRA_QUESTION.
        // toChatSyncHistory is different: it sends a user name under EXTRA_USERNAME.
        toChat(activity, isHistory ? HelpersChatSyncHistoryFragment.class : HelpersChatSyncFragment.class,
                object, EXTRA_QUESTION, question);
    }

    public static void toChatSyncHistory(Activity activity, String username, ConsultObject object) {
        toChat(activity, HelpersChatSyncHistoryFragment.class, object, EXTRA_USERNAME, username);
    }

    /** The unread messages of the mothers' circle. */
    public static void toChatOfCircle(Activity activity) {
        // The circle screen has no consult, but an empty ConsultObject and an empty question are
        // still sent, so both extras are always present.
        toChat(activity, HelpersChatOfCircleFragment.class, new ConsultObject(), EXTRA_QUESTION, "");
    }

    /**
     * One host activity serves every chat kind. The fragment is named by its class name under
     * EXTRA_FRAGMENT, and key chooses which extra carries value.
     */
    private static void toChat(Activity activity, Class<?> fragment, ConsultObject object, String key, String value) {
        activity.startActivity(new Intent(activity, HelpersChatActivity.class)
                .putExtra(HelpersChatActivity.EXTRA_FRAGMENT, fragment.getName())
                .putExtra(EXTRA_OBJECT, object).putExtra(key, value));
    }

    /**
     * Unread messages: 1 consults, 2 merchant chats, 3 circle replies, 4 all circle messages,
     * 6 new circle posts.
     */
    public static int getNotReadMsgNum(ContentResolver cr, int type) {
        // Types 1 and 2 add a chat-kind selection to the unread selection, while 3 and 4 use a
        // circle selection alone. Every other type, not just 6 (for example 0 or 5), falls to the
        // default and counts only new circle posts.
        switch (type) {
            case 1:
            case 2:
                return count(cr, SqlStr.SELECTION_NO_READ + " and " + getChatSelection(type), null);
            case 3:
                return count(cr, SqlStr.SELECTION_CHAT_OF_CIRCLE, null);
            case 4:
                return count(cr, SqlStr.SELECTION_CHAT_OF_CIRCLE_NEW, null);
            default:
                return count(cr, SqlStr.SELECTION_CHAT_OF_CIRCLE_NEW_ONLY, null);
        }
    }

    /** Unread messages of one consult order, type 1 or 2 as above. */
    public static int getNotReadMsgNumByOrderId(ContentResolver cr, int type, String orderId) {
        // The order id is bound as the only selection argument, so the constant must end exactly
        // where the "?" placeholder belongs.
        return count(cr, SqlStr.SELECTION_NO_READ_BY_ORDERID + "? and " + getChatSelection(type), new String[]{orderId});
    }

    private static String getChatSelection(int type) {
        // Only type 1 maps to the consult selection; every other value, not just 2, gets the
        // direction selection.
        return type == 1 ? SqlStr.SELECTION_CHAT : SqlStr.SELECTION_CHAT_DIRECTION_All;
    }

    private static int count(ContentResolver cr, String selection, String[] args) {
        // Only the _ID column is requested, because the rows are counted and never read.
        Cursor cursor = cr.query(ChatProvider.CONTENT_URI, new String[]{ChatProvider.ChatConstants._ID}, selection, args, null);
        // A provider may return a null cursor, and that case counts as zero rows.
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        // The cursor is closed before returning, and only its row count is kept.
        cursor.close();
        return count;
    }

    /**
     * Sends a consult message (the "ask" request) as the logged-in user.
     */
    public static void doAddEventTextReq(ApiCallback callback, BaseActivity activity, String channelid, String orderid,
                                         String msgtype, String msg, String picid, String voiceid, String merchantid,
                                         String bizcustid, String labelid, String consultetype, String customerid,
                                         String resserial, String tempdevuid, String temperature, String preorderid,
                                         String childid, boolean showProgress) {
        Ask req = new Ask();
        // The consulter is always the logged-in user from AppSession, never a parameter. The other
        // sixteen strings go into the request as given.
        req.setConsulterid(AppSession.getUserid());
        req.setChannelid(channelid);
        req.setOrderid(orderid);
        req.setMsgtype(msgtype);
        req.setMsg(msg);
        req.setPicid(picid);
        req.setVoiceid(voiceid);
        req.setMerchantid(merchantid);
        req.setBizcustid(bizcustid);
        req.setLabelid(labelid);
        req.setConsultetype(consultetype);
        req.setCustomerid(customerid);
        req.setResserial(resserial);
        req.setTempdevuid(tempdevuid);
        req.setTemperature(temperature);
        req.setPreorderid(preorderid);
        req.setChildid(childid);
        // The dialog is shown before doRequest, so it is already up while the request is in
        // flight.
        if (showProgress) {
            activity.showProgressDialog();
        }
        activity.doRequest(req, callback);
    }
}
