/*
 * Fills the search results after a search request. Success splits the response into four groups,
 * hands them to the adapter and expands each group that has results. Failure offers a retry
 * dialog.
 */
package com.pa.manager.ui;

import com.pa.manager.net.resp.SearchResponse;
import com.pa.manager.social.ApiResult;
import com.pa.manager.social.Invitation;
import com.pa.manager.social.ResponseCallback;
import com.pa.manager.social.UiUtils;

import java.util.List;
import java.util.Map;

class SearchCallback extends ResponseCallback {
  final AddincitaionActivity activity;

  SearchCallback(AddincitaionActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onFailure(ApiResult response) {
    UiUtils.showConfirmDialog(activity, "请求超时，请重试", new RetryDialogClickListener(this));
    activity.hideLoading();
  }

  @Override
  protected void onSuccess(ApiResult r, Map map) {
    // The cast requires the result object to be a SearchResponse.
    SearchResponse response = (SearchResponse) r;
    List<Invitation> titles = response.titles;
    List<Invitation> initiators = response.initiators;
    List<Invitation> sites = response.sites;
    List<Invitation> relatedInvitations = response.relatedInvitations;

    // Headings and child lists are appended in pairs so each heading's index matches its list, in
    // the order initiators, sites, titles, then related invitations.
    activity.invitations.add("符合发起人的约");
    activity.filteredInvitations.add(initiators);

    activity.invitations.add("符合地点的约");
    activity.filteredInvitations.add(sites);

    activity.invitations.add("符合标题的约");
    activity.filteredInvitations.add(titles);

    activity.invitations.add("推荐邀约列表");
    activity.filteredInvitations.add(relatedInvitations);

    // Nothing here clears the two lists first; whatever they already hold is passed to the adapter
    // along with the new groups.
    activity.resultAdapter.setData(activity.invitations, activity.filteredInvitations);

    // Empty groups stay collapsed.
    for (int j = 0; j < activity.invitations.size(); j++) {
      if (activity.resultAdapter != null && activity.resultAdapter.getChildrenCount(j) > 0) {
        activity.resultList.expandGroup(j);
      }
    }
    activity.hideLoading();

  }
}
