// Stands in for Hyphenate's IM server, which can't be had here: accounts (a user's first login sets the password),
// each user's conversations, and delivery of messages in memory. A message reaches its receiver's conversation at once,
// unread, and the message listeners of this client when the receiver is the user logged in here. send() is how
// another user's device sends a message (created with createTxtSendMessage, then setFrom) to this one.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class EMServer {

    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();

    private EMServer() {
    }

    static synchronized boolean authenticate(String user, String password) {
        String known = passwords.get(user);
        if (known == null) {
            passwords.put(user, password);
            return true;
        }
        return known.equals(password);
    }

    static synchronized Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> map = conversations.get(user);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(user, map);
        }
        return map;
    }

    static synchronized EMConversation conversation(String user, String other) {
        Map<String, EMConversation> map = conversationsOf(user);
        EMConversation conversation = map.get(other);
        if (conversation == null) {
            conversation = new EMConversation(other);
            map.put(other, conversation);
        }
        return conversation;
    }

    public static void send(EMMessage message) {
        message.status = EMMessage.Status.SUCCESS;
        conversation(message.from, message.to).add(message);
        deliver(message);
    }

    static void deliver(EMMessage message) {
        EMMessage received = message.receivedCopy();
        conversation(message.to, message.from).add(received);
        EMClient.getInstance().chatManager().onDelivered(received);
    }
}
