/*
 * Turns a returned "result" string into a URL for its TextView: it is trimmed, cleared when it is
 * only the start of a scheme, then passed through UrlUtils.normalizeUrl.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.widget.TextView;

import com.pa.manager.application.ActivityResultCallback;
import com.pa.manager.social.StringUtils;
import com.pa.manager.social.UrlUtils;

final class UrlResultCallback extends ActivityResultCallback {
    final TextView textView;

    UrlResultCallback(TextView paramTextView) {
        textView = paramTextView;
    }

    @Override
    public void onResultOk(Intent paramIntent) {
        String str = paramIntent
                .getStringExtra("result").trim();

        // a bare or partial scheme prefix counts as empty input
        if (StringUtils.isNotEmpty(str)) {
            if ("http://".startsWith(str)) {
                str = "";
            } else if ("https://".startsWith(str)) {
                str = "";
            }
        }

        str = UrlUtils.normalizeUrl(str);

        textView.setText(str);
    }
}
