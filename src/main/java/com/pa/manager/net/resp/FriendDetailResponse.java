/*
 * When result is 1, parses the single friend in the "frendsDetails" map, passing null as the
 * default if the key is absent; on any other result, friendDetail is set to null.
 */
package com.pa.manager.net.resp;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.Friend;
import com.pa.manager.social.JsonUtil;

import java.util.Map;

public class FriendDetailResponse extends ApiResult {

	public final Friend friendDetail;

	public FriendDetailResponse(Map<String, Object> map) {
		super(map);
		if (result == 1) {
			friendDetail = Friend.parse(JsonUtil
					.getMapOrDefault(map, "frendsDetails", (Map<String, Object>) null));
		} else {
			friendDetail = null;
		}
	}

}
