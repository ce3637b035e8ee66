/*
 * When result is 1, parses the "frendsDetails" list into friends, passing an empty list as the
 * default for that key; on any other result, friendDetails is set to null.
 */
package com.pa.manager.net.resp;

import com.google.common.collect.Lists;
import com.pa.manager.social.ApiResult;
import com.pa.manager.social.Friend;
import com.pa.manager.social.JsonUtil;

import java.util.List;
import java.util.Map;

public class FriendDetailListResponse extends ApiResult {

	public final List<Friend> friendDetails;

	public FriendDetailListResponse(Map<String, Object> map) {
		super(map);
		if (result == 1) {
			friendDetails = Friend.parseList(JsonUtil.getListOrDefault(map,
					"frendsDetails", Lists.newArrayList()));
		} else {
			friendDetails = null;
		}
	}

}
