/*
 * When its row button is tapped, opens the template's message as a URL, then marks the template
 * read in local config.
 */
package com.pa.manager.social;

import android.view.View;

import com.pa.manager.application.LocalConfig;

class ItemActionClickListener implements View.OnClickListener {
  final ScheduleListAdapter adapter;
  final InviteTemplate item;

  ItemActionClickListener(ScheduleListAdapter adapter, InviteTemplate template) {
    this.adapter = adapter;
    this.item = template;
  }

  @Override
  public void onClick(View v) {
    AppHelper.openUrl(item.getMessage());
    LocalConfig.markRead(item);
  }
}
