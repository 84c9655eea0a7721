/*
 * Process-wide singleton around the IM client, and init must be called before anything else. init
 * keeps the application context, starts the client and installs a listener. For each received
 * message, in order, the listener writes it to the chat database and then posts a MessageEvent, so
 * subscribers find the message already stored when they query. The helper also holds an in-memory
 * contact map keyed by user name, plus the current user's name and avatar. logout clears these
 * only when the client reports success.
 */
package com.elterel.healthyhelpers.app;

import android.content.Context;

import com.elterel.healthyhelpers.db.ChatProvider;
import com.elterel.healthyhelpers.event.MessageEvent;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat helper: starts the IM client and keeps every received message in the chat database, then
 * posts a MessageEvent so open screens refresh. Also holds the contacts and the current user.
 */
public class DemoHelper {
    private static DemoHelper instance;
    private Context appContext;
    private Map<String, EaseUser> contacts = new HashMap<>();
    private String currentUserName;
    private String currentUserAvatar;

    /**
     * Creates the single instance on first use. It is synchronized so two threads calling at the
     * same moment cannot each create one.
     */
    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept instead of the caller's, so the long-lived listener does
        // not hold on to a screen's context.
        appContext = context.getApplicationContext();
        EMClient.getInstance().init(appContext, new EMOptions());
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    // Saving before posting matters: HelpersChatFragment queries the database
                    // again when the event arrives. Posting first could refresh the list without
                    // the new row.
                    ChatProvider.addChatMessageToDB(appContext.getContentResolver(), message);
                    EventBus.getDefault().post(new MessageEvent(message));
                }
            }

            // Command, read, delivery, recall and change notices are ignored, so only ordinary
            // received messages reach the database.
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }

            public void onMessageRead(List<EMMessage> messages) {
            }

            public void onMessageDelivered(List<EMMessage> messages) {
            }

            public void onMessageRecalled(List<EMMessage> messages) {
            }

            public void onMessageChanged(EMMessage message, Object change) {
            }
        });
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * callback may be null. On success the contacts and the current user are forgotten.
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        // The wrapper forwards each callback to the caller's callback when one was given. Local
        // state is touched only in onSuccess, so a failed logout keeps the contacts and the
        // current user.
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                contacts.clear();
                currentUserName = null;
                currentUserAvatar = null;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    /**
     * Keyed by user name, so saving the same user again replaces the earlier entry.
     */
    public void saveContact(EaseUser user) {
        contacts.put(user.getUsername(), user);
    }

    public void setCurrentUserName(String username) {
        currentUserName = username;
    }

    public void setCurrentUserAvatar(String avatar) {
        currentUserAvatar = avatar;
    }
}
