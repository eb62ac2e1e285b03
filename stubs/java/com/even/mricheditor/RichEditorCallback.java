// Stand-in for mricheditor's RichEditorCallback: the object the editor page (assets/richEditor.html) calls as "MRichEditor"
// with its HTML, the current bold state and image taps.
package com.even.mricheditor;

import android.webkit.JavascriptInterface;

public abstract class RichEditorCallback {

    private OnGetHtmlListener onGetHtmlListener;

    public interface OnGetHtmlListener {
        void getHtml(String html);
    }

    void setOnGetHtmlListener(OnGetHtmlListener listener) {
        onGetHtmlListener = listener;
    }

    @JavascriptInterface
    public final void onHtml(String html) {
        returnHtml(html);
    }

    @JavascriptInterface
    public final void onStyle(String type, String value) {
        notifyFontStyleChange(ActionType.valueOf(type), value);
    }

    @JavascriptInterface
    public final void onClickImg(boolean isImg) {
        clickImg(isImg);
    }

    public void returnHtml(String html) {
        OnGetHtmlListener listener = onGetHtmlListener;
        onGetHtmlListener = null;
        if (listener != null) {
            listener.getHtml(html);
        }
    }

    public abstract void notifyFontStyleChange(ActionType type, String value);

    public void clickImg(boolean isClickImg) {
    }
}
