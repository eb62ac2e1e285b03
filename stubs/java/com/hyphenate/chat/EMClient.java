// Stand-in for Hyphenate IM's EMClient: this device's IM client on the in-memory EMServer (login, logout, the managers,
// connection listeners). Callbacks run on the main thread.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    /** Ends this device's session: messages to the user who was logged in no longer reach its listeners. */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                currentUser = null;
                callback.onSuccess();
            }
        });
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
                    callback.onError(101, "invalid user name or password");
                } else if (!EMServer.authenticate(username, password)) {
                    callback.onError(202, "wrong password");
                } else {
                    currentUser = username;
                    callback.onSuccess();
                    for (EMConnectionListener listener : connectionListeners) {
                        listener.onConnected();
                    }
                }
            }
        });
    }
}
