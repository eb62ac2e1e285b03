// Stand-in for Hyphenate IM's EMContactManager: the in-memory IM has no contact lists; it only keeps the listener.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;

public class EMContactManager {

    private EMContactListener listener;

    public void setContactListener(EMContactListener listener) {
        this.listener = listener;
    }
}
