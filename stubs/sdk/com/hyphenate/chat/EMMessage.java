// Stand-in for Hyphenate SDK's EMMessage: a chat message with one body and string attributes.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    private static final AtomicLong SEQ = new AtomicLong();

    private final Type type;
    private EMMessageBody body;
    private String msgId = System.currentTimeMillis() + "-" + SEQ.incrementAndGet();
    private long msgTime = System.currentTimeMillis();
    private String from, to;
    private Direct direct;
    private Status status = Status.CREATE;
    private boolean unread;
    private final Map<String, String> attributes = new HashMap<>();
    EMCallBack statusCallback;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage m = new EMMessage(type, Direct.SEND);
        m.from = EMClient.getInstance().getCurrentUser();
        return m;
    }

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage m = new EMMessage(type, Direct.RECEIVE);
        m.to = EMClient.getInstance().getCurrentUser();
        m.unread = true;
        return m;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage m = createSendMessage(Type.TXT);
        m.addBody(new EMTextMessageBody(content));
        m.to = to;
        return m;
    }

    /**
     * sendOriginalImage is ignored here; the SDK uses it to choose between the original and a
     * compressed image.
     */
    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String to) {
        EMMessage m = createSendMessage(Type.IMAGE);
        m.addBody(new EMImageMessageBody(new File(imagePath)));
        m.to = to;
        return m;
    }

    public Type getType() { return type; }
    public EMMessageBody getBody() { return body; }
    public void addBody(EMMessageBody body) { this.body = body; }
    public String getMsgId() { return msgId; }
    public void setMsgId(String msgId) { this.msgId = msgId; }
    public long getMsgTime() { return msgTime; }
    public void setMsgTime(long msgTime) { this.msgTime = msgTime; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getTo() { return to; }
    public void setTo(String to) { this.to = to; }
    public Direct direct() { return direct; }
    public void setDirection(Direct direct) { this.direct = direct; }
    public Status status() { return status; }
    public void setStatus(Status status) { this.status = status; }
    public boolean isUnread() { return unread; }
    public void setUnread(boolean unread) { this.unread = unread; }

    public void setMessageStatusCallback(EMCallBack callback) {
        statusCallback = callback;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key) throws HyphenateException {
        String v = attributes.get(key);
        if (v == null) throw new HyphenateException("attribute " + key + " not found");
        return v;
    }

    public String getStringAttribute(String key, String defaultValue) {
        String v = attributes.get(key);
        return v == null ? defaultValue : v;
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        String v = attributes.get(key);
        return v == null ? defaultValue : Boolean.parseBoolean(v);
    }

    /** The conversation a message belongs to: the other party. */
    String conversationId() {
        // With no chat types here, a received message always files under its sender, unlike the
        // SDK, which files group messages under the group.
        return direct == Direct.SEND ? to : from;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", type:" + type + ", id:" + msgId + ", body:" + body + ", attributes:" + attributes + "}";
    }
}
