// Stand-in for EaseUI's EaseUI: sets up the chat client once and keeps the application context.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();
    private Context context;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    /** False when already set up. */
    public synchronized boolean init(Context context, EMOptions options) {
        if (this.context != null) return false;
        this.context = context.getApplicationContext();
        EMClient.getInstance().init(this.context, options);
        return true;
    }

    public Context getContext() {
        return context;
    }
}
