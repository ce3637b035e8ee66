/*
 * Turns the response map into the new invitation's id and creation time; both fields keep their
 * default values unless result is 1.
 */
package com.pa.manager.net.resp;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.JsonUtil;

import java.util.Map;

public class AppointmentCreateResponse extends ApiResult {

	public String createTime;
	public long invitationId;
	
	public AppointmentCreateResponse(Map<String, Object> map) {
		super(map);
		if(result == 1){
			invitationId = getLong("invitation_id");
			createTime = JsonUtil.getString(map, "create_time");
		}
	}

}
