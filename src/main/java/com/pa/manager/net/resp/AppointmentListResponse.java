/*
 * When result is 1, parses the brief invitation list from the "invitation" key, with an empty list
 * passed as the default, and records the highest version among the invitations.
 */
package com.pa.manager.net.resp;

import com.google.common.collect.Lists;
import com.pa.manager.social.ApiResult;
import com.pa.manager.social.Invitation;
import com.pa.manager.social.JsonUtil;

import java.util.List;
import java.util.Map;

public class AppointmentListResponse extends ApiResult {

	/**
	 * Starts at 0, so it stays 0 for an empty list or a failed result; for example, versions 3, 7
	 * and 5 give 7.
	 */
	public long maxVersion = 0;
	public List<Invitation> invitations;

	public AppointmentListResponse(Map<String, Object> map) {
		super(map);
		if (result == 1) {
			invitations = Invitation.fromBriefMapList(JsonUtil.getListOrDefault(
					map, "invitation", Lists.<Object>newArrayList()));
			for (Invitation inv : invitations) {
				maxVersion = Math.max(maxVersion, inv.version);
			}
		}
	}
}
