/*
 * WebViewClient for WebActivity. Load errors replace the page with the bundled 404.html asset, and
 * SSL errors cancel the load. URLs matched by AppConfig.isInnerWebviewJumpUrl go to
 * AppHelper.openUrl instead of loading in the view.
 */
package com.pa.manager.ui;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pa.manager.application.AppConfig;
import com.pa.manager.social.AppHelper;
import com.pa.manager.social.AppLog;

class WebClient extends WebViewClient {

    WebClient(WebActivity webactivity) {
        activity = webactivity;
    }

    @Override
    public void onReceivedError(WebView webview, int i, String s, String s1) {
        webview.loadUrl("file:///android_asset/404.html");
    }

    @Override
    public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror) {
        // Cancelling makes a page with a certificate error fail to load.
        sslerrorhandler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String s) {
        AppLog.logInfoFormat("webview.load: %s", s);
        // Returning true tells WebView the URL was handled; any other URL takes super's result.
        boolean flag = true;
        if (AppConfig.isInnerWebviewJumpUrl(s))
            AppHelper.openUrl(s);
        else
            flag = super.shouldOverrideUrlLoading(webview, s);
        return flag;
    }

    final WebActivity activity;
}
