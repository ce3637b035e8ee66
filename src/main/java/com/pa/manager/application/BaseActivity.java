/*
 * Common base for the app's screens. onCreate reads the class's @ContentView and sets that layout,
 * which also injects the annotated views through ViewInjector. It then calls the subclass's
 * initContent, so the views are ready there. One pending ActivityResultCallback is held between
 * startActivityWithCallback and onActivityResult, and one lazily made ProgressDialog serves every
 * loading call. One local broadcast receiver forwards registered actions to onBroadcastReceived
 * until onDestroy unregisters it.
 */
package com.pa.manager.application;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ContentView;
import com.pa.manager.social.R;
import com.pa.manager.social.ViewInjector;

import java.util.List;

/**
 * Base of the app's screens: sets the @ContentView layout, injects the views, then calls
 * initContent. Also toasts, the loading dialog, screen starts with a result callback and the
 * in-process actions a screen listens for.
 */
public abstract class BaseActivity extends FragmentActivity {

    /** Whether to ask before reading the phone's contacts. */
    public static boolean askBeforeReadingContacts = true;

    public String pageId;

    private String pageName;

    private ProgressDialog loadingDialog;

    private ActivityResultCallback resultCallback;

    private BroadcastReceiver actionReceiver;

    /**
     * There is one fixed request code, so only one callback can be pending; a second
     * startActivityWithCallback replaces the first.
     */
    private static final int CALLBACK_REQUEST = 0xCA11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContentView contentView = getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            // A screen without @ContentView gets no layout here and has to set its own in
            // initContent.
            setContentView(contentView.value());
        }
        initContent(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Injecting after every setContentView means a screen that sets its layout by hand also
        // gets its views injected.
        ViewInjector.inject(this, getWindow().getDecorView());
    }

    protected abstract void initContent(Bundle savedInstanceState);

    /** Data changed: redraw. */
    protected void onLoaded() {
    }

    /** An action registered with listenFor arrived. */
    protected void onBroadcastReceived(String action, Intent intent) {
    }

    /** The app came back to the foreground with this screen. */
    protected void onEnterForeground() {
    }

    public void setPageName(String name) {
        pageName = name;
    }

    public void setPageTag(String tag) {
        pageId = tag;
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToastRes(int resId) {
        showToast(getString(resId));
    }

    public void showLoading() {
        showProgress(getString(R.string.loading));
    }

    public void showProgress(String message) {
        // The dialog is made once and reused; the back key cannot cancel it, so hideLoading has to
        // be called to close it.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        // A finishing screen does not show the dialog, but the message is still updated for a
        // later call.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void openActivity(Class<? extends Activity> type) {
        startActivity(new Intent(this, type));
    }

    public void startActivityWithCallback(Intent intent, ActivityResultCallback callback) {
        resultCallback = callback;
        startActivityForResult(intent, CALLBACK_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CALLBACK_REQUEST && resultCallback != null) {
            // The callback is cleared before it runs, so a callback that starts another screen
            // with a callback keeps the new one; a cancelled result just drops it.
            ActivityResultCallback callback = resultCallback;
            resultCallback = null;
            if (resultCode == RESULT_OK) {
                callback.onResultOk(data);
            }
        }
    }

    public void listenFor(List<String> actions) {
        // One receiver serves every call; each call registers it again with a filter holding just
        // the given actions.
        if (actionReceiver == null) {
            actionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // This runs on the main thread, since LocalBroadcastManager delivers through
                    // the main looper.
                    onBroadcastReceived(intent.getAction(), intent);
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, filter);
    }

    public void unregisterActions(List<String> actions) {
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        }
    }

    /** Title-bar helpers. */
    public void setViewVisibility(int id, int visibility) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setViewClickListener(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setDateTitle(String title) {
        View view = findViewById(R.id.date_title);
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here stops a still-open dialog from outliving the screen's window.
        hideLoading();
        // Unregistering the shared receiver stops every action registered through listenFor.
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        }
        super.onDestroy();
    }
}
