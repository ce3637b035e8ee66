/*
 * When result is 1, parses the nested "groupInfo" map into a Group; on any other result, group
 * stays null.
 */
package com.pa.manager.net.resp;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.Group;

import java.util.Map;

public class GroupInfoResponse extends ApiResult {

	public Group group;

	public GroupInfoResponse(Map<String, Object> map) {
		super(map);
		if (result == 1) {
			group = Group.parse((Map<String, Object>) map.get("groupInfo"));
		}
	}

}
