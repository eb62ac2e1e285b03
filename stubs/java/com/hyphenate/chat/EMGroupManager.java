// Stand-in for Hyphenate IM's EMGroupManager: the in-memory IM has no groups; it only keeps the listeners.
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {

    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        listeners.add(listener);
    }
}
