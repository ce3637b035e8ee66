package com.pa.manager.social;

import android.widget.RadioGroup;

class ScheduleTabListener implements RadioGroup.OnCheckedChangeListener {
    final ScheduleManagerActivity activity;

    ScheduleTabListener(ScheduleManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int index) {
        android.support.v4.app.FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();

        // currentPage is null before the first switch, so there is nothing to hide yet.
        if (this.activity.currentPage != null)
            transaction.hide(this.activity.currentPage);

        // An unknown id adds nothing, but the current page is still hidden and the transaction is
        // still committed.
        switch (index) {
        case R.id.tv_month_social:
            if (this.activity.monthPage != null) {
                transaction.show(this.activity.monthPage);
            } else {
                this.activity.monthPage = new ScheduleMonthFragment();
                transaction.add(R.id.ll_social_schedule_fragment, this.activity.monthPage);
            }

            this.activity.monthButton.setChecked(true);
            this.activity.currentPage = this.activity.monthPage;
            this.activity.setPageName(this.activity.pageNames[2]);
            break;
        case R.id.tv_week_social:
            if (this.activity.weekPage != null) {
                transaction.show(this.activity.weekPage);
            } else {
                this.activity.weekPage = new WeekTab();
                transaction.add(R.id.ll_social_schedule_fragment, this.activity.weekPage);
            }

            this.activity.weekButton.setChecked(true);
            this.activity.currentPage = this.activity.weekPage;
            this.activity.setPageName(this.activity.pageNames[1]);
            break;
        case R.id.tv_day_social:
            if (this.activity.dayPage != null) {
                transaction.show(this.activity.dayPage);
            } else {
                this.activity.dayPage = new DayViewPage();
                transaction.add(R.id.ll_social_schedule_fragment, this.activity.dayPage);
            }

            this.activity.dayButton.setChecked(true);
            this.activity.currentPage = this.activity.dayPage;
            this.activity.setPageName(this.activity.pageNames[0]);
            break;
        case R.id.tv_todo_social:
            if (this.activity.todoPage != null) {
                transaction.show(this.activity.todoPage);
            } else {
                this.activity.todoPage = new TodoListFragment();
                transaction.add(R.id.ll_social_schedule_fragment, this.activity.todoPage);
            }

            this.activity.todoButton.setChecked(true);
            this.activity.currentPage = this.activity.todoPage;
            this.activity.setPageName(this.activity.pageNames[3]);
            break;
        }

        // Each switch becomes a back-stack entry, so Back reverses the fragment changes of the
        // last switch. The commit is skipped once the fragment manager is destroyed.
        transaction.addToBackStack((String) null);
        if (!this.activity.getSupportFragmentManager().isDestroyed())
            transaction.commit();

        // The header is refreshed even when the commit was skipped.
        this.activity.updateHeader();
    }
}
