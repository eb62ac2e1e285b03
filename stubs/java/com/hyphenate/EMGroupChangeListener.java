// Stand-in for Hyphenate IM's EMGroupChangeListener: the in-memory IM has no groups, so no group event is ever sent.
package com.hyphenate;

public interface EMGroupChangeListener {
}
