/*
 * Applies the server's answer to an area change: success writes the chosen text into the address
 * field, failure shows the server's cause, and both then hide the address view and fragment.
 */
package com.pa.manager.ui;

import android.view.View;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class MeInformationSaveCallback extends ResponseCallback
{
  final MeInformationSaveListener listener;
  final String text;

  MeInformationSaveCallback(MeInformationSaveListener paramActivity, String paramString)
  {
    listener = paramActivity;
    text = paramString;
  }

  @Override
  protected void onFailure(ApiResult paramApiResult)
  {
    listener.activity.showToast(paramApiResult.failureCause);
    // When addressFragment is null, neither the view nor the fragment is touched, so the picker
    // stays as it was.
    if (listener.activity.addressFragment != null) {
    	listener.activity.addressView.setVisibility(View.GONE);
    	listener.activity.transaction.hide(listener.activity.addressFragment);
    }
  }

  @Override
  protected void onSuccess(ApiResult paramApiResult, Map paramMap) {
	listener.activity.addressText.setText(text);
	if (listener.activity.addressFragment != null) {
		listener.activity.addressView.setVisibility(View.GONE);
		listener.activity.transaction.hide(listener.activity.addressFragment);
	}
  }
}
