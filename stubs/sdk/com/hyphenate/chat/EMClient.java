// Stand-in for Hyphenate SDK's EMClient: log-in succeeds for a non-empty account and password; the
// session lasts until log-out. Callbacks run on the caller's thread.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up: the service lives in memory. */
    public void init(Context context, EMOptions options) {
    }

    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            callback.onError(202, "invalid user name or password");
            return;
        }
        currentUser = username;
        callback.onSuccess();
    }

    /**
     * unbindToken is ignored here; the SDK uses it to unbind the device's push token.
     */
    public void logout(boolean unbindToken) {
        currentUser = null;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) callback.onSuccess();
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /**
     * The same as being logged in here; the SDK reports the live server connection.
     */
    public boolean isConnected() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
