// Stand-in for Hyphenate SDK's EMConversation: the messages with one party, kept in memory.
package com.hyphenate.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final List<EMMessage> messages = new CopyOnWriteArrayList<>();

    void add(EMMessage message) {
        messages.add(message);
    }

    public EMMessage getMessage(String msgId, boolean markAsRead) {
        for (EMMessage m : messages) {
            if (m.getMsgId().equals(msgId)) {
                if (markAsRead) m.setUnread(false);
                return m;
            }
        }
        return null;
    }

    public void markMessageAsRead(String msgId) {
        getMessage(msgId, true);
    }
}
