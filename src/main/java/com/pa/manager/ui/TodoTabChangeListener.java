package com.pa.manager.ui;

import android.view.View;
import android.widget.TabHost;

class TodoTabChangeListener implements TabHost.OnTabChangeListener {

    final AddTodoActivity owner;

    TodoTabChangeListener(AddTodoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onTabChanged(String arg0) {
        // Tags are compared with tabTitles by value, and a tag matching neither title leaves
        // flexibility and cycleText unchanged.
        if (arg0.equals(owner.tabTitles[1])) {
            owner.todoItem.flexibility = 1;
            owner.cycleText.setEnabled(false);
            owner.cycleText.setFocusable(false);
            owner.cycleText.setClickable(false);
            owner.cycleText.setVisibility(View.GONE);
        } else if (arg0.equals(owner.tabTitles[0])) {
            owner.todoItem.flexibility = 0;
            owner.cycleText.setEnabled(true);
            owner.cycleText.setFocusable(true);
            owner.cycleText.setClickable(true);
            owner.cycleText.setVisibility(View.VISIBLE);
        }
    }
}
