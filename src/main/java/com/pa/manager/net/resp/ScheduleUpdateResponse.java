/*
 * Reads the schedule version returned after an update. When that version differs from the current
 * session's, it stores the new version in the session and saves the session.
 */
package com.pa.manager.net.resp;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.JsonUtil;
import com.pa.manager.social.UserSession;

import java.util.Map;

public class ScheduleUpdateResponse extends ApiResult {

	public long version;
	public ScheduleUpdateResponse(Map<String, Object> map) {
		super(map);
		if(result == 1){
			version = JsonUtil.getLong(map, "version");
			UserSession user = UserSession.getInstance();
			if(version != user.scheduleVersion){
				user.scheduleVersion = version;
				user.save();
			}
		}
	}

}
