package com.pa.manager.social;

import android.widget.RadioGroup;

class ScheduleTabListener implements RadioGroup.OnCheckedChangeListener {
    final ScheduleManagerActivity activity;

    ScheduleTabListener(ScheduleManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int index) {
        // One transaction per tab change: the previous fragment is hidden and the target is shown,
        // or added on first use, so every fragment keeps its state.
        android.support.v4.app.ah transaction = this.activity.f().a();

        // currentFragment is null before the first switch, so there is nothing to hide yet.
        if (this.activity.currentFragment != null)
            transaction.b(this.activity.currentFragment);

        switch (index) {
        case R.id.tv_month_social:
            if (this.activity.monthFragment != null) {
                transaction.c(this.activity.monthFragment);
            } else {
                this.activity.monthFragment = new ScheduleMonthFragment();
                transaction.a(R.id.ll_social_schedule_fragment, this.activity.monthFragment);
            }

            // Re-checking the same radio button that fired this callback is harmless, and it keeps
            // the button in sync when the switch is triggered in code.
            this.activity.monthRadio.setChecked(true);
            this.activity.currentFragment = this.activity.monthFragment;
            this.activity.setPageName(this.activity.pageNames[2]);
            break;
        case R.id.tv_week_social:
            if (this.activity.weekFragment != null) {
                transaction.c(this.activity.weekFragment);
            } else {
                this.activity.weekFragment = new WeekTab();
                transaction.a(R.id.ll_social_schedule_fragment, this.activity.weekFragment);
            }

            this.activity.weekRadio.setChecked(true);
            this.activity.currentFragment = this.activity.weekFragment;
            this.activity.setPageName(this.activity.pageNames[1]);
            break;
        case R.id.tv_day_social:
            if (this.activity.dayFragment != null) {
                transaction.c(this.activity.dayFragment);
            } else {
                this.activity.dayFragment = new DayViewPage();
                transaction.a(R.id.ll_social_schedule_fragment, this.activity.dayFragment);
            }

            this.activity.dayRadio.setChecked(true);
            this.activity.currentFragment = this.activity.dayFragment;
            this.activity.setPageName(this.activity.pageNames[0]);
            break;
        case R.id.tv_todo_social:
            if (this.activity.todoFragment != null) {
                transaction.c(this.activity.todoFragment);
            } else {
                this.activity.todoFragment = new TodoListFragment();
                transaction.a(R.id.ll_social_schedule_fragment, this.activity.todoFragment);
            }

            this.activity.todoRadio.setChecked(true);
            this.activity.currentFragment = this.activity.todoFragment;
            this.activity.setPageName(this.activity.pageNames[3]);
            break;
        }

        // Adds the switch to the back stack under no name.
        transaction.a((String) null);
        // The transaction is committed only when the manager call returns false.
        if (!this.activity.f().c())
            transaction.b();

        this.activity.onTabSwitched();
    }
}
