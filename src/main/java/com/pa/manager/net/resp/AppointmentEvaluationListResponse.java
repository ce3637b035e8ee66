/*
 * When result is 1, parses the "evaluation_list" array into evaluations, drops every evaluation
 * that has no invitation, and orders the rest in reverse of their natural order.
 */
package com.pa.manager.net.resp;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.Evaluation;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppointmentEvaluationListResponse extends ApiResult {

	public List<Evaluation> evaluationList;
	
	public AppointmentEvaluationListResponse(Map<String, Object> map) {
		super(map);
		if(result == 1) {
			evaluationList = Evaluation.fromMapList((List<Map<String, Object>>) map.get("evaluation_list"), false);
			// An explicit iterator is used so entries can be removed during the walk without a
			// ConcurrentModificationException.
			for(Iterator<Evaluation> it=evaluationList.iterator();it.hasNext();){
				Evaluation evaluation = it.next();
				if(evaluation.invitation == null){
					it.remove();
				}
			}
			// Sorting and then reversing gives descending order: for example, natural order 1, 2,
			// 3 becomes 3, 2, 1.
			Collections.sort(evaluationList);
			Collections.reverse(evaluationList);
		}
	}

}
