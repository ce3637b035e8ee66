package com.pa.manager.net.resp;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.DataCenter;
import com.pa.manager.social.Group;

import java.util.List;
import java.util.Map;

public class GroupListResponse extends ApiResult {

	public List<Group> groups;

	public GroupListResponse(Map<String, Object> map) {
		super(map);
		if (result == 1) {
			// The stored groups are cleared first; "group_list" is read without a default, so a
			// missing key passes null to parseList.
			DataCenter.groupCache.clear();
			groups = Group.parseList((List<Map<String, Object>>) map.get("group_list"));
		}
	}
}
