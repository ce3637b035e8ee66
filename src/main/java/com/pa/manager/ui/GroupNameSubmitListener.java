/*
 * Sends text confirmed in an InputActivity as the new name of the details screen's group, and
 * shows loading there until GroupNameCallback answers.
 */
package com.pa.manager.ui;

import com.pa.manager.social.Api;

class GroupNameSubmitListener implements InputResultListener {
    final GroupDetailsActivity activity;

    GroupNameSubmitListener(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextConfirmed(InputActivity target, String text) {
        target.showLoading();
        Api.renameGroup(activity.group.id, text,
                new GroupNameCallback(this, target));
    }
}
