/*
 * Reacts to the server's answer to an add-people request made from AddUserActivity, reading and
 * steering that activity's state. Success hides the loading indicator, then either forwards to the
 * participant list or returns RESULT_OK, and finishes the activity. Failure only hides the
 * indicator and shows a toast, so the user stays on the screen and can retry.
 */
package com.pa.manager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.ArrayList;
import java.util.Map;

class AddUserCallback extends ResponseCallback
{
  final AddUserActivity activity;

  AddUserCallback(AddUserActivity activity)
  {
    this.activity = activity;
  }

  @Override
  protected void onSuccess(ApiResult response, Map json)
  {
    this.activity.hideLoading();
    if (!this.activity.detailsMode)
    {
      Bundle bundle = new Bundle();
      bundle.putLong("userid", this.activity.group.id);
      bundle.putStringArrayList("newlistuserid", (ArrayList)this.activity.newUserIds);
      // Reuses the activity's own intent, so any extras it already carried travel on alongside
      // these two.
      this.activity.intent.putExtras(bundle);
      this.activity.intent.setClass(this.activity, ParticipantActivity.class);
      this.activity.startActivity(this.activity.intent);
    }
    else
    {
      Intent intent = new Intent();
      this.activity.setResult(Activity.RESULT_OK, intent);
    }
    this.activity.finish();
  }

  @Override
  protected void onFailure(ApiResult response)
  {
    this.activity.hideLoading();
    this.activity.showToast("增加人员失败" + response.failureCause);
  }
}
