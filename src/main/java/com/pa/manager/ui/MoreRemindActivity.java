/*
 * Lets the user choose reminder times for an event and returns them as JSON. buildRemindItems
 * makes one DisplayItem per ReminderOffset label plus a trailing custom item. loadSelectedReminds
 * then marks the items named in the incoming "key_remind_select_list" extra, and only after that
 * is the ReminderTypeAdapter built over the same list. selectedRemindList holds the chosen titles,
 * while customRemindValue and customText hold the custom reminder. On save, each title is mapped
 * through toRemindValues into a NoticeItem, and the JSON goes back with RESULT_OK.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.DisplayItem;
import com.pa.manager.social.DurationFormatter;
import com.pa.manager.social.NoticeItem;
import com.pa.manager.social.R;
import com.pa.manager.social.ReminderOffset;
import com.pa.manager.social.ReminderTypeAdapter;
import com.pa.manager.social.StringUtils;
import com.pa.manager.social.TimeUnits;
import com.pa.manager.view.ItemPickerDialog;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.remind_layout)
public class MoreRemindActivity extends BaseActivity {
    @ViewInject(R.id.add)
    private Button addButton;
    @ViewInject(R.id.date_title)
    private TextView titleView;
    @ViewInject(R.id.recyclerview)
    private RecyclerView recyclerView;

    ReminderTypeAdapter remindAdapter;

    /**
     * Titles of the selected rows in selection order. Save walks this list, not the items'
     * selected flags.
     */
    List selectedRemindList = Lists.newArrayList();
    /**
     * Label items in ReminderOffset order followed by the custom item, which is always last. The
     * picker and the search in loadSelectedReminds rely on that order.
     */
    List remindItems = Lists.newArrayList();

    /**
     * Offset string for the custom reminder in the same form as a NoticeItem time, such as "-90".
     * toRemindValues also reads it.
     */
    String customRemindValue;
    /**
     * Display text for the custom reminder. When it is empty, save derives a label from
     * customRemindValue.
     */
    String customText;

    void showRemindPicker(final int position, TextView view, String customText) {
        // position indexes remindItems. The dialog offers day, hour and minute choices preset from
        // customText, and its listener is tied to this row and to the tapped view's id.
        final DisplayItem remindItem = (DisplayItem) remindItems.get(position);
        ItemPickerDialog dialog = new ItemPickerDialog(this);
        dialog.setListener(new RemindOptionSelectListener(this,remindItem), view.getId());
        dialog.showWithItems(TimeUnits.dayOptions(), TimeUnits.hourOptions(), TimeUnits.minuteOptions(), customText);
    }

    private void buildRemindItems() {
        String[] labels = ReminderOffset.LABELS;
        for (int i = 0; i < labels.length; i++) {
            String title = labels[i];
            int offset = ReminderOffset.offsetValueAt(i);
            DisplayItem displayItem = new DisplayItem();
            displayItem.setTitle(title);
            // A non-negative offset is stored negated as the subtitle, so 15 becomes "-15", the
            // same form as a NoticeItem time. A negative offset leaves no subtitle.
            if (offset >= 0)
                displayItem.setSubtitle(String.valueOf(-offset));
            remindItems.add(displayItem);
        }
        // The custom item is added last, and loadSelectedReminds depends on that position.
        DisplayItem displayItem = new DisplayItem();
        displayItem.setTitle("自定义");
        remindItems.add(displayItem);
    }

    private void loadSelectedReminds() {
        Intent intent = getIntent();
        if (intent != null) {
            String reminds = intent.getStringExtra("key_remind_select_list");
            List<NoticeItem> requestRemindList = NoticeItem.fromJson(reminds);
            // A null or empty list selects the first item instead.
            if (requestRemindList != null && requestRemindList.size() != 0) {
                for (NoticeItem request : requestRemindList) {
                    boolean found = false;
                    // Only type "1" entries are matched, and only against items 1 to size-2, which
                    // leaves out the first item and the custom item. The match is exact string
                    // equality with the subtitle.
                    if ("1".equals(request.getType())) {
                        for (int i = 1; i < remindItems.size() - 1; i++) {
                            DisplayItem remindItem = (DisplayItem) remindItems.get(i);
                            if (request.getTime().equals(remindItem.getSubtitle())) {
                                remindItem.setSelected(true);
                                selectedRemindList.add(remindItem.getTitle());
                                found = true;
                                break;
                            }
                        }
                    }
                    // Unmatched type "1" times go to the custom item. For example, time "-90"
                    // gives subtitle formatDuration(90) plus "前" and sets customRemindValue to
                    // "-90". A later unmatched time overwrites an earlier one. A non-numeric time
                    // makes parseInt throw NumberFormatException. Entries of other types are
                    // dropped.
                    if (!found) {
                        DisplayItem remindItem = (DisplayItem) remindItems.get(remindItems.size()-1);
                        if ("1".equals(request.getType())) {
                            remindItem.setSelected(true);
                            remindItem.setSubtitle(DurationFormatter.formatDuration(Math.abs(Integer.parseInt(request.getTime()))) + "前");
                            customRemindValue = request.getTime();
                            selectedRemindList.add(remindItem.getTitle());
                        }
                    }
                }
            } else {
                DisplayItem remindItem = (DisplayItem) remindItems.get(0);
                remindItem.setSelected(true);
                selectedRemindList.add(remindItem.getTitle());
            }
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The add button is reused as a text-only save button.
        addButton.setBackgroundDrawable(null);
        titleView.setText("提醒");
        addButton.setText("保存");
        // Order matters: the items must exist before selections are marked, and both steps must
        // finish before the adapter takes the list.
        buildRemindItems();
        loadSelectedReminds();
        remindAdapter = new ReminderTypeAdapter(this, remindItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(remindAdapter);
        remindAdapter.setListener(new RemindItemClickListener(this));
    }

    @OnClick({R.id.back, R.id.add,R.id.btn_top_right_ll})
    public void setOnClick(View v) {
        if(v.getId() == R.id.back){
            finish();
        }else{
            // btn_top_right_ll has no case, so only R.id.add saves.
            switch (v.getId()) {
                case R.id.add:
                    Intent intent = new Intent();
                    List remindList = new ArrayList();
                    for (int i=0; i<selectedRemindList.size(); i++) {
                        String selectedItem = (String) selectedRemindList.get(i);
                        // "无" ends the loop, so it and every title selected after it are left out.
                        if ("无".equals(selectedItem))
                            break;
                        String[] reminds = toRemindValues(selectedItem);
                        // Titles toRemindValues doesn't know are skipped instead of saved.
                        if (reminds != null) {
                            // The custom row's label is customText if that is set. Otherwise it is
                            // formatted from customRemindValue, so "-90" gives formatDuration(90)
                            // plus "前".
                            if ("自定义".equals(selectedItem)) {
                                if (StringUtils.isNotEmpty(customText))
                                    selectedItem = customText;
                                else {
                                    selectedItem = DurationFormatter.formatDuration(Math.abs(Integer.parseInt(customRemindValue))) + "前";
                                }
                            }
                            // NoticeItem takes the type value first, then the offset, then the
                            // label.
                            remindList.add(new NoticeItem(reminds[1], reminds[0], selectedItem));
                        }
                    }
                    String json = NoticeItem.toJson(remindList);
                    Log.i("remindList---->",json);
                    // The result uses the same extra key as the input, so the caller can pass it
                    // back in next time.
                    intent.putExtra("key_remind_select_list", json);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }

    }

    /**
     * Returns {offset, type} for a known title, or null for any other title or a null input.
     * Offsets are negative minutes before the event: "2小时前" gives -120 (2 × 60) and "1天前" gives
     * -1440 (24 × 60). "7天前" and "1周前" both give -10080. The type is "1" for every entry, and the
     * custom title takes customRemindValue as it stands.
     */
    public String[] toRemindValues(String remindName) {
        String[] reminds = new String[2];
        if(remindName != null){
            if("正点提醒".equals(remindName)){
                reminds[0] = "0";
                reminds[1] = "1";
                return reminds;
            }
            if("5分钟前".equals(remindName)){
                reminds[0] = "-5";
                reminds[1] = "1";
                return reminds;
            }
            if("15分钟前".equals(remindName)){
                reminds[0] = "-15";
                reminds[1] = "1";
                return reminds;
            }
            if("30分钟前".equals(remindName)){
                reminds[0] = "-30";
                reminds[1] = "1";
                return reminds;
            }
            if("1小时前".equals(remindName)){
                reminds[0] = "-60";
                reminds[1] = "1";
                return reminds;
            }
            if("2小时前".equals(remindName)){
                reminds[0] = "-120";
                reminds[1] = "1";
                return reminds;
            }
            if("1天前".equals(remindName)){
                reminds[0] = "-1440";
                reminds[1] = "1";
                return reminds;
            }
            if("2天前".equals(remindName)){
                reminds[0] = "-2880";
                reminds[1] = "1";
                return reminds;
            }
            if("3天前".equals(remindName)){
                reminds[0] = "-4320";
                reminds[1] = "1";
                return reminds;
            }
            if("7天前".equals(remindName)){
                reminds[0] = "-10080";
                reminds[1] = "1";
                return reminds;
            }
            if("1周前".equals(remindName)){
                reminds[0] = "-10080";
                reminds[1] = "1";
                return reminds;
            }
            if("自定义".equals(remindName)){
                reminds[0] = customRemindValue;
                reminds[1] = "1";
                return reminds;
            }
        }
        return null;
    }
}
