/*
 * When result is 1, parses the "oneFriendInfo" map into one friend request; on any other result,
 * friendRequest is set to null.
 */
package com.pa.manager.net.resp;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.FriendRequest;

import java.util.Map;

public class FriendRequestDetailResponse extends ApiResult {

	public final FriendRequest friendRequest;

	public FriendRequestDetailResponse(Map<String, Object> map) {
		super(map);
		if (result == 1) {
			friendRequest = FriendRequest.parse((Map<String, Object>)map.get("oneFriendInfo"));
		} else {
			friendRequest = null;
		}
	}

}
