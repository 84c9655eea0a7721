/*
 * Runs one consultation chat. It reads the consult object, the optional first question and the
 * optional peer account from the arguments. It lists rows of the chat content provider that match
 * the subclass's getSelection, ordered by date. Text and picked images go out through the
 * Hyphenate IM client and are written to the local provider only after the send succeeds, followed
 * by a re-query. Incoming messages arrive as EventBus MessageEvents on the main thread and are
 * taken only when their order_id equals eventId. Registration happens at the end of initView and
 * is undone in onDestroyView, which also hands the adapter a null cursor.
 */
package com.elterel.healthyhelpers.fragment.chat;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.elterel.base.activity.OnImageSelectListener;
import com.elterel.base.util.CustomToast;
import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.EvaluationActivity;
import com.elterel.healthyhelpers.adapter.ChatAdapter;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.activity.BaseWebViewActivity;
import com.elterel.healthyhelpers.base.fragment.BaseFragment;
import com.elterel.healthyhelpers.bean.ConsultObject;
import com.elterel.healthyhelpers.db.ChatProvider;
import com.elterel.healthyhelpers.db.SqlStr;
import com.elterel.healthyhelpers.event.MessageEvent;
import com.elterel.healthyhelpers.util.ChatUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowTipTextWithUrl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 聊天页基类：列出聊天库中符合 getSelection 的消息；文字和图片经 IM 发出后存入聊天库。
 * 参数（见 ChatUtil）：object 咨询对象，question 首条问题，username 对方的 IM 账号。
 */
public abstract class HelpersChatFragment extends BaseFragment {

    protected EaseChatInputMenu inputMenu;
    protected EaseChatMessageList messageList;
    protected ChatAdapter mAdapter;
    /**
     * Taken from the EXTRA_OBJECT argument, which must be present: its consult id and peer ids are
     * read right away in initView.
     */
    protected ConsultObject mConsultObject;
    /** 咨询单号（consulteventid） */
    protected String eventId;
    /**
     * Optional first question; createFristMsg turns it into the first stored message of an empty
     * chat.
     */
    protected String question;
    /** 消息发往的 IM 账号 */
    protected String toChatUsername;

