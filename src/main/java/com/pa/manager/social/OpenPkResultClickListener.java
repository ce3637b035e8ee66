/*
 * Opens the PK result details screen for one record when its row button is tapped, passing the
 * record id and a details flag.
 */
package com.pa.manager.social;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pa.manager.ui.PkResultActivity;

class OpenPkResultClickListener implements View.OnClickListener {
  final ScheduleListAdapter adapter;
  private TextView button;
  final PkRecord pk;

  OpenPkResultClickListener(ScheduleListAdapter adapter, PkRecord rec) {
    this.adapter = adapter;
    this.pk = rec;
  }

  @Override
  public void onClick(View v) {
    if (AppHelper.isDoubleClick(v)) {
      return;
    }
    if (v instanceof TextView) {
      button = (TextView) v;
    }
    // The button is disabled only while the intent is built and launched; startActivity returns
    // without waiting for the new screen, so it is enabled again within the same click.
    button.setEnabled(false);
    // open details page
    Intent intent = new Intent();
    intent.putExtra("pkresult_id", pk.id);
    intent.putExtra("isDetails", true);
    intent.setClass(adapter.context, PkResultActivity.class);
    adapter.context.startActivity(intent);
    button.setEnabled(true);
  }

}
