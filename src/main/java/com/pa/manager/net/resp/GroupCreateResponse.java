/*
 * Reads the new group's id and icon path through the base class's getters; both keep their default
 * values unless result is 1.
 */
package com.pa.manager.net.resp;

import com.pa.manager.social.ApiResult;

import java.util.Map;

public class GroupCreateResponse extends ApiResult {

	public String iconPath;
	public long groupId;

	public GroupCreateResponse(Map<String, Object> map) {
		super(map);
		if (result == 1) {
			groupId = getLong("group_id");
			iconPath = getString("icon_path");
		}
	}

}
