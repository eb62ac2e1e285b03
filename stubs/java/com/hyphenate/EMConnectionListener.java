// Stand-in for Hyphenate IM's EMConnectionListener: told when the client connects (login) and disconnects.
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int errorCode);
}
