/*
 * One-key share panel for the detail screen; its message handler passes every message on to the
 * parent class unchanged.
 */
package com.pa.manager.ui;

import android.os.Message;

import cn.sharesdk.onekeyshare.OnekeyShare;

class DetailsShareHandler extends OnekeyShare {
  final DetailsActivity activity;

  DetailsShareHandler(DetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.arg1) {
      case 1:
        break;
    }
    return super.handleMessage(msg);
  }
}
