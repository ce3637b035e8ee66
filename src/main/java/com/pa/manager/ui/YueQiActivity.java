/*
 * Shows the friends passed in the users extra, all preselected, so the user can pick whom to
 * invite. friendNames and friendSelected are index-aligned, package-visible arrays, and
 * YueQiAdapter receives this activity. The yueqi button forwards every incoming extra to the
 * invitation form, replaces users with only the checked names, and closes this screen.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.R;

import java.util.Arrays;
import java.util.List;

@ContentView(R.layout.activity_yueqi_with_friend)
public class YueQiActivity extends BaseActivity {

    @ViewInject(R.id.list_friends)
    private RecyclerView friendsList;

    @ViewInject(R.id.num_friends)
    private TextView text;

    private Bundle savedExtras;
    String[] friendNames;
    boolean[] friendSelected;

    /**
     * Keeps the original order: names {a, b, c} with flags {true, false, true} give {a, c}.
     */
    private String[] selectedFriendNames() {
        List<String> returnUsers = Lists.newArrayList();
        for (int i = 0; i < friendNames.length; i++) {
            if (friendSelected[i]) {
                returnUsers.add(friendNames[i]);
            }
        }
        return returnUsers.toArray(new String[0]);
    }

    @OnClick(R.id.back)
    private void onBackPressed(View v) {
        finish();
    }

    @OnClick(R.id.yueqi)
    private void yueqi(View v) {
        Intent intent = new Intent(this, addNewIncitaionActivity.class);
        // Copying all extras keeps the other fields passed to this screen for the form; the users
        // entry is then overwritten.
        intent.putExtras(savedExtras);
        intent.putExtra("users", selectedFriendNames());
        startActivity(intent);
        // Because this screen finishes, going back from the form skips the selection list.
        finish();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Expects a users string array in the extras. Every friend starts selected.
        savedExtras = getIntent().getExtras();
        friendNames = savedExtras.getStringArray("users");
        friendSelected = new boolean[friendNames.length];
        Arrays.fill(friendSelected, true);

        // The count covers all friends passed in, not only those still selected.
        text.setText(String.format("好友中有%d人感兴趣，赶紧约起吧～", friendNames.length));

        friendsList.setLayoutManager(new LinearLayoutManager(this));
        friendsList.setAdapter(new YueQiAdapter(this));
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
