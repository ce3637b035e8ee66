/*
 * When result is 1, parses the nested "pk" map into one PkRecord, passing null as the default for
 * a missing key; otherwise pk stays null.
 */
package com.pa.manager.net.resp;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.JsonUtil;
import com.pa.manager.social.PkRecord;

import java.util.Map;

public class PkInfoResponse extends ApiResult {

	public PkRecord pk;

	public PkInfoResponse(Map<String, Object> map) {
		super(map);
		if (result == 1) {
			pk = PkRecord.parse(JsonUtil.getMapOrDefault(map, "pk",
					(Map<String, Object>) null));
		}
	}
}
