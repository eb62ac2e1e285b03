// Stand-in for Hyphenate IM's EMMessage: one chat message (sender, receiver, body, string attributes, send status; a sent
// message becomes acked when its receiver reads it).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

    public enum Type {
        TXT
    }

    public enum Status {
        CREATE, INPROGRESS, SUCCESS, FAIL
    }

    String msgId = UUID.randomUUID().toString();
    String from;
    String to;
    long msgTime = System.currentTimeMillis();
    volatile Status status = Status.CREATE;
    volatile boolean acked;
    volatile boolean unread;
    EMMessage original;
    EMCallBack statusCallback;
    private final Type type;
    private final EMMessageBody body;
    final Map<String, String> attributes = new HashMap<>();

    private EMMessage(Type type, EMMessageBody body) {
        this.type = type;
        this.body = body;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage(Type.TXT, new EMTextMessageBody(content));
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = username;
        return message;
    }

    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(type, body);
        copy.msgId = msgId;
        copy.from = from;
        copy.to = to;
        copy.msgTime = msgTime;
        copy.status = Status.SUCCESS;
        copy.unread = true;
        copy.original = this;
        copy.attributes.putAll(attributes);
        return copy;
    }

    public String getMsgId() { return msgId; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public long getMsgTime() { return msgTime; }
    public Type getType() { return type; }
    public Status status() { return status; }
    public boolean isAcked() { return acked; }
    public EMMessageBody getBody() { return body; }

    public void setAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public String getStringAttribute(String attribute, String defaultValue) {
        String value = attributes.get(attribute);
        return value == null ? defaultValue : value;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        statusCallback = callback;
    }
}
