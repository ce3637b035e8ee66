/*
 * Restores the like state when the request fails: liked becomes true after a failed cancel and
 * false after a failed like, and then the view is redrawn.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class LikeCallback extends ResponseCallback {
  final DetailsActivity activity;
  final boolean cancelLike;

  LikeCallback(DetailsActivity activity, boolean isCancel) {
    this.activity = activity;
    this.cancelLike = isCancel;
  }

  @Override
  protected void onFailure(ApiResult response) {
    activity.showToast(cancelLike ? "取消点赞失败" : "点赞失败");

    activity.appointment.setLiked(cancelLike);
    activity.updateLikeView();
  }

  @Override
  protected void onSuccess(ApiResult response, Map map) {

  }
}
