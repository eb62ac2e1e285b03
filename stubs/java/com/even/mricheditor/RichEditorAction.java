// Stand-in for mricheditor's RichEditorAction: runs the editing functions of the editor page (assets/richEditor.html) in its WebView.
package com.even.mricheditor;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

public class RichEditorAction {

    private final WebView webView;

    public RichEditorAction(WebView webView) {
        this.webView = webView;
    }

    private void exec(final String script) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            webView.post(run);
        }
    }

    public void bold() {
        exec("bold()");
    }

    public void fontSize(int size) {
        exec("fontSize(" + size + ")");
    }

    public void insertHtml(String html) {
        exec("insertHtml(" + JSONObject.quote(html) + ")");
    }

    public void insertImageUrl(String url) {
        exec("insertImageUrl(" + JSONObject.quote(url) + ")");
    }

    public void enable() {
        exec("enable()");
    }

    public void disable() {
        exec("disable()");
    }

    public void refreshHtml(RichEditorCallback callback, RichEditorCallback.OnGetHtmlListener listener) {
        callback.setOnGetHtmlListener(listener);
        exec("getHtml()");
    }

    public void getHtml(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                exec("getHtml()");
            }
        });
    }
}
