/*
 * Receives the area chosen in the address picker and, unless it is empty, submits it to the server
 * with a callback that carries the same text for display on success.
 */
package com.pa.manager.ui;

import com.pa.manager.social.OnAddressSelectListener;
import com.pa.manager.social.Api;
import com.pa.manager.social.StringUtils;

class MeInformationSaveListener implements OnAddressSelectListener {

	final MeInformationActivity activity;

	MeInformationSaveListener(MeInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAddressSelected(String paramString) {
		if (!StringUtils.isEmpty(paramString)) {
		  Api.submitModifyArea(paramString, new MeInformationSaveCallback(this, paramString));
		}
	}
}
