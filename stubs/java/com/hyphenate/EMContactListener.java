// Stand-in for Hyphenate IM's EMContactListener: the in-memory IM has no contact lists, so no contact event is ever sent.
package com.hyphenate;

public interface EMContactListener {
}
