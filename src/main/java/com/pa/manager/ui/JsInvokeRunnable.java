/*
 * Carries one JavaScript call's method name and argument to the UI thread, where it calls the
 * bridge's WebActivity.onJsInvoke with them.
 */
package com.pa.manager.ui;

class JsInvokeRunnable implements Runnable {

    JsInvokeRunnable(JsBridge jsbridge, String s, String s1) {
        bridge = jsbridge;
        methodName = s;
        argument = s1;
    }

    @Override
    public void run() {
        bridge.activity.onJsInvoke(methodName, argument);
    }

    final String argument;
    final JsBridge bridge;
    final String methodName;
}
