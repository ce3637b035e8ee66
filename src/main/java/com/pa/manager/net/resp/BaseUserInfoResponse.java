/*
 * Keeps only the user id from the nested "userInfo" profile map; when result is not 1, the final
 * field is set to -1 instead.
 */
package com.pa.manager.net.resp;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.UserProfile;

import java.util.Map;

public class BaseUserInfoResponse extends ApiResult {

	public final long userId;

	public BaseUserInfoResponse(Map<String, Object> map) {
		super(map);
		if(result == 1){
			UserProfile userInfo = UserProfile.fromMap((Map<String, Object>) map
					.get("userInfo"));
			userId = userInfo.id;
		} else {
			userId = -1;
		}
	}

}
