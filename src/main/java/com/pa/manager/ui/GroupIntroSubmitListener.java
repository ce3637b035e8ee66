/*
 * Sends text confirmed in an InputActivity as the remarks of the details screen's group;
 * InputRequestCallback reports back to that input screen.
 */
package com.pa.manager.ui;

import com.pa.manager.social.Api;

class GroupIntroSubmitListener implements InputResultListener {
    final GroupDetailsActivity activity;

    GroupIntroSubmitListener(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextConfirmed(InputActivity target, String text) {
        target.showLoading();
        Api.setGroupRemarks(activity.group.id, text, new InputRequestCallback(this, target));
    }
}
