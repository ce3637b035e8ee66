package com.pa.manager.net.resp;

import com.google.common.collect.Lists;
import com.pa.manager.social.ApiResult;
import com.pa.manager.social.DataCenter;
import com.pa.manager.social.FriendRequest;
import com.pa.manager.social.JsonUtil;

import java.util.List;
import java.util.Map;

public class FriendRequestListResponse extends ApiResult {

	public final List<FriendRequest> friendRequests;

	public FriendRequestListResponse(Map<String, Object> map) {
		super(map);
		if (result == 1) {
			// The stored requests are cleared before parsing the "modelReq" list; a missing key
			// gives an empty list.
			DataCenter.friendRequestCache.clear();
			friendRequests = FriendRequest.parseList(JsonUtil.getListOrDefault(
					map, "modelReq", Lists.newArrayList()));
		} else {
			friendRequests = null;
		}
	}

}
