package com.pa.manager.social;

import android.view.View;

class TodoDeleteListener implements View.OnClickListener {

    final EventModel item;
    final MonthEventAdapter adapter;

    TodoDeleteListener(MonthEventAdapter adapter, EventModel item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Deletion always goes through a confirmation dialog first.
        UiUtils.showConfirmDialog(adapter.owner.getActivity(), "确认要删除么？",
                new TodoDeleteConfirmListener(this));
    }

}
