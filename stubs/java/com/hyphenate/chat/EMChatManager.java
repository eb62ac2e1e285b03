// Stand-in for Hyphenate IM's EMChatManager: the logged-in user's conversations, sending, and message listeners.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public EMConversation getConversation(String username) {
        String user = client.getCurrentUser();
        if (user == null) {
            return null;
        }
        synchronized (EMServer.class) {
            return EMServer.conversationsOf(user).get(username);
        }
    }

    public EMConversation getConversation(String username, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String user = client.getCurrentUser();
        if (user == null || !createIfNotExists) {
            return getConversation(username);
        }
        return EMServer.conversation(user, username);
    }

    public boolean deleteConversation(String username, boolean deleteMessages) {
        String user = client.getCurrentUser();
        if (user == null) {
            return false;
        }
        synchronized (EMServer.class) {
            return EMServer.conversationsOf(user).remove(username) != null;
        }
    }

    public Map<String, EMConversation> getAllConversations() {
        String user = client.getCurrentUser();
        if (user == null) {
            return Collections.emptyMap();
        }
        synchronized (EMServer.class) {
            return new LinkedHashMap<>(EMServer.conversationsOf(user));
        }
    }

    public void sendMessage(final EMMessage message) {
        final String user = client.getCurrentUser();
        if (message.status != EMMessage.Status.FAIL) {
            if (user != null) {
                EMServer.conversation(user, message.to).add(message);
            }
        }
        message.status = EMMessage.Status.INPROGRESS;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EMCallBack callback = message.statusCallback;
                if (user == null || !user.equals(client.getCurrentUser()) || message.to == null) {
                    message.status = EMMessage.Status.FAIL;
                    if (callback != null) {
                        callback.onError(201, "not logged in");
                    }
                    return;
                }
                message.from = user;
                message.status = EMMessage.Status.SUCCESS;
                EMServer.deliver(message);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    void onDelivered(final EMMessage received) {
        if (!received.to.equals(client.getCurrentUser())) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<EMMessage> messages = new ArrayList<>();
                messages.add(received);
                for (EMMessageListener listener : listeners) {
                    listener.onMessageReceived(messages);
                }
            }
        });
    }
}
