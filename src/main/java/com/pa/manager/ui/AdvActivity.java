/*
 * Splash screen that may show an advert before entering the app. When AppConfig.isDebugMode() is
 * true and the advert image loads from the disk cache, run() is posted on the main handler 5000 ms
 * later to call enterApp; otherwise enterApp runs at once. Tapping the advert or the skip button
 * first removes that pending run(), then either opens the advert link or enters the app. enterApp
 * closes the splash and opens the home screen or the login screen, depending on the session. The
 * back key does nothing here.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.AppConfig;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.ImageDiskCache;
import com.pa.manager.social.AppLog;
import com.pa.manager.social.MainHandler;
import com.pa.manager.social.R;
import com.pa.manager.social.SocialHomeActivity;
import com.pa.manager.social.UserSession;

@ContentView(R.layout.activity_adv)
public class AdvActivity extends BaseActivity implements Runnable
{
    @ViewInject(R.id.adv)
    private ImageView adImage;

    @OnClick({ R.id.adv, R.id.btn_skip })
    private void OnClick(View view)
    {
        // Removes the delayed run() so the timer cannot also fire enterApp after a tap.
        MainHandler.getMainHandler().removeCallbacks(this);
        switch (view.getId())
        {
        case R.id.adv:
            openAdvert(AppConfig.getAdvUrl());
            break;

        case R.id.btn_skip:
            enterApp();
            break;
        }
    }

    private void openAdvert(String url)
    {
        if (url.startsWith("rcb://"))
        {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            startActivity(intent);
            finish();
        }
        else
            WebActivity.openUrlForResult(this, url, "",
                    new AdvIntentReceiver(this));
    }

    final void enterApp()
    {
        // The splash is finished before the next screen opens, so back from that screen does not
        // return to the advert.
        finish();
        if (UserSession.getInstance().isLoggedIn())
            openActivity(SocialHomeActivity.class);
        else
            openActivity(LoginActivity.class);
    }

    @Override
    protected void initContent(Bundle savedInstanceState)
    {
        if (AppConfig.isDebugMode()) {
            String imageUrl = AppConfig.getAdvImage();
            AppLog.logInfoFormat("adv: img=%s", imageUrl);

            if (ImageDiskCache.loadFromDiskCache(adImage, imageUrl)) {
                AppLog.logInfo("adv: 图片已加载");
                // Shows the advert for 5 seconds before run() enters the app, unless a tap comes
                // first.
                MainHandler.getMainHandler().postDelayed(this, 5000);
            }
            else
            {
                AppLog.logInfo("adv: 图片未加载完成");
                enterApp();
            }
        }
        else {
            AppLog.logInfo("adv: no content");
            enterApp();
        }
    }

    @Override
    public void run()
    {
        enterApp();
    }

    @Override
    public void onBackPressed()
    {
        // do nothing
    }
}
