/*
 * Help screen that shows a bundled QA.html page from the app assets in a WebView. The title bar's
 * right-side controls are hidden, and the back button finishes the activity.
 */
package com.pa.manager.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.R;

@ContentView(R.layout.mesettinghelp_activity)
public class MeSettingHelp extends BaseActivity {
    @ViewInject(R.id.ll_top_button)
    private View topButtonLayout;
    @ViewInject(R.id.add)
    private Button addButton;
    @ViewInject(R.id.date_title)
    private TextView titleView;
    @ViewInject(R.id.webview)
    private WebView webView;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        topButtonLayout.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        titleView.setText("帮助");

        WebSettings settings = webView.getSettings();
        // Wide viewport with overview mode lays the page out at its own width and then zooms out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.loadUrl("file:///android_asset/QA.html");
    }

    /**
     * Bound only to R.id.back, so the switch has one real case.
     */
    @OnClick(R.id.back)
    public void myOnclick(View v){
        switch(v.getId()){
            case R.id.back:
        finish();
        break;
        default:
            break;
    }

}
}
