/*
 * Renders chat messages from a cursor as EaseUI chat-row views. For each position, getItem reads
 * the row's pid column and fetches the EMMessage from the Hyphenate chat manager. If the manager
 * does not have it, ChatProvider rebuilds the message from the cursor row. createChatRow then
 * picks a row class from the message type and from the custom "type", "msgtype" and big-expression
 * attributes. Link tip rows receive either the URL handler set from outside, or, for action type
 * 8, an internal handler that shows a progress dialog and requests the URL. On an HTTP 200 reply
 * that handler posts a toast through toastHandler.
 */
package com.elterel.healthyhelpers.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import com.elterel.base.util.CustomToast;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.db.ChatProvider;
import com.elterel.healthyhelpers.meta.RequestHelper;
import com.elterel.healthyhelpers.widget.chatrow.EaseChatImageRow;
import com.elterel.healthyhelpers.widget.chatrow.EaseChatRowTxtToPic;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowBigExpression;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowFile;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowLocation;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowTipText;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowTipTextWithUrl;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVideo;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoice;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 聊天adapter
 */
public class ChatAdapter extends SimpleCursorAdapter {
    /**
     * Used to construct rows and, when it is a BaseActivity, to show and dismiss the progress
     * dialog.
     */
    protected Context mContext;
    protected EaseChatMessageList.MessageListItemClickListener itemClickListener;
    private EaseChatRowTipTextWithUrl.UrLOnClick urLOnClick;
    /**
     * A single callback instance is shared by every action-type-8 row's URL request.
     */
    private TranOrWaitCallback tranOrWaitCallback = new TranOrWaitCallback();
    private static final int DELAY_NEWMSG = 2000;
    /**
     * The Handler is bound to the looper of the thread that constructs the adapter, so the toast
     * is shown on that thread even when the request callback arrives on another thread.
     */
    private Handler toastHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            CustomToast.shortShow("转接成功，请稍后");
            return false;
        }
    });

    public ChatAdapter(Context context, Cursor c, String[] from) {
        // The layout id is 0 and the "to" array is null because getView builds every row itself,
        // so SimpleCursorAdapter's own column-to-view binding is never used.
        super(context,0,c,from,null);
        mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored. A new row is created on every call because the row class depends
        // on the message at that position.
        final EMMessage message = (EMMessage) getItem(position);
        EaseChatRow chatRow = createChatRow(mContext, message, position);
        chatRow.setUpView(message, position, itemClickListener);
        return chatRow;
    }

    @Override
    public Object getItem(int position) {
        Cursor c = getCursor();
        // The cursor must expose a "pid" column. The cursor position is moved before reading, so
        // getItem depends on the cursor still covering this position.
        c.moveToPosition(position);
        String pid = c.getString(c.getColumnIndex("pid"));
        EMMessage emMessage = EMClient.getInstance().chatManager().getMessage(pid);
        if (null == emMessage){
            emMessage =  ChatProvider.getEMMessageObject(c);
        }
        return emMessage;
    }

    protected EaseChatRow createChatRow(Context context, final EMMessage message, final int position) {
        EaseChatRow chatRow = null;
        // A missing "type" attribute defaults to "-1", giving -1, which later keeps the message
        // out of the admin branch. A non-numeric value makes parseInt throw NumberFormatException.
        int actionType = Integer.parseInt(message.getStringAttribute("type", "-1"));
        String msgType = message.getStringAttribute("msgtype", "");
        // Only the five listed types and TXT create a row. Any other message type falls to default
        // and returns null.
        switch (message.getType()) {
            case LOCATION:
                chatRow = new EaseChatRowLocation(context, message, position, this);
                break;
            case FILE:
                chatRow = new EaseChatRowFile(context, message, position, this);
                break;
            case IMAGE:
                chatRow = new EaseChatImageRow(context, message, position, this);
                break;
            case VOICE:
                chatRow = new EaseChatRowVoice(context, message, position, this);
                break;
            case VIDEO:
                chatRow = new EaseChatRowVideo(context, message, position, this);
                break;
            case TXT:
                // The big-expression flag is checked first, so it wins over any "type" or
                // "msgtype" attribute.
                if (message.getBooleanAttribute("em_is_big_expression", false)) {
                    chatRow = new EaseChatRowBigExpression(context, message, position, this);
                } else {
                    // Branch order matters: action types 4 and 8 match for any sender before the
                    // admin check runs. For example, an admin message with type 105 gets a link
                    // tip row with the shared handler, an admin message with type 3 gets a plain
                    // tip row, and a non-admin message with msgtype "picture" gets the picture
                    // row.
                    if (4 == actionType) {
                        chatRow = new EaseChatRowTipTextWithUrl(context, message, position, this);
                        ((EaseChatRowTipTextWithUrl) chatRow).setUrLOnClick(urLOnClick);

                    }else if(8 == actionType){
                        chatRow = new EaseChatRowTipTextWithUrl(context, message, position, this);
                        ((EaseChatRowTipTextWithUrl) chatRow).setUrLOnClick(new EaseChatRowTipTextWithUrl.UrLOnClick() {
                            @Override
                            public void onClick(String url) {
                                if (mContext instanceof BaseActivity) {
                                    ((BaseActivity) mContext).showProgressDialog();
                                }
                                // The result reaches TranOrWaitCallback, which dismisses the
                                // dialog that was shown just above.
                                RequestHelper.getInstance().doRequest(url, tranOrWaitCallback);
                            }
                        });
                    }else if ("admin".equals(message.getFrom()) && -1 != actionType) {
                        if (actionType == 105) {
                            chatRow = new EaseChatRowTipTextWithUrl(context, message, position, this);
                            ((EaseChatRowTipTextWithUrl) chatRow).setUrLOnClick(urLOnClick);
                        } else {
                            chatRow = new EaseChatRowTipText(context, message, position, this);
                        }
                    } else if ("picture".equals(msgType)) {
                        // Status is forced to SUCCESS on the message object itself before the
                        // picture row is built from it.
                        message.setStatus(EMMessage.Status.SUCCESS);
                        chatRow = new EaseChatRowTxtToPic(context, message, position, this);
                    } else {
                        chatRow = new EaseChatRowText(context, message, position, this);
                    }
                }
                break;
            default:
                break;
        }
        return chatRow;
    }

    public void setUrLOnClick(EaseChatRowTipTextWithUrl.UrLOnClick urLOnClick) {
        this.urLOnClick = urLOnClick;
    }

    /**
     * Updates the read column to 1 for the chat with this id, through the content URI for that
     * single row.
     */
    private void markAsRead(int id) {
        Uri rowuri = Uri.parse("content://com.elterel.healthyhelpers.provider.Chats/chats/" + id);
        ContentValues values = new ContentValues();
        values.put("read", 1);
        mContext.getContentResolver().update(rowuri, values, null, null);
    }

    /**
     * The listener is handed to each row in getView, so it should be set before rows are
     * displayed.
     */
    public void setItemClickListener(EaseChatMessageList.MessageListItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Handles the transfer-or-wait request. Both failure and response dismiss the progress dialog,
     * but only a 200 status leads to the confirmation toast, which goes through toastHandler
     * rather than being shown directly.
     */
    private class TranOrWaitCallback implements Callback {
        @Override
        public void onFailure(Call call, IOException e) {
            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).dismissProgressDialog();
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).dismissProgressDialog();
            }
            // Any other status, such as 404 or 500, just closes the dialog without showing a
            // message.
            if (response.code() == 200) {
                toastHandler.sendEmptyMessage(0);
            }
        }
    }
}
