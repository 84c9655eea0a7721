// Stand-in for Hyphenate SDK's EMChatManager: an in-memory IM service. Conversations are kept per
// logged-in user; sent messages succeed and are reported to the listeners as delivered. Messages to
// this user come in through receiveMessages (called by a run or test in place of the IM server).
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> byUser = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    private synchronized Map<String, EMConversation> conversations() {
        String user = EMClient.getInstance().getCurrentUser();
        Map<String, EMConversation> map = byUser.get(user);
        if (map == null) byUser.put(user, map = new LinkedHashMap<>());
        return map;
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Everything is in memory already. */
    public void loadAllConversations() {
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations());
    }

    public synchronized EMConversation getConversation(String id) {
        return conversations().get(id);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation c = conversations().get(id);
        // The type argument is ignored here, unlike the SDK, where it sets the kind of
        // conversation created.
        if (c == null && createIfNotExists) conversations().put(id, c = new EMConversation());
        return c;
    }

    public EMMessage getMessage(String msgId) {
        for (EMConversation c : getAllConversations().values()) {
            EMMessage m = c.getMessage(msgId, false);
            if (m != null) return m;
        }
        return null;
    }

    /**
     * Runs synchronously on the caller's thread, so the status callback and the listeners fire
     * before this returns, unlike the SDK, which sends in the background.
     */
    public void sendMessage(EMMessage message) {
        message.setDirection(EMMessage.Direct.SEND);
        if (!EMClient.getInstance().isLoggedInBefore()) {
            message.setStatus(EMMessage.Status.FAIL);
            if (message.statusCallback != null) message.statusCallback.onError(201, "not logged in");
            return;
        }
        if (message.getFrom() == null) message.setFrom(EMClient.getInstance().getCurrentUser());
        getConversation(message.conversationId(), EMConversation.EMConversationType.Chat, true).add(message);
        message.setStatus(EMMessage.Status.SUCCESS);
        if (message.statusCallback != null) message.statusCallback.onSuccess();
        List<EMMessage> list = Collections.singletonList(message);
        for (EMMessageListener l : listeners) l.onMessageDelivered(list);
    }

    /** Messages from the IM server to the logged-in user: stored unread, then handed to the listeners. */
    public void receiveMessages(List<EMMessage> messages) {
        for (EMMessage m : messages) {
            m.setDirection(EMMessage.Direct.RECEIVE);
            m.setUnread(true);
            m.setStatus(EMMessage.Status.SUCCESS);
            if (m.getTo() == null) m.setTo(EMClient.getInstance().getCurrentUser());
            getConversation(m.conversationId(), EMConversation.EMConversationType.Chat, true).add(m);
        }
        for (EMMessageListener l : listeners) l.onMessageReceived(messages);
    }

    /** Fetches the remote copy of a file body into its local path (a temporary file when it has none). */
    public void downloadAttachment(EMMessage message) {
        EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        try {
            File dest = body.getLocalUrl().isEmpty() ? File.createTempFile("em", body.getFileName()) : new File(body.getLocalUrl());
            try (InputStream in = new URL(body.getRemoteUrl()).openStream()) {
                Files.copy(in, dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            body.setLocalUrl(dest.getPath());
            message.setStatus(EMMessage.Status.SUCCESS);
            if (message.statusCallback != null) message.statusCallback.onSuccess();
        } catch (Exception e) {
            message.setStatus(EMMessage.Status.FAIL);
            if (message.statusCallback != null) message.statusCallback.onError(400, String.valueOf(e.getMessage()));
        }
    }
}
