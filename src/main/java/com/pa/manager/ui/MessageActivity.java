/*
 * Generic screen that shows a title and a message passed as Intent extras. start accepts each as
 * either a String or an Integer string-resource id. getExtraText reverses that on the receiving
 * side, so both forms display the same way.
 */
package com.pa.manager.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.R;

@ContentView(R.layout.activity_message)
public class MessageActivity extends BaseActivity {
    @ViewInject(R.id.ll_top_button)
    private View topButtonLayout;
    @ViewInject(R.id.add)
    private Button addButton;
    @ViewInject(R.id.date_title)
    private TextView titleView;
    @ViewInject(R.id.message)
    private TextView messageView;

    /**
     * A value of any other type, or null, adds no extra, and the view then gets null text.
     */
    public static void start(Context context, Object title, Object message) {
        Intent intent = new Intent(context, MessageActivity.class);
        if (title instanceof String)
            intent.putExtra("title", (String)title);
        else if (title instanceof Integer)
            intent.putExtra("title", (Integer)title);
        if (message instanceof String)
            intent.putExtra("message", (String)message);
        else if (message instanceof Integer)
            intent.putExtra("message", (Integer)message);
        context.startActivity(intent);
    }

    // Extra may be a string resource id or a plain string
    private String getExtraText(String key) {
        // Reading a String extra as an int yields the default 0. So a positive int is treated as a
        // resource id, and anything else falls back to the string. An id of 0 or below is never
        // resolved.
        int intExtra = getIntent().getIntExtra(key, 0);
        return intExtra > 0 ? getString(intExtra) : getIntent().getStringExtra(key);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        topButtonLayout.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        titleView.setText(getExtraText("title"));
        messageView.setText(getExtraText("message"));
    }

    @OnClick(R.id.back)
    public void onClick(View view) {
        finish();
    }
}
