/*
 * Shows a web page inside the app with a JavaScript bridge, or hands the URL to AppHelper.openUrl
 * when AppConfig marks it as a jump URL. The static open methods pass the title and URL as intent
 * extras. initContent reads them, configures the WebView and loads the URL after
 * UrlUtils.prepareUrl. Page script reaches onJsInvoke through JsBridge; for the method yueqi, that
 * opens an invitation screen. Both back paths set RESULT_OK before closing.
 */
package com.pa.manager.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.ActivityResultCallback;
import com.pa.manager.application.AppConfig;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.AppHelper;
import com.pa.manager.social.R;
import com.pa.manager.social.AppLog;
import com.pa.manager.social.StringUtils;
import com.pa.manager.social.UrlUtils;

import java.util.Map;

@ContentView(R.layout.activity_webview)
public class WebActivity extends BaseActivity {

    @ViewInject(R.id.title)
    private TextView mHeader;

    @ViewInject(R.id.webview)
    private WebView mWebView;

    @ViewInject(R.id.back)
    private Button backButton;

    /**
     * Created during field initialization with this activity, so it already exists when
     * initWebview registers it.
     */
    private Object mJsBridge = new JsBridge(this);

    public static void openUrl(Activity context, String url) {
        // Uses 详情 as the header title.
        openUrlWithTitle(context, url, "详情");
    }

    public static void openUrlWithTitle(Activity context, String url, String title) {
        if (AppConfig.isWebviewJumpUrl(url)) {
            AppHelper.openUrl(url);
        } else {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    /**
     * For jump URLs this activity is never started and the callback is passed nowhere, so it never
     * runs.
     */
    public static void openUrlForResult(BaseActivity context, String url, String title, ActivityResultCallback callback) {
        if (AppConfig.isWebviewJumpUrl(url)) {
            AppHelper.openUrl(url);
        } else {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            context.startActivityWithCallback(intent, callback);
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        mHeader.setText(getIntent().getStringExtra("title"));
        initWebview();
        mWebView.loadUrl(UrlUtils.prepareUrl(getIntent().getStringExtra("url")));
    }

    private void initWebview() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);

        // Page script sees this object as window.JSBridge. That only works because JavaScript is
        // enabled just above.
        mWebView.addJavascriptInterface(mJsBridge, "JSBridge");

        // 比例缩放:false
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        // A wide viewport combined with overview mode lets a page lay out at its own width and be
        // scaled to fit, while zoom stays off.
        settings.setUseWideViewPort(true);

        // Fully transparent, so the layout behind shows through until the page paints.
        mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebViewClient(new WebClient(this));

        // 加载属性
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
    }

    @OnClick(R.id.back)
    private void onBackClicked(View v) {
        // RESULT_OK is set no matter what happened on the page.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Hardware back takes the same path, so it also reports RESULT_OK instead of the default
        // canceled result.
        onBackClicked(backButton);
    }

    void onJsInvoke(String method, String argline) {
        AppLog.logInfoFormat("onJsInvoke: %s (%s)", method, argline);
        Map params = UrlUtils.parseQuery("js://invoke?" + argline);

        // Only yueqi is acted on; any other method name is logged and ignored.
        if ("yueqi".equals(method)) {
            openYueQiFromJs(params);
        }
    }

    private void openYueQiFromJs(Map params) {
        String title = (String) params.get("title");
        String type = (String) params.get("type");
        String address = (String) params.get("address");
        // users and photos arrive as comma lists, and the pattern also drops spaces around each
        // comma.
        String[] users = StringUtils.split2((String) params.get("users"), "\\s*,\\s*");
        String[] photo = StringUtils.split2((String) params.get("photos"), "\\s*,\\s*");
        String content = (String) params.get("content");
        String detailurl = (String) params.get("detailurl");

        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("address", address);
        intent.putExtra("users", users);
        intent.putExtra("photos", photo);
        intent.putExtra("content", content);
        intent.putExtra("detail_url", detailurl);

        // With no users, this goes straight to the invitation form; otherwise YueQiActivity lists
        // the users for selection first.
        if (users.length == 0) {
            intent.setClass(WebActivity.this, addNewIncitaionActivity.class);
        } else {
            intent.setClass(WebActivity.this, YueQiActivity.class);
        }

        startActivity(intent);
    }
}
