/*
 * Opens the invitation form in modify mode for the invitation shown on the detail screen, passing
 * its id under the appointmentid key.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.view.View;

class EditAppointmentClickListener implements View.OnClickListener{
  final DetailsActivity activity;

  EditAppointmentClickListener(DetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent();
    intent.setClass(activity, addNewIncitaionActivity.class);
    // 跳转到编辑状态
    intent.putExtra("isModify", true);
    intent.putExtra("appointmentid", activity.appointment.id);
    activity.startActivity(intent);
  }
}