    /** 聊天库的查询条件 */
    protected abstract String getSelection();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_helpers_chat;
    }

    @Override
    protected void initView() {
        // A missing EXTRA_OBJECT argument leaves this null, and the next lines then fail.
        mConsultObject = (ConsultObject) getArguments().getSerializable(ChatUtil.EXTRA_OBJECT);
        question = getArguments().getString(ChatUtil.EXTRA_QUESTION);
        eventId = mConsultObject.getConsulteventid();
        // 未指定对方账号时发给服务者，商家咨询则发给商家
        toChatUsername = getArguments().getString(ChatUtil.EXTRA_USERNAME);
        if (StringUtil.isEmpty(toChatUsername)) {
            // For example, with servuserid empty and merchantid "501", messages are addressed to
            // account 501.
            toChatUsername = StringUtil.isNotEmpty(mConsultObject.getServuserid()) ? mConsultObject.getServuserid() : mConsultObject.getMerchantid();
        }
        messageList = (EaseChatMessageList) getView().findViewById(R.id.message_list);
        inputMenu = (EaseChatInputMenu) getView().findViewById(R.id.input_menu);
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }
        });
        // 输入栏没有图片按钮，放在输入框前
        Button picture = new Button(getActivity());
        picture.setText(R.string.chat_picture);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for at most one image and sends the first path returned.
                imageSelect(1, null, new OnImageSelectListener() {
                    @Override
                    public void onResults(List<String> path) {
                        sendImageMessage(path.get(0));
                    }
                });
            }
        });
        inputMenu.addView(picture, 0);

        // The adapter starts on the first query; refresh later swaps in new cursors instead of
        // building a new adapter.
        mAdapter = initChatAdapter(query());
        mAdapter.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {
            @Override
            public boolean onBubbleClick(EMMessage message) {
                // Delegates to the overridable hook, so subclasses decide whether the row's own
                // click handling still runs.
                return onMessageBubbleClick(message);
            }

            @Override
            public void onBubbleLongClick(EMMessage message) {
            }
        });
        // 提示里的链接（如咨询结束后的评价页）在评价页中打开，页面评价完即关闭
        mAdapter.setUrLOnClick(new EaseChatRowTipTextWithUrl.UrLOnClick() {
            @Override
            public void onClick(String url) {
                startActivity(new Intent(getActivity(), EvaluationActivity.class).putExtra(BaseWebViewActivity.INTENT_URL, url));
            }
        });
        messageList.setAdapter(mAdapter);
        // Runs after the adapter is attached because it decides by mAdapter.getCount().
        createFristMsg();
        refresh();
        // Stored rows are matched by event_id, so a consultation without an id has nothing to
        // mark.
        if (StringUtil.isNotEmpty(eventId)) {
            markAsRead(eventId);
        }
        // Registered last, so no MessageEvent can call refresh before the adapter and list exist.
        EventBus.getDefault().register(this);
    }

    @NonNull
    protected ChatAdapter initChatAdapter(Cursor cursor) {
        // The adapter receives the same projection that query() selects.
        return new ChatAdapter(getActivity(), cursor, SqlStr.PROJECTION_FROM);
    }

    private Cursor query() {
        // Rows are ordered by the DATE column ascending, so the newest message is the last row.
        return getActivity().getContentResolver().query(ChatProvider.CONTENT_URI, SqlStr.PROJECTION_FROM,
                getSelection(), null, ChatProvider.ChatConstants.DATE);
    }

    /** 重新读取聊天库并滚到最后一条 */
    protected void refresh() {
        mAdapter.changeCursor(query());
        // Selects the last position; for example, 5 rows select index 4, which is the newest given
        // the date ordering.
        messageList.setSelection(mAdapter.getCount() - 1);
    }

    /** 把带着问题进来的咨询的问题作为第一条消息（只在还没有消息时） */
    protected void createFristMsg() {
        // The count is zero only when no stored row matches the selection, so reopening a chat
        // that already has messages does not add the question again.
        if (StringUtil.isNotEmpty(question) && mAdapter.getCount() == 0) {
            // The question is only stored locally as a sent text message; it is not passed to the
            // IM client.
            saveMessage(EMMessage.createTxtSendMessage(question, toChatUsername));
        }
    }

    /** 发出的消息带上单号和发送人，存库时按这些归类 */
    public void onSetMessageAttributes(EMMessage message) {
        // A null eventId is written as an empty string.
        message.setAttribute("order_id", eventId == null ? "" : eventId);
        message.setAttribute("consulter", AppSession.getUserid());
        message.setAttribute("HEADPIC", AppSession.getHeadurl());
    }

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    protected void sendImageMessage(String path) {
        sendMessage(EMMessage.createImageSendMessage(path, false, toChatUsername));
    }

    /** IM 发送是异步的：成功才存库（页面还在时刷新），失败则提示；回调可能在 IM 的线程里，回到主线程处理 */
    private void sendMessage(final EMMessage message) {
        // Attributes are set before sending, so the copy stored on success carries the same order
        // id, sender and picture.
        onSetMessageAttributes(message);
        // Captured now because getActivity() can be null by the time the IM callback fires.
        final Activity activity = getActivity();
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The message is stored even if the fragment has left, using the captured
                        // activity's resolver; only the refresh needs the fragment attached.
                        ChatProvider.addChatMessageToDB(activity.getContentResolver(), message);
                        if (getActivity() != null) {
                            refresh();
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomToast.shortShow("发送失败，请稍后重试");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // The status callback is attached before this call so the send result reaches the handlers
        // above.
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /** 设好属性存入聊天库并刷新 */
    protected void saveMessage(EMMessage message) {
        onSetMessageAttributes(message);
        // Unlike sendMessage, this stores the message without sending it through IM.
        ChatProvider.addChatMessageToDB(getActivity().getContentResolver(), message);
        refresh();
    }

    /** 把本单收到的未读消息标为已读 */
    protected void markAsRead(String id) {
        // Skipped when the fragment has no activity, since there is no content resolver to update.
        if (getActivity() != null) {
            ContentValues values = new ContentValues();
            // Only rows of this order with read = '0' are touched; the new value goes into the
            // delivery status column.
            values.put(ChatProvider.ChatConstants.DELIVERY_STATUS, ChatProvider.ChatConstants.DS_SENT_OR_READ);
            getActivity().getContentResolver().update(ChatProvider.CONTENT_URI, values,
                    "event_id = ? and read = '0'", new String[]{id});
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNewMessage(MessageEvent event) {
        EMMessage message = event.getMessage();
        // A message without order_id reads as "" and is taken only if eventId is the empty string;
        // a null eventId matches nothing.
        String orderId = message.getStringAttribute("order_id", "");
        if (orderId.equals(eventId)) {
            markAsRead(orderId);
            // Missing attributes arrive as empty strings rather than null.
            receiveNewMessage(message, message.getStringAttribute("biz_serv_id", ""),
                    message.getStringAttribute("cust_im_accunt", ""));
        }
    }

    /** 本单的新消息：之后回复给接待的客服（没有则给发送人），并刷新列表 */
    protected void receiveNewMessage(EMMessage message, String sereventId, String servicerImac) {
        // For example, if cust_im_accunt is "kf01", replies go to kf01; if it is empty, they go to
        // the account from getFrom().
        toChatUsername = StringUtil.isNotEmpty(servicerImac) ? servicerImac : message.getFrom();
        refresh();
    }

    /** 返回 true 表示已处理，否则由消息行自己处理点击 */
    public boolean onMessageBubbleClick(EMMessage message) {
        // The base class handles no clicks, so message rows keep their own behaviour.
        return false;
    }

    @Override
    public void onDestroyView() {
        // Unregistered first, so no event triggers refresh while the adapter's cursor is being
        // dropped.
        EventBus.getDefault().unregister(this);
        mAdapter.changeCursor(null);
        super.onDestroyView();
    }
}
