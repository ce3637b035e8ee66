package com.pa.manager.net.resp;

import com.google.common.collect.Lists;
import com.pa.manager.social.ApiResult;
import com.pa.manager.social.DataCenter;
import com.pa.manager.social.Friend;
import com.pa.manager.social.JsonUtil;

import java.util.List;
import java.util.Map;

public class FriendListResponse extends ApiResult {

	public final List<Friend> friends;

	public FriendListResponse(Map<String, Object> map) {
		super(map);
		if (result == 1) {
			// The stored friends are cleared before the response list is parsed, and only when the
			// result code is 1.
			DataCenter.friendCache.clear();
			friends = Friend.parseList(JsonUtil.getListOrDefault(map,
					"friendInfo", Lists.newArrayList()));
		} else {
			friends = null;
		}
	}

}
