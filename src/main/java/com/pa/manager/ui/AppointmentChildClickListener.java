/*
 * Opens the detail screen for the invitation behind a tapped child row of the search result list.
 */
package com.pa.manager.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.pa.manager.social.Invitation;

class AppointmentChildClickListener implements ExpandableListView.OnChildClickListener {
  final AddincitaionActivity activity;

  AppointmentChildClickListener(AddincitaionActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
    // The child object comes from the result adapter, so group and child positions must match its
    // data.
    long aid = ((Invitation) activity.resultAdapter.getChild(groupPosition, childPosition)).id;
    DetailsActivity.open(activity, aid, true, false);
    return true;
  }
}
