/*
 * Sends text confirmed in an InputActivity through Api.setGroupNickname for the details screen's
 * group; GroupNoticeCallback then closes that input screen or reports the error on it.
 */
package com.pa.manager.ui;

import com.pa.manager.social.Api;

class GroupNoticeSubmitListener implements InputResultListener {
    final GroupDetailsActivity activity;

    GroupNoticeSubmitListener(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextConfirmed(InputActivity target, String text) {
        target.showLoading();
        Api.setGroupNickname(activity.group.id, text, new GroupNoticeCallback(this, target));
    }
}
