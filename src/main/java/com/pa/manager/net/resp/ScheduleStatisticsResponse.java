/*
 * Has no fields of its own. When result is 1, it writes the day, week, month and year totals into
 * static arrays on OrdinalMaps, each defaulting to an empty array, so readers take them from
 * there.
 */
package com.pa.manager.net.resp;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.JsonUtil;
import com.pa.manager.social.OrdinalMaps;

import java.util.Map;

public class ScheduleStatisticsResponse extends ApiResult {
	public ScheduleStatisticsResponse(Map<String, Object> map) {
		super(map);
		if(result == 1){
			OrdinalMaps.dayTotals = JsonUtil.getIntArray(map,"day", new int[0]);
			OrdinalMaps.weekTotals = JsonUtil.getIntArray(map,"week", new int[0]);
			OrdinalMaps.monthTotals = JsonUtil.getIntArray(map,"month", new int[0]);
			OrdinalMaps.yearTotals = JsonUtil.getIntArray(map,"year", new int[0]);
		}
	}

}
