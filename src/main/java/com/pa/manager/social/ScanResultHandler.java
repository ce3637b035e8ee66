/*
 * Receives the results ScanDecodeTask posts, on the Looper of the thread that created it. Every
 * message first dismisses the scan dialog. What 300 passes the decoded text and scanBitmap to
 * processQrContent and logs a success event. What 303 logs a failure event and toasts the message
 * text, and any other code does nothing more.
 */
package com.pa.manager.social;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pa.manager.application.Analytics;

class ScanResultHandler extends Handler {

    final MipcaActivityCapture activity;

    ScanResultHandler(MipcaActivityCapture mipcaactivitycapture) {
        super();
        activity = mipcaactivitycapture;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        activity.scanDialog.dismiss();
        switch (message.what) {
            case 300:
                activity.processQrContent((String)message.obj, activity.scanBitmap);
                Analytics.onEventLabel("\u4E8C\u7EF4\u7801\u626B\u63CF", "\u626B\u7801\u6210\u529F");
                break;
            case 303:
                Analytics.onEventLabel("\u4E8C\u7EF4\u7801\u626B\u63CF", "\u626b\u7801\u5931\u8d25");
                Toast.makeText(activity, (String)message.obj, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
