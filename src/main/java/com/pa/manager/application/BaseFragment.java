/*
 * Base for the app's fragments. onCreate runs onInit, and onResume and onPause forward to
 * onFragmentResume and onFragmentPause for subclasses to override. A lazily made local broadcast
 * receiver routes each action passed to registerActions to onActionReceived. launchPage starts a
 * screen from the fragment's activity.
 */
package com.pa.manager.application;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import java.util.List;

/**
 * Base of the app's fragments: resume/pause hooks, in-process actions it listens for, and
 * opening a screen.
 */
public class BaseFragment extends Fragment {

    private String pageName;

    private BroadcastReceiver actionReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hook runs after super.onResume, while onFragmentPause runs before super.onPause, so
        // subclasses see the fragment fully resumed in both hooks.
        onFragmentResume();
    }

    @Override
    public void onPause() {
        onFragmentPause();
        super.onPause();
    }

    protected void onInit() {
    }

    protected void onFragmentCreate() {
    }

    protected void onFragmentResume() {
    }

    protected void onFragmentPause() {
    }

    /** Loading finished. */
    public void ensureReceiver() {
    }

    /** An action registered with registerActions arrived. */
    protected void onActionReceived(String action, Intent data) {
    }

    public void setPageName(String name) {
        pageName = name;
    }

    public void setTitle(String title) {
        setPageName(title);
    }

    public void launchPage(Class<? extends Activity> type) {
        startActivity(new Intent(getActivity(), type));
    }

    public void registerActions(List<String> actions) {
        if (actionReceiver == null) {
            actionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onActionReceived(intent.getAction(), intent);
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // getActivity() must be non-null here, so register only while attached; each call
        // registers the one receiver again with a filter holding just these actions.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(actionReceiver, filter);
    }

    public void unregisterActions(List<String> actions) {
        // The null check lets this run after detachment without a crash; in that case it
        // unregisters nothing.
        if (actionReceiver != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(actionReceiver);
        }
    }
}
