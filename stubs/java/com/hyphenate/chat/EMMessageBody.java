// Stand-in for Hyphenate IM's EMMessageBody: the content of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
