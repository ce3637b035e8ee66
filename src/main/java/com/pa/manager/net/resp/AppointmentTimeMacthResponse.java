/*
 * When result is 1, reads "start_time" through the base class's string getter; otherwise startTime
 * stays null.
 */
package com.pa.manager.net.resp;

import com.pa.manager.social.ApiResult;

import java.util.Map;

public class AppointmentTimeMacthResponse extends ApiResult {

	public String startTime;
	public AppointmentTimeMacthResponse(Map<String, Object> map) {
		super(map);
		if(result == 1){
			startTime = getString("start_time");
		}
	}

}
