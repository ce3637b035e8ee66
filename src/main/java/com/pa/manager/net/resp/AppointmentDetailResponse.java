/*
 * When result is 1, builds the full invitation from the nested "invitation" map; on any other
 * result, invitation stays null.
 */
package com.pa.manager.net.resp;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.Invitation;

import java.util.Map;

public class AppointmentDetailResponse extends ApiResult {

	public Invitation invitation;
	
	public AppointmentDetailResponse(Map<String, Object> map) {
		super(map);
		if(result == 1){
			invitation = Invitation.fromMap(true, (Map<String, Object>) map.get("invitation"));
		}
	}

}
