/*
 * Decodes a QR code from the activity's saved scan image and posts the outcome to uiHandler. A
 * result is sent as what 300 with the decoded text, and no result as what 303 with a fixed message
 * string. ScanResultHandler switches on exactly these two codes.
 */
package com.pa.manager.social;

import android.os.Message;

class ScanDecodeTask implements Runnable {

    final MipcaActivityCapture activity;

    ScanDecodeTask(MipcaActivityCapture mipcaactivitycapture) {
        super();
        activity = mipcaactivitycapture;
    }

    public void run() {
        com.google.zxing.Result result = activity.decodeQrImage(activity.scanImagePath);
        if (result != null) {
            Message message = activity.uiHandler.obtainMessage();
            message.what = 300;
            message.obj = result.getText();
            activity.uiHandler.sendMessage(message);
        } else {
            Message message1 = activity.uiHandler.obtainMessage();
            message1.what = 303;
            message1.obj = "\u672C\u56FE\u4E0D\u542B\u4E8C\u7EF4\u7801\u4FE1\u606F";
            activity.uiHandler.sendMessage(message1);
        }
    }
}
