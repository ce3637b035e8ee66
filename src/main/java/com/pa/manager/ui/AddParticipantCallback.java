/*
 * Reacts to the server reply for adding participants. A failure shows its cause and hides the
 * progress indicator. A success closes open NewGroupActivity screens and then opens the group's
 * details.
 */
package com.pa.manager.ui;

import android.os.Handler;

import com.pa.manager.application.PAApplication;
import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class AddParticipantCallback extends ResponseCallback {

    final AddPartivipant owner;

    AddParticipantCallback(AddPartivipant owner) {
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     * <p/>
     * 与后台交互失败
     * <p/>
     * 提示失败信息，隐藏进度条
     */
    @Override
    protected void onFailure(ApiResult result) {
        owner.showToast(result.failureCause);
        owner.hideLoading();
    }

    /**
     * {@inheritDoc}
     * <p/>
     * 与后台通信成功
     * <p/>
     * 结束新建小组界面，随后跳转到小组详情。
     */
    @Override
    protected void onSuccess(ApiResult result, Map params) {
        PAApplication.getInstance().finishActivitiesOf(NewGroupActivity.class);
        // Posting runs the launcher on a later pass of this thread's message loop, after
        // finishActivitiesOf has returned.
        new Handler().post(new GroupDetailsLauncher(this));

    }
}
