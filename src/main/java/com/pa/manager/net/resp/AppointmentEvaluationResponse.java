/*
 * Holds the single evaluation parsed from the nested "evaluation_info" map; evaluationInfo is set
 * only when result is 1 and otherwise stays null.
 */
package com.pa.manager.net.resp;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.Evaluation;

import java.util.Map;

public class AppointmentEvaluationResponse extends ApiResult {

	public Evaluation evaluationInfo;
	
	public AppointmentEvaluationResponse(Map<String, Object> map) {
		super(map);
		if(result == 1){
			evaluationInfo = Evaluation.fromMap((Map<String, Object>) map.get("evaluation_info"));
		}
	}

}
