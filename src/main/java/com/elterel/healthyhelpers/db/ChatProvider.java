/*
 * Stores chat messages, events and roster rows for the signed-in user in a SQLite database exposed
 * as a content provider, and adds static helpers that convert the chat SDK's EMMessage objects to
 * and from chat rows. onCreate picks the database file from a user id in shared preferences and
 * keeps the open helper in a static field that every CRUD method reads. Callers reach tables
 * through URIs resolved by the static UriMatcher. Every write notifies observers of the URI it
 * touched, and query cursors register for that same URI. addChatMessageToDB flattens a message
 * into columns plus a JSON "data" string; getMsg queries rows, and getEMMessageObject rebuilds
 * messages from them, with the lookup helpers choosing which rows.
 */
package com.elterel.healthyhelpers.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.app.AppSession;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the chats and event tables support insert. The roster table supports update and delete but
 * cannot be queried. The joined new-chats view can only be queried.
 */
public class ChatProvider extends ContentProvider {

    private static final String TAG = "ChatProvider";
    public static final String AUTHORITY = "com.elterel.healthyhelpers.provider.Chats";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
        + "/chats");
    public static final Uri ROSTER_URI = Uri.parse("content://" + AUTHORITY
        + "/roster");
    public static final Uri EVENT_URI = Uri.parse("content://" + AUTHORITY
        + "/event");
    
    /**
     * Resolves to NEW_CHATS_EVENT, which query and getType accept. Insert, update and delete
     * reject it.
     */
    public static final Uri NEW_CHATS_EVENT_URI = Uri.parse("content://" + AUTHORITY
        + "/newchatsevent");

    /**
     * Assigned in onCreate and replaced whenever onCreate runs again. delete, insert, query and
     * update all dereference it, so they depend on onCreate having run first.
     */
    public static SQLiteOpenHelper mOpenHelper;

    /**
     * Filled once in the static block further down. match() returns one of the codes below, or
     * NO_MATCH, which every switch sends to its default branch.
     */
    private static final UriMatcher URI_MATCHER;
    private static final int MESSAGES = 1;
    private static final int MESSAGE_ID = 2;
    private static final int ROSTER = 3;
    private static final int EVENT = 4;
    private static final int EVENT_ID = 5;
    private static final int NEW_CHATS_EVENT = 6;
    public static final String TABLE_CHATS_NAME = "chats";
    public static final String TABLE_ROSTER_NAME = "roster";
    public static final String TABLE_EVENT_NAME = "event";
    public static final String JOIN_ROSTER = "";

    /**
     * Id of the last message passed to addChatMessageToDB. A message whose id equals it is
     * skipped, so only back-to-back repeats of the same id are dropped. It is shared by all
     * callers in the process.
     */
    public static String lastSavedMsgId = "";

    @Override
    public int delete(Uri url, String where, String[] whereArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;
        switch (URI_MATCHER.match(url)) {
            case MESSAGES:
                count = db.delete(TABLE_CHATS_NAME, where, whereArgs);
                break;

            case MESSAGE_ID:
                String segment = url.getPathSegments().get(1);
                // Row deletes match the _id column, not pid. A caller's where clause is ANDed in
                // parentheses, so "read = 0" becomes "_id=42 AND (read = 0)".
                count = db.delete(TABLE_CHATS_NAME,
                    TextUtils.isEmpty(where) ? ChatConstants._ID + "=" + segment
                        : ChatConstants._ID + "=" + segment + " AND (" + where + ")",
                    whereArgs);
                break;

            case ROSTER:
                count = db.delete(TABLE_ROSTER_NAME, where, whereArgs);
                break;

            case EVENT:
                count = db.delete(TABLE_EVENT_NAME, where, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Cannot delete from URL: " + url);
        }

        // Observers are notified on the URI that was passed in, even when count is 0.
        getContext().getContentResolver()
            .notifyChange(url, null);

        return count;
    }

    @Override
    public String getType(Uri url) {
        String result;
        switch (URI_MATCHER.match(url)) {
            case MESSAGES:
                result = ChatConstants.CONTENT_TYPE;
                break;

            case MESSAGE_ID:
                result = ChatConstants.CONTENT_ITEM_TYPE;
                break;

            case ROSTER:
                result = RosterConstants.ROSTER_TYPE;
                break;

            case EVENT:
                result = EventConstants.EVENT_TYPE;
                break;
            case EVENT_ID:
                result = EventConstants.EVENT_ITEM_TYPE;
                break;
            case NEW_CHATS_EVENT:
                result = EventConstants.NEW_CHAT_EVENT_TYPE;
                break;
            default:
                throw new IllegalArgumentException("Unknown URL");
        }
        return result;
    }

    @Override
    public Uri insert(Uri url, ContentValues initialValues) {
        if (URI_MATCHER.match(url) == MESSAGES) {
            ContentValues values;
            if (initialValues != null) {
                // Validation runs on the copy, so the caller's ContentValues is never changed
                // here.
                values = new ContentValues(initialValues);
            } else {
                values = new ContentValues();
            }

            // Make sure that the fields are all set
            for (String colName : ChatConstants.getRequiredColumns()) {
                // Only the presence of a key is checked. A key mapped to null passes this check.
                if (!values.containsKey(colName)) {
                    throw new IllegalArgumentException("Missing column: " + colName);
                }
            }

            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            // date is passed as the null-column hack. Because the required keys keep values
            // non-empty, that hack does not come into play on this path.
            long rowId = db.insert(TABLE_CHATS_NAME, ChatConstants.DATE, values);
            // SQLiteDatabase.insert returns -1 on failure, which is turned into an SQLException
            // here.
            if (rowId < 0) {
                throw new SQLException("Failed to insert row into " + url);
            }

            Uri noteUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
            getContext().getContentResolver()
                .notifyChange(noteUri, null);
            return noteUri;
        } else if (URI_MATCHER.match(url) == EVENT) {
            ContentValues values;
            if (initialValues != null) {
                values = new ContentValues(initialValues);
            } else {
                values = new ContentValues();
            }

            // Make sure that the fields are all set
            for (String colName : EventConstants.getRequiredColumns()) {
                if (!values.containsKey(colName)) {
                    throw new IllegalArgumentException("Missing column: " + colName);
                }
            }

            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            // event_id serves as the null-column hack, but it is always present after the check
            // above.
            long rowId = db.insert(TABLE_EVENT_NAME, EventConstants.EVENT_ID, values);
            if (rowId < 0) {
                throw new SQLException("Failed to insert row into " + url);
            }

            Uri noteUri = ContentUris.withAppendedId(EVENT_URI, rowId);
            getContext().getContentResolver()
                .notifyChange(noteUri, null);
            return noteUri;
        }

        throw new IllegalArgumentException("Cannot insert into URL: " + url);
    }

    @Override
    public boolean onCreate() {
        String dbName = "chat.db";
        //分用户存储
        SharedPreferences settings = getContext()
            .getSharedPreferences("system_share", Context.MODE_PRIVATE);
        // Reads the user id from the private "system_share" preferences. A missing key yields the
        // default supplied here.
        String userid = settings.getString("sp_code_userid", "");

        // With user id "1001" the file becomes "chat_1001.db". With no stored id, "chat.db" is
        // used.
        if (userid != null && !"".equals(userid)) {
            dbName = "chat_" + userid + ".db";
        }
        mOpenHelper = new ChatDatabaseHelper(getContext(), dbName);
        return true;
    }

    @Override
    public Cursor query(Uri url, String[] projectionIn, String selection, String[] selectionArgs,
                        String sortOrder) {
        SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
        // Left empty except for NEW_CHATS_EVENT, so no GROUP BY clause is produced for the other
        // tables.
        String groupBy = "";
        switch (URI_MATCHER.match(url)) {
            case MESSAGES:
                qBuilder.setTables(TABLE_CHATS_NAME + " ");
                break;

            case MESSAGE_ID:
                qBuilder.setTables(TABLE_CHATS_NAME);
                // Single-message queries filter on pid, the stored message id, not _id.
                // appendWhere ANDs this with any caller selection, giving for example "pid=42".
                qBuilder.appendWhere(ChatConstants.PACKET_ID + "=");
                qBuilder.appendWhere(url.getPathSegments()
                    .get(1));
                break;

            case EVENT:
                qBuilder.setTables(TABLE_EVENT_NAME);
                break;
               
            case NEW_CHATS_EVENT:
                // Each event row is joined to chat rows with the same event_id, direction RECEIVE
                // and action_type '-1'. The left outer join keeps events that have no such chat,
                // leaving their chat columns null.
                qBuilder.setTables(TABLE_EVENT_NAME+ " as e left outer join " + TABLE_CHATS_NAME + " as c  on e."+EventConstants.EVENT_ID+" = c."+ChatConstants.EVENT_ID+" and c."+ChatConstants.DIRECT+" = '"+EMMessage.Direct.RECEIVE + "' and c."+ChatConstants.ACTION_TYPE+" = '-1'");
                // Ordering by length first makes numeric-looking ids sort as numbers: "100"
                // (length 3) comes before "99" (length 2). Within equal lengths the larger id
                // comes first, then the newest chat date.
                sortOrder= " length(e."+EventConstants.EVENT_ID+") DESC, e."+EventConstants.EVENT_ID+" DESC, c."+ChatConstants.DATE+" DESC ";
                // Limits rows to the current AppSession user and drops events whose status is '3'.
                // The user id is written into the SQL text directly.
                selection = " e." + EventConstants.USERID + " = '" + AppSession.getUserid() + "' and e."+EventConstants.STATUS+" != '3' ";
                // Grouping yields one row per event. In SQLite the ORDER BY does not choose which
                // joined chat row supplies the chat columns of each group.
                groupBy = " e."+EventConstants.EVENT_ID + " ";
                break;
            case EVENT_ID:
                qBuilder.setTables(TABLE_EVENT_NAME);
                qBuilder.appendWhere(EventConstants.EVENT_ID + "=");
                qBuilder.appendWhere(url.getPathSegments()
                    .get(1));
                break;

            // Roster rows can be written through update and delete but not read through this
            // provider.
            case ROSTER:
            default:
                throw new IllegalArgumentException("Unknown URL " + url);
        }
        String orderBy = sortOrder;
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        // No HAVING clause is ever used.
        Cursor ret = qBuilder.query(db, projectionIn, selection, selectionArgs, groupBy, null,
            orderBy);

        if (ret == null) {
            infoLog("ChatProvider.query: failed");
        } else {
            // Registering on the request URI makes a later notifyChange on that URI invalidate the
            // cursor.
            ret.setNotificationUri(getContext().getContentResolver(), url);
        }

        return ret;
    }

    @Override
    public int update(Uri url, ContentValues values, String where, String[] whereArgs) {
        int count = 0;
        // Set only on the MESSAGE_ID path, where it is used for logging.
        long rowId = 0;
        int match = URI_MATCHER.match(url);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        switch (match) {
            case MESSAGES:
                count = db.update(TABLE_CHATS_NAME, values, where, whereArgs);
                break;

            case MESSAGE_ID:
                String segment = url.getPathSegments()
                    .get(1);
                // The matcher guarantees digits, but a value outside the long range would make
                // parseLong throw NumberFormatException.
                rowId = Long.parseLong(segment);
                // Like query, single-row updates match pid rather than _id. The caller's where
                // clause and arguments are ignored on this path.
                count = db.update(TABLE_CHATS_NAME, values, ChatConstants.PACKET_ID + "=" + rowId,
                    null);
                break;

            case ROSTER:
                count = db.update(TABLE_ROSTER_NAME, values, where, whereArgs);
                if (count == 0) {
                    // Upsert behaviour: when nothing matched, the same values are inserted as a
                    // new row. count still returns 0, and a failed insert is not reported.
                    db.insert(TABLE_ROSTER_NAME, null, values);
                }
                break;

            case EVENT:
                count = db.update(TABLE_EVENT_NAME, values, where, whereArgs);
                if (count == 0) {
                    db.insert(TABLE_EVENT_NAME, null, values);
                }
                break;

            default:
                // Unlike the other operations, an unknown URI here raises
                // UnsupportedOperationException rather than IllegalArgumentException.
                throw new UnsupportedOperationException("Cannot update URL: " + url);
        }

        infoLog("*** notifyChange() rowId: " + rowId + " url " + url);
        getContext().getContentResolver()
            .notifyChange(url, null);

        return count;
    }

    static {
        // The root code is NO_MATCH, so any URI not registered below maps to -1. A "#" segment
        // accepts only digits, so "chats/abc" does not match.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "chats", MESSAGES);
        URI_MATCHER.addURI(AUTHORITY, "chats/#", MESSAGE_ID);
        URI_MATCHER.addURI(AUTHORITY, "roster", ROSTER);
        URI_MATCHER.addURI(AUTHORITY, "event", EVENT);
        URI_MATCHER.addURI(AUTHORITY, "event/#", EVENT_ID);
        URI_MATCHER.addURI(AUTHORITY, "newchatsevent", NEW_CHATS_EVENT);
    }

    /**
     * Column names of the chats table. _ID comes from BaseColumns.
     */
    public static final class ChatConstants implements BaseColumns {

        public static final String DIRECT = "direct";
        public static final String FROM = "from_jid";
        public static final String TO = "to_jid";
        public static final String PACKET_ID = "pid";
        /**
         * The delivery-status column is named "read" and holds one of the DS_ values below.
         */
        public static final String DELIVERY_STATUS = "read";
        public static final String DATE = "date";
        public static final String MESSAGE = "message";
        public static final String TYPE = "type";
        public static final String CONSULTER = "consulter";
        public static final String DATA = "data";
        public static final String MERCHANT_ID = "merchant_id";
        public static final String EVENT_ID = "event_id";
        public static final String ACTION_TYPE = "action_type";
        public static final String SER_EVENT_ID = "biz_serv_id";

        public static final int OUTGOING = 1;
        public static final int INCOMING = 0;

        /**
         * addChatMessageToDB writes DS_SENT_OR_READ or DS_NEW. The mark*AsRead helpers write the
         * literal 1, which equals DS_SENT_OR_READ.
         */
        public static final int DS_NEW = 0;
        public static final int DS_SENT_OR_READ = 1;
        public static final int DS_ACKED = 2;

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.finhelpers.chat";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.finhelpers.chat";

        private ChatConstants() {
        }

        /**
         * These are the keys insert demands for the chats table. A fresh list is built on every
         * call, so callers may modify it.
         */
        public static ArrayList<String> getRequiredColumns() {
            ArrayList<String> tmpList = new ArrayList<String>();
            tmpList.add(DATE);
            tmpList.add(MESSAGE);
            tmpList.add(DATA);
            return tmpList;
        }
    }

    /**
     * Column names and MIME type for the roster table.
     */
    public static final class RosterConstants implements BaseColumns {

        public static final String JID = "roster_jid";
        public static final String HEAD = "roster_head";
        public static final String ROSTER_TYPE = "vnd.android.cursor.roster/vnd.finhelpers.chat";

        private RosterConstants() {
        }

        /**
         * Lists only roster_jid. insert does not accept roster URIs.
         */
        public static ArrayList<String> getRequiredColumns() {
            ArrayList<String> tmpList = new ArrayList<String>();
            tmpList.add(JID);
            return tmpList;
        }
    }

    /**
     * Column names of the event table. EVENT_ID and SER_EVENT_ID share their column names with the
     * matching ChatConstants fields, and the NEW_CHATS_EVENT join relies on the event_id pair.
     */
    public static final class EventConstants implements BaseColumns {
        public static final String EVENT_ID = "event_id";
        public static final String STATUS = "status";
        public static final String TIME = "time";
        public static final String CHANNEL = "channel";
        public static final String USERID = "userid";
        public static final String SERUSERID = "ser_userid";
        public static final String TYPE = "type";
        public static final String DESCRIPTION = "description";
        public static final String SER_EVENT_ID = "biz_serv_id";

        public static final String EVENT_TYPE = "vnd.android.cursor.enent/vnd.finhelpers.chat";
        public static final String EVENT_ITEM_TYPE = "vnd.android.cursor.enent.item/vnd.finhelpers.chat";

        public static final String NEW_CHAT_EVENT_TYPE = "vnd.android.cursor.newchatsevent/vnd.finhelpers.chat";

        private EventConstants() {
        }

        /**
         * These are the keys insert demands for an event row.
         */
        public static ArrayList<String> getRequiredColumns() {
            ArrayList<String> tmpList = new ArrayList<String>();
            tmpList.add(EventConstants.EVENT_ID);
            return tmpList;
        }
    }

    private static void infoLog(String data) {
        LogUtil.i(TAG, data);
    }

    /**
     * Converts an EMMessage into one chats row and inserts it through the resolver. Per-type body
     * fields, plus a fixed set of attributes, go into a JSON string in the data column.
     * Addressing, type, ids and derived read status go into their own columns.
     */
    public static void addChatMessageToDB(ContentResolver cr, EMMessage message) {
        ContentValues values = new ContentValues();
        // An immediate repeat of the last saved message id makes this call do nothing.
        if (!lastSavedMsgId.equals(message.getMsgId())) {
            lastSavedMsgId = message.getMsgId();
            // Only TXT messages fill the message column. Every other type leaves msgStr as
            // initialized here.
            String msgStr = "";
            JSONObject jsonData = new JSONObject();
            try {
                // Types not listed, such as CMD, add no body fields, but the common attributes
                // below are still added to the JSON.
                switch (message.getType()) {
                    case TXT:
                        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                        jsonData.putOpt("txt", txtBody.getMessage());
                        jsonData.putOpt("type", message.getType());
                        jsonData.putOpt("msgtype", message.getStringAttribute("msgtype", ""));
                        jsonData.putOpt("executor_id",message.getStringAttribute("executor_id", ""));
                        jsonData.putOpt("executor_msg",message.getStringAttribute("executor_msg", ""));
                        jsonData.putOpt("executor_nickname",message.getStringAttribute("executor_nickname", ""));
                        jsonData.putOpt("executor_headurl",message.getStringAttribute("executor_headurl", ""));
                        jsonData.putOpt("record_imgurl",message.getStringAttribute("record_imgurl", ""));
                        jsonData.putOpt("record_id",message.getStringAttribute("record_id", ""));
                        jsonData.putOpt("record_text",message.getStringAttribute("record_text", ""));

                        msgStr = txtBody.getMessage();
                        break;
                    case LOCATION:
                        EMLocationMessageBody localBody = (EMLocationMessageBody) message.getBody();
                        jsonData.putOpt("address", localBody.getAddress());
                        jsonData.putOpt("lat", localBody.getLatitude());
                        jsonData.putOpt("lng", localBody.getLongitude());
                        jsonData.putOpt("type", message.getType());

                        break;
                    case FILE:
                        EMNormalFileMessageBody fileBody = (EMNormalFileMessageBody) message.getBody();
                        jsonData.putOpt("filename", fileBody.getFileName());
                        jsonData.putOpt("filesize", fileBody.getFileSize());
                        jsonData.putOpt("localurl", fileBody.getLocalUrl());
                        jsonData.putOpt("remoteurl", fileBody.getRemoteUrl());
                        jsonData.putOpt("secret", fileBody.getSecret());
                        jsonData.putOpt("type", message.getType());

                        break;
                    case IMAGE:
                        EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
                        jsonData.putOpt("filename", imageBody.getFileName());
                        jsonData.putOpt("localurl", imageBody.getLocalUrl());
                        jsonData.putOpt("remoteurl", imageBody.getRemoteUrl());
                        jsonData.putOpt("secret", imageBody.getSecret());
                        jsonData.putOpt("height", imageBody.getHeight());
                        jsonData.putOpt("width", imageBody.getWidth());
                        jsonData.putOpt("thumbnailsecret", imageBody.getThumbnailSecret());
                        jsonData.putOpt("thumbnailurl", imageBody.getThumbnailUrl());

                        jsonData.putOpt("type", message.getType());

                        break;
                    case VOICE:

                        EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
                        jsonData.putOpt("filename", voiceBody.getFileName());
                        jsonData.putOpt("localurl", voiceBody.getLocalUrl());
                        jsonData.putOpt("remoteurl", voiceBody.getRemoteUrl());
                        jsonData.putOpt("secret", voiceBody.getSecret());
                        jsonData.putOpt("length", voiceBody.getLength());
                        jsonData.putOpt("type", message.getType());

                        break;
                    case VIDEO:
                        EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
                        jsonData.putOpt("filename", videoBody.getFileName());
                        jsonData.putOpt("localurl", videoBody.getLocalUrl());
                        jsonData.putOpt("remoteurl", videoBody.getRemoteUrl());
                        jsonData.putOpt("secret", videoBody.getSecret());
                        jsonData.putOpt("localthumb", videoBody.getLocalThumb());
                        jsonData.putOpt("localurl", videoBody.getLocalUrl());
                        jsonData.putOpt("thumbnailsecret", videoBody.getThumbnailSecret());
                        jsonData.putOpt("thumbnailurl", videoBody.getThumbnailUrl());
                        jsonData.putOpt("videofilelength", videoBody.getVideoFileLength());
                        jsonData.putOpt("type", message.getType());

                        break;
                }
                // Added for every type. The JSON key names differ from some source attribute
                // names: "HEADPIC" becomes "headpic" and "cust_im_accunt" becomes "servicerImAc".
                jsonData.putOpt("consulter", message.getStringAttribute("consulter", ""));
                jsonData.putOpt("headpic", message.getStringAttribute("HEADPIC", ""));
                jsonData.putOpt("servicerImAc", message.getStringAttribute("cust_im_accunt", ""));
                jsonData.putOpt("biz_serv_id", message.getStringAttribute("biz_serv_id", ""));
            } catch (JSONException e) {
                LogUtil.e("ChatProvider - addChatMessageToDB", e.getMessage());
            }
            values.put(ChatProvider.ChatConstants.DIRECT, message.direct()
                .toString());
            values.put(ChatProvider.ChatConstants.FROM, message.getFrom());
            values.put(ChatProvider.ChatConstants.TO, message.getTo());
            values.put(ChatProvider.ChatConstants.MESSAGE, msgStr);
            values.put(ChatProvider.ChatConstants.TYPE, message.getType()
                .toString());
            values.put(ChatProvider.ChatConstants.CONSULTER, message.getStringAttribute("consulter", ""));
            values.put(ChatProvider.ChatConstants.DATA, jsonData.toString());
            values.put(ChatProvider.ChatConstants.MERCHANT_ID, message.getStringAttribute("merchant_id", ""));
            // The "type" attribute, or "-1" when it is absent, becomes action_type. The
            // NEW_CHATS_EVENT join looks for action_type '-1'.
            String msgtype = message.getStringAttribute("type", "-1");
            values.put(ChatProvider.ChatConstants.ACTION_TYPE, msgtype);
            // A non-numeric attribute makes parseInt throw NumberFormatException, so nothing is
            // inserted. Because lastSavedMsgId was already set above, an immediate retry with the
            // same message is skipped.
            switch (Integer.parseInt(msgtype)) {
                case 0:
                case 3:
                case 5:
                case 6:
                case 105:
                    // The codes listed here store read = 1, and every other code stores read = 0.
                    // For example, "5" gives 1 and the default "-1" gives 0.
                    values.put(ChatProvider.ChatConstants.DELIVERY_STATUS, ChatProvider.ChatConstants.DS_SENT_OR_READ);
                    break;
                case 1:
                case 2:
                case 4:
                case 7:
                case 8:
                case 99:
                case 102:
                case 103:
                case 104:
                    values.put(ChatProvider.ChatConstants.DELIVERY_STATUS, ChatProvider.ChatConstants.DS_NEW);
                    break;
                default:
                    // Produces the same value as the listed DS_NEW cases.
                    values.put(ChatProvider.ChatConstants.DELIVERY_STATUS, ChatProvider.ChatConstants.DS_NEW);
                    break;
            }
            // The message time goes into date, which getEMMessageObject reads back as
            // milliseconds.
            values.put(ChatProvider.ChatConstants.DATE, message.getMsgTime());
            values.put(ChatProvider.ChatConstants.PACKET_ID, message.getMsgId());
            // The "order_id" attribute fills event_id, the column the NEW_CHATS_EVENT join matches
            // against event rows.
            values.put(ChatProvider.ChatConstants.EVENT_ID,message.getStringAttribute("order_id", ""));
            values.put(ChatProvider.ChatConstants.SER_EVENT_ID,message.getStringAttribute("biz_serv_id", ""));
            // This goes to insert's MESSAGES branch. date, message and data are always set here,
            // so its required-column check passes.
            cr.insert(ChatProvider.CONTENT_URI, values);
        }
    }

    @NonNull
    private static List<EMMessage> getMsg(ContentResolver cr, String selection) {
        return getMsg(cr,selection,null);
    }
    @NonNull
    private static List<EMMessage> getMsg(ContentResolver cr, String selection,String orderby) {
        return getMsg(cr, selection, null, orderby);
    }
    @NonNull
    private static List<EMMessage> getMsg(ContentResolver cr, String selection, String[] selectionArgs, String orderby) {
        // Every column read by getEMMessageObject must appear here, because getColumnIndex returns
        // -1 for a column missing from the projection.
        String[] PROJECTION_FROM = new String[]{
            ChatProvider.ChatConstants._ID,
            ChatProvider.ChatConstants.DATE,
            ChatProvider.ChatConstants.DIRECT,
            ChatProvider.ChatConstants.DATA,
            ChatProvider.ChatConstants.MERCHANT_ID,
            ChatProvider.ChatConstants.TYPE,
            ChatProvider.ChatConstants.TYPE,
            ChatProvider.ChatConstants.PACKET_ID,
            ChatProvider.ChatConstants.FROM,
            ChatProvider.ChatConstants.ACTION_TYPE,
            ChatProvider.ChatConstants.TO,
            ChatProvider.ChatConstants.MESSAGE,
                ChatProvider.ChatConstants.DELIVERY_STATUS,
                ChatProvider.ChatConstants.EVENT_ID,ChatProvider.ChatConstants.SER_EVENT_ID
        };
        // The orderby text is placed after ORDER BY, so a value like "_id desc limit 1" also
        // limits the result to one row.
        Cursor cursor = cr.query(
                ChatProvider.CONTENT_URI,
            PROJECTION_FROM,
            selection,
            selectionArgs,
            orderby
        );
        List<EMMessage> messageList = new ArrayList<>();

        if( cursor != null ) {
            if  (cursor.moveToFirst() ) {
                do {
                    messageList.add(getEMMessageObject(cursor));
                } while (cursor.moveToNext());
            }
            // The cursor is closed here after all rows have been copied into messages.
            cursor.close();
        }
        return messageList;
    }

    @NonNull
    public static EMMessage getEMMessageObject(Cursor cursor) {
        // Get the date from the cursor
        long dateMilliseconds = cursor.getLong(cursor.getColumnIndex(ChatProvider.ChatConstants.DATE));
        int _id =  cursor.getInt(cursor.getColumnIndex(ChatProvider.ChatConstants._ID));
        String msgText =  cursor.getString(cursor.getColumnIndex(ChatConstants.MESSAGE));
        String typeStr = cursor.getString(cursor.getColumnIndex(ChatConstants.TYPE));
        String from = cursor.getString(cursor.getColumnIndex(ChatConstants.FROM));
        String jid = cursor.getString(cursor.getColumnIndex(ChatConstants.TO));
        String pid = cursor.getString(cursor.getColumnIndex(ChatConstants.PACKET_ID));
        String data = cursor.getString(cursor.getColumnIndex(ChatConstants.DATA));
        String merchantId = cursor.getString(cursor.getColumnIndex(ChatProvider.ChatConstants.MERCHANT_ID));
        String orderId = cursor.getString(cursor.getColumnIndex(ChatConstants.EVENT_ID));
        String direct = cursor.getString(cursor.getColumnIndex(ChatProvider.ChatConstants.DIRECT));
        String actionType = cursor.getString(cursor.getColumnIndex(ChatProvider.ChatConstants.ACTION_TYPE));
        String serEventId = cursor.getString(cursor.getColumnIndex(ChatProvider.ChatConstants.SER_EVENT_ID));
        // valueOf throws IllegalArgumentException if the stored type text is not a constant name
        // of EMMessage.Type.
        EMMessage.Type type = EMMessage.Type.valueOf(typeStr);
        // Every message is created as a send message; its real direction is then set from the
        // stored direct column.
        EMMessage messageObj = EMMessage.createSendMessage(type);
        messageObj.setMsgId(pid);
        messageObj.setMsgTime(dateMilliseconds);
        messageObj.setFrom(from);
        messageObj.setTo(jid);
        messageObj.setDirection(EMMessage.Direct.valueOf(direct));
        // Only action_type and biz_serv_id are restored as attributes for every type. The other
        // saved attributes are restored for TXT messages only.
        messageObj.setAttribute("type",actionType);
        messageObj.setAttribute("biz_serv_id",serEventId);
        // Every restored message is marked SUCCESS, whatever its original state.
        messageObj.setStatus(EMMessage.Status.SUCCESS);
        try {
            // If data does not parse, the JSONException is logged and the message is returned
            // without a body.
            JSONObject dataJson = new JSONObject(data);
            switch (type) {

                case TXT:
                    EMTextMessageBody txtBody = new EMTextMessageBody(dataJson.optString("txt"));
                    messageObj.addBody(txtBody);
                    messageObj.setAttribute("msgtype",dataJson.optString("msgtype"));
                    messageObj.setAttribute("executor_id",dataJson.optString("executor_id"));
                    messageObj.setAttribute("executor_msg",dataJson.optString("executor_msg"));
                    messageObj.setAttribute("executor_nickname",dataJson.optString("executor_nickname"));
                    messageObj.setAttribute("executor_headurl",dataJson.optString("executor_headurl"));
                    messageObj.setAttribute("record_imgurl",dataJson.optString("record_imgurl"));
                    messageObj.setAttribute("record_id",dataJson.optString("record_id"));
                    messageObj.setAttribute("record_text",dataJson.optString("record_text"));
                    break;
                case LOCATION:
                     // optDouble returns NaN for a missing lat or lng, and optString returns ""
                     // for a missing address.
                     EMLocationMessageBody localBody = new EMLocationMessageBody(dataJson.optString("address"),dataJson.optDouble("lat"),dataJson.optDouble("lng"));
                    messageObj.addBody(localBody);
                    break;
                case FILE:
                    EMNormalFileMessageBody fileBody = new EMNormalFileMessageBody();
                    fileBody.setFileName(dataJson.optString("filename"));
                    fileBody.setLocalUrl(dataJson.optString("localurl"));
                    fileBody.setRemoteUrl(dataJson.optString("remoteurl"));
                    fileBody.setSecret(dataJson.optString("secret"));
                    messageObj.addBody(fileBody);
                    break;
                case IMAGE:
                    // The image body is built from the saved local path, then its names, URLs and
                    // secrets are filled from the JSON.
                    EMImageMessageBody imageBody = new EMImageMessageBody(new File(dataJson.optString("localurl")));
                    imageBody.setFileName(dataJson.optString("filename"));
                    imageBody.setLocalUrl(dataJson.optString("localurl"));
                    imageBody.setRemoteUrl(dataJson.optString("remoteurl"));
                    imageBody.setSecret(dataJson.optString("secret"));
                    imageBody.setThumbnailSecret(dataJson.optString("thumbnailsecret"));
                    imageBody.setThumbnailUrl(dataJson.optString("thumbnailurl"));
                    messageObj.addBody(imageBody);
                    break;
                case VOICE:
                    EMVoiceMessageBody voiceBody = new EMVoiceMessageBody(new File(dataJson.optString("localurl")), 0);
                    voiceBody.setFileName(dataJson.optString("filename"));
                    voiceBody.setLocalUrl(dataJson.optString("localurl"));
                    voiceBody.setRemoteUrl(dataJson.optString("remoteurl"));
                    voiceBody.setSecret(dataJson.optString("secret"));
                    messageObj.addBody(voiceBody);
                    break;

                case VIDEO:
                    EMVideoMessageBody videoBody = new EMVideoMessageBody();
                    videoBody.setFileName(dataJson.optString("filename"));
                    videoBody.setLocalUrl(dataJson.optString("localurl"));
                    videoBody.setRemoteUrl(dataJson.optString("remoteurl"));
                    videoBody.setSecret(dataJson.optString("secret"));
                    videoBody.setLocalThumb(dataJson.optString("localthumb"));
                    videoBody.setLocalUrl(dataJson.optString("localurl"));
                    videoBody.setThumbnailSecret(dataJson.optString("thumbnailsecret"));
                    videoBody.setThumbnailUrl(dataJson.optString("thumbnailurl"));
                    // optLong returns 0 when the length key is missing.
                    videoBody.setVideoFileLength(dataJson.optLong("videofilelength"));
                    messageObj.addBody(videoBody);
                    break;
            }
        } catch (JSONException e) {
            LogUtil.e("ChatAdapter - getItem",e.getMessage());
        }

        return messageObj;
    }

    /**
     * Sets read to 1 on every chats row still at 0. It goes through update's MESSAGES branch,
     * which notifies CONTENT_URI observers.
     */
    public static void markAllMsgAsRead(ContentResolver cr){
        ContentValues values = new ContentValues();
        values.put(ChatConstants.DELIVERY_STATUS, 1);
        cr.update(ChatProvider.CONTENT_URI,
            values,"read = '0'",null);
    }

    /**
     * Same as markAllMsgAsRead, but limited to rows whose action_type is '201'.
     */
    public static void markNewCircleMsgAsRead(ContentResolver cr){
        ContentValues values = new ContentValues();
        values.put(ChatConstants.DELIVERY_STATUS, 1);
        cr.update(ChatProvider.CONTENT_URI,
            values,"action_type='201' and read = 0",null);
    }

    /**
     * Returns the unread row with action_type '202' or '203' that has the highest _id, or null
     * when none exists.
     */
    public static EMMessage getLastCircleMsg(Context mContext){
        List<EMMessage> messageList = getMsg(mContext.getContentResolver(),"(action_type='202' or action_type='203') and read = 0","_id desc limit 1");
        return messageList != null&&!messageList.isEmpty()?messageList.get(0):null;
    }

    /**
     * Returns the newest row for the merchant, chosen by highest _id, or null when none exists.
     * The merchant id is bound as an argument.
     */
    public static EMMessage getLastMerchantMsg(Context mContext,String merchantid){
        List<EMMessage> messageList = getMsg(mContext.getContentResolver(),"merchant_id=?",new String[]{merchantid},"_id desc limit 1");
        return messageList != null&&!messageList.isEmpty()?messageList.get(0):null;
    }

    /**
     * Returns all rows whose biz_serv_id and action_type equal the given values, with both bound
     * as arguments. With no ordering, row order is whatever SQLite returns, and the list is empty
     * rather than null when nothing matches.
     */
    public static List<EMMessage> getAdminMerchantMsg(Context mContext,String eventid,String type){
        List<EMMessage> messageList = getMsg(mContext.getContentResolver(),ChatConstants.SER_EVENT_ID+" = ? and "+ChatProvider.ChatConstants.ACTION_TYPE+" = ?",new String[]{eventid, type},null);
        return messageList;
    }
        
}
