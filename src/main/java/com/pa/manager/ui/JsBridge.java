/*
 * Exposes invoke to page JavaScript. These calls arrive on a WebView background thread, so each
 * one is reposted with runOnUiThread to WebActivity.onJsInvoke.
 */
package com.pa.manager.ui;

import android.webkit.JavascriptInterface;

class JsBridge {

    JsBridge(WebActivity webactivity) {
        activity = webactivity;
    }

    private void postToUi(String s, String s1) {
        activity.runOnUiThread(new JsInvokeRunnable(this, s, s1));
    }

    @JavascriptInterface
    public void invoke(String s) {
        // The one-argument form passes an empty string as the argument.
        postToUi(s, "");
    }

    @JavascriptInterface
    public void invoke(String s, String s1) {
        postToUi(s, s1);
    }

    final WebActivity activity;
}
