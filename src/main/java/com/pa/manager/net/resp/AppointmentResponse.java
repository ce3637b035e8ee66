/*
 * When result is 1, parses the nested "invitation" map into a brief Invitation; on any other
 * result, invitation stays null.
 */
package com.pa.manager.net.resp;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.Invitation;

import java.util.Map;

public class AppointmentResponse extends ApiResult {

	public Invitation invitation;
	
	public AppointmentResponse(Map<String, Object> map) {
		super(map);
		if(result == 1){
			invitation = Invitation.fromBriefMap((Map<String, Object>) map.get("invitation"));
		}
	}

}
